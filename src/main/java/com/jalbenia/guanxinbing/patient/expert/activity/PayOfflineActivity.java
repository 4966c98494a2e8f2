/*
 * Shows the bank-transfer details for an order and lets the patient submit the serial number of an
 * offline payment. onCreate injects the views, and init reads type, doctor name, price and order
 * id from the launching intent, deriving the server's order_type code and the purchase label from
 * type. The commit button opens a dialog that validates the number into the tradeNumber field
 * before commitNumber posts it. When the reply code is "0", the screen switches to a read-only
 * summary and isBack blocks both the back key and the title back view.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.MainActivity;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
import com.jalbenia.guanxinbing.patient.member.activity.HuizhenDetailAcitivty;
import com.jalbenia.guanxinbing.patient.member.activity.SirenExpertDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ZhuanzhenDetailActivity;
import com.jalbenia.guanxinbing.patient.view.CommonDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayOfflineActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tvBuyInfo)
	private TextView tvBuyInfo;
	@ViewInject(R.id.tvPrice)
	private TextView tvPrice;
	@ViewInject(R.id.tvOpenName)
	private TextView tvOpenName;
	@ViewInject(R.id.tvOpenBank)
	private TextView tvOpenBank;
	@ViewInject(R.id.tvAccountNumber)
	private TextView tvAccountNumber;
	@ViewInject(R.id.tvSerialNumber)
	private TextView tvSerialNumber;
	@ViewInject(R.id.btnCommitNumber)
	private Button btnCommitNumber;
	@ViewInject(R.id.btnSearchList)
	private Button btnSearchList;
	@ViewInject(R.id.btnReturnExpert)
	private Button btnReturnExpert;
	@ViewInject(R.id.llPayOfflineInfo)
	private LinearLayout llPayOfflineInfo;
	@ViewInject(R.id.tvSerialNumberContent)
	private TextView tvSerialNumberContent;

	private String price;
	private String orderId;
	private String tradeNumber;
	private String doctorName;
	private String orderType;
	/**
	 * Service kind taken from the intent; it selects both orderType and the detail screen that
	 * btnSearchList opens.
	 */
	private int type;
	/**
	 * Cleared only after a successful commit, after which onKeyDown swallows the back key.
	 */
	private boolean isBack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_offline_layout);
		ViewUtils.inject(this);
		setTitle(R.string.offline_pay);
		initTitleBackView();
		init();
	}

	private void init() {

		Intent gIntent = getIntent();
		type = gIntent.getIntExtra("type", 0);
		doctorName = gIntent.getStringExtra("doctorName");
		price = gIntent.getStringExtra("price");
		orderId = gIntent.getStringExtra("orderId");
		// Maps type to the order_type code sent by commitNumber in reverse order: 0 gives "3", 1
		// gives "2" and 2 gives "1". Any other type leaves orderType null and the purchase label
		// unset.
		if (type == 0) {
			orderType = "3";
			tvBuyInfo.setText(doctorName + " " + getString(R.string.personal_expert) + "服务");
		} else if (type == 1) {
			orderType = "2";
			tvBuyInfo.setText(doctorName + " " + getString(R.string.referral) + "服务");
		} else if (type == 2) {
			orderType = "1";
			tvBuyInfo.setText(doctorName + " " + getString(R.string.consultation) + "服务");
		}

		// price must be a numeric string: Double.parseDouble throws NumberFormatException on text
		// such as "abc" and NullPointerException when the extra is missing, so onCreate would
		// fail.
		tvPrice.setText("￥" + ExpertCommonUtils.getAgency().formatPrice(Double.parseDouble(price)));

		btnSearchList.setOnClickListener(this);
		btnReturnExpert.setOnClickListener(this);
		btnCommitNumber.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSearchList:
			Intent intent = new Intent();
			if (type == 0) {// 私人医生
				intent.setClass(this, SirenExpertDetailActivity.class);
			} else if (type == 2) {// 会诊
				intent.setClass(this, HuizhenDetailAcitivty.class);
			} else if (type == 1) {// 转诊
				intent.setClass(this, ZhuanzhenDetailActivity.class);
			}
			// The detail screens receive the order under the key order_id, not orderId as this
			// screen does.
			intent.putExtra("order_id", orderId);
			startActivity(intent);
			break;
		case R.id.btnReturnExpert:
			Intent expertIntent = new Intent(this, MainActivity.class);
			// If MainActivity is already in the task, CLEAR_TOP removes every activity above it,
			// and finish drops this screen as well.
			expertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(expertIntent);
			finish();
			break;
		case R.id.btnCommitNumber:
			showCommitDialog();
			break;
		default:
			break;
		}
	}

	private void showCommitDialog() {
		final CommonDialog dlg = new CommonDialog(this);
		final Window window = dlg.getWindow();
		// The dialog layout is installed on the window directly, so the input and buttons below
		// are looked up through the window rather than the dialog.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.serial_number_dialog);
		dlg.show();
		final EditText etTradeNumber = (EditText) window
				.findViewById(R.id.etTradeNumber);
		etTradeNumber.requestFocus();
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is stored in the field before validation because commitNumber and its
				// success handler read tradeNumber instead of taking it as an argument.
				tradeNumber = etTradeNumber.getText().toString();
				if (tradeNumber == null || "".equals(tradeNumber)) {
					toastShort("流水号不能为空");
				} else if (!StringUtil.isDigitAndLetter(tradeNumber)) {
					toastShort("流水号格式不正确，请重新填写");
				} else {
					// Only a non-empty, accepted number closes the dialog and starts the request.
					dlg.cancel();
					commitNumber();
				}
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	private void commitNumber() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pay_sn", tradeNumber);
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("order_type", orderType);
		// Adds the common body parameters from CommonUtil to the four order-specific fields.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				"http://api.example:52106/public/index.php/api/order/payments-offline",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("提交线下支付流水号：" + responseInfo.result);
						// When checkLoginStatus returns false for the response text, the screen
						// closes without parsing the reply.
						if(!checkLoginStatus(PayOfflineActivity.this,responseInfo.result)){
							finish();
							return;
						}
						dismissLoadingDialog();
						BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
						if (response != null) {
							// Only code "0" changes the screen. A null parse result or any other
							// code leaves the commit button in place, so the user can submit
							// again.
							if (response.code.equals("0")) {
								toastShort(R.string.commit_success);
								btnCommitNumber.setVisibility(View.GONE);
								llPayOfflineInfo.setVisibility(View.VISIBLE);
								tvSerialNumberContent.setText(tradeNumber);
								// From here the screen is locked: with isBack false, onKeyDown
								// consumes the back key, and the title back view is hidden.
								isBack = false;
								titleBackViewInvisible();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only hides the loading dialog, so the commit button
						// stays available for another try.
						dismissLoadingDialog();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before a successful commit the key falls through to the base class. Afterwards it is
		// consumed, and the user must leave through the screen's buttons.
		if(keyCode==KeyEvent.KEYCODE_BACK && isBack == false){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
