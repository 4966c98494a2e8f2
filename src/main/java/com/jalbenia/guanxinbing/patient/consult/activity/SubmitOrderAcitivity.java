/*
 * init reads the extras and shows the price, the balance held by the login model and the amount to
 * pay. queryBalance then refreshes the balance from the server. Typing in the balance field and
 * picking a coupon update price, couponAmount, seqId and the pay amount on screen only. Pressing
 * pay checks the balance entered and posts payment-apply. The answer either ends the flow on
 * PayResultActivity or hands over to PayTypeActivity for a result. A "Finish" broadcast closes
 * this screen at any point.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayResultActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayTypeActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.PaymentApplyResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
import com.jalbenia.guanxinbing.patient.member.activity.SelectCouponActivity;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 提交订单: confirms an unpaid order before payment. Extras: type (0 一对一咨询/私人医生, 1 转诊,
 * 2 会诊), orderId, orderSn, doctorName, price (a String, or a double from DoctorDetailActivity),
 * from ("order" from the order lists). A coupon (SelectCouponActivity) and part of the account
 * balance can be put against the price; order/payment-apply then gives what is left to pay and the
 * payment types, and PayTypeActivity takes the payment. When nothing is left to pay the order is
 * paid already. RESULT_OK goes back to the caller when the order is settled.
 */
public class SubmitOrderAcitivity extends BaseActivity {

	/**
	 * The two request codes let onActivityResult tell a coupon choice from a payment result.
	 */
	private static final int REQ_SELECT_COUPON = 1000;
	private static final int REQ_PAY = 1001;

	@ViewInject(R.id.tvBuyInfo)
	private TextView tvBuyInfo;
	@ViewInject(R.id.id_order_number)
	private TextView tvOrderNumber;
	@ViewInject(R.id.tvPrice)
	private TextView tvPrice;
	@ViewInject(R.id.pay_coupon_acount)
	private TextView payCouponAcount;
	@ViewInject(R.id.coupon_detail_line)
	private View couponDetailLine;
	@ViewInject(R.id.coupon_detail_layout)
	private LinearLayout couponDetailLayout;
	@ViewInject(R.id.coupon_use_count)
	private TextView couponUseCount;
	@ViewInject(R.id.tv_balance)
	private TextView tvBalance;
	@ViewInject(R.id.et_balance)
	private EditText etBalance;
	@ViewInject(R.id.tv_pay_amount)
	private TextView tvPayAmount;

	private int type;
	private String orderId;
	private String orderSn;
	private String doctorName;
	private String from;
	/**
	 * price is the order total; every pay amount and balance check is computed from it.
	 */
	private double price;

	/** 选择的优惠券 */
	private String seqId;
	/**
	 * couponAmount stays 0 and seqId stays null until a coupon is chosen. paymentApply sends
	 * seq_id only once it is set.
	 */
	private double couponAmount = 0;
	/** 账户余额 */
	private double virtualAccount = 0;

	/**
	 * The receiver is registered in initBroadcast and unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 支付页面返回时关闭整个下单流程
			if ("Finish".equals(intent.getAction())) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_coupon_orders);
		ViewUtils.inject(this);
		setTitle("提交订单");
		initTitleBackView();

		// init runs first, so the balance from the login model shows at once. queryBalance
		// overwrites it only when the server answers.
		init();
		initBroadcast();
		queryBalance();
	}

	private void init() {
		Intent gIntent = getIntent();
		type = gIntent.getIntExtra("type", 0);
		orderId = gIntent.getStringExtra("orderId");
		orderSn = gIntent.getStringExtra("orderSn");
		doctorName = gIntent.getStringExtra("doctorName");
		from = gIntent.getStringExtra("from");
		// price may arrive as text or as a double. getStringExtra gives null for a double extra,
		// so the double is read next, and 0 is used when there is none. Text such as "88.00" gives
		// 88.0. Text that is not a number throws NumberFormatException.
		String priceText = gIntent.getStringExtra("price");
		if (priceText != null) {
			price = Double.parseDouble(priceText);
		} else {
			price = gIntent.getDoubleExtra("price", 0);
		}

		// A type other than 0, 1 or 2 leaves the layout's text in place.
		if (type == 0) {
			tvBuyInfo.setText(doctorName + "  一对一咨询服务");
		} else if (type == 1) {
			tvBuyInfo.setText(doctorName + " " + getString(R.string.referral) + "服务");
		} else if (type == 2) {
			tvBuyInfo.setText(doctorName + " " + getString(R.string.consultation) + "服务");
		}
		tvOrderNumber.setText(orderSn);
		tvPrice.setText("￥" + formatPrice(price));

		if (loginModel != null && loginModel.virtual_account != null && !loginModel.virtual_account.equals("")) {
			virtualAccount = Double.parseDouble(loginModel.virtual_account);
		}
		showBalance();

		// Each edit only recomputes the amount shown. Nothing is sent until pay is pressed.
		etBalance.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showPayAmount();
			}
		});
		// This first call shows the full price, since no coupon or balance is applied yet.
		showPayAmount();
	}

	private void initBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		// From API 33 on, a not-exported receiver gets no broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(finishReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	private String formatPrice(double value) {
		return ExpertCommonUtils.getAgency().formatPrice(value);
	}

	private void showBalance() {
		tvBalance.setText(getString(R.string.balance) + "：￥" + formatPrice(virtualAccount));
	}

	/**
	 * 使用的余额；没有填写时为0
	 */
	private double getBalanceUsed() {
		String text = etBalance.getText().toString().trim();
		// A decimal field holds "" or "." while the user starts typing. Both count as 0, because
		// parseDouble would throw on them.
		if (text.equals("") || text.equals(".")) {
			return 0;
		}
		return Double.parseDouble(text);
	}

	private double getPayAmount() {
		// With price 100, coupon 20 and balance 30 the result is 50. With balance 90 the result
		// would be -10, which is shown as 0.
		double amount = price - couponAmount - getBalanceUsed();
		return amount > 0 ? amount : 0;
	}

	private void showPayAmount() {
		tvPayAmount.setText("￥" + formatPrice(getPayAmount()));
	}

	/**
	 * 查询账户余额
	 */
	private void queryBalance() {
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, GET_USER_INFO);
		url += "&user_id=" + uid;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The answer is parsed only when checkLoginStatus accepts it. An empty balance or
				// a network failure keeps the value shown from the login model.
				if (checkLoginStatus(SubmitOrderAcitivity.this, responseInfo.result)) {
					UserInfoBean userInfoBean = JsonUtils.parseUserInfo(responseInfo.result);
					if (userInfoBean != null && userInfoBean.virtualAccount != null
							&& !userInfoBean.virtualAccount.equals("")) {
						virtualAccount = Double.parseDouble(userInfoBean.virtualAccount);
						showBalance();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("查询账户余额：" + msg);
			}
		});
	}

	@OnClick({ R.id.pay_coupon_acount, R.id.img_select_coupon })
	public void onSelectCouponClick(View v) {
		Intent intent = new Intent(this, SelectCouponActivity.class);
		intent.putExtra("orderSn", orderSn);
		// The price is passed as text, e.g. 100.0 becomes "100.0".
		intent.putExtra("filter", String.valueOf(price));
		startActivityForResult(intent, REQ_SELECT_COUPON);
	}

	@OnClick(R.id.btnPay)
	public void onPayClick(View v) {
		double balanceUsed = getBalanceUsed();
		// The checks run in order. With account 200, price 100 and coupon 20, a balance of 250
		// fails the first check and 90 fails the second. A balance of 80 passes both and is
		// applied.
		if (balanceUsed > virtualAccount) {
			toastShort("账户余额不足");
		} else if (balanceUsed > price - couponAmount) {
			toastShort("使用的余额不能超过订单金额");
		} else {
			paymentApply(balanceUsed);
		}
	}

	/**
	 * 申请支付：优惠券和余额抵扣后，服务器返回需支付的金额和可用的支付方式
	 */
	private void paymentApply(double balanceUsed) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("order_id", orderId);
		params.addBodyParameter("out_trade_no", orderSn);
		// Only what the user actually applied is sent. The balance goes in formatPrice's format.
		if (seqId != null) {
			params.addBodyParameter("seq_id", seqId);
		}
		if (balanceUsed > 0) {
			params.addBodyParameter("balance", formatPrice(balanceUsed));
		}
		// The common parameters are added after the order fields, just before sending.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		httpUtils.send(HttpRequest.HttpMethod.POST, PAYMENT_APPLY, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Every path below dismisses this dialog, whether the response is accepted,
				// rejected by checkLoginStatus, or the request fails.
				showLoadingDialog(R.string.doing);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("申请支付：" + responseInfo.result);
				if (checkLoginStatus(SubmitOrderAcitivity.this, responseInfo.result)) {
					dismissLoadingDialog();
					PaymentApplyResponse response = jsonUtils.parsePaymentApplyResponse(responseInfo.result);
					if ("0".equals(response.code)) {
						// An empty total_fee counts as 0, so the order is treated as paid in full.
						double totalFee = response.total_fee.equals("") ? 0 : Double.parseDouble(response.total_fee);
						// A total of 0 or less opens PayResultActivity with payResult 0, returns
						// RESULT_OK to the caller and closes. Any positive total goes to
						// PayTypeActivity together with the whole response.
						if (totalFee <= 0) {
							// 优惠券和余额已付清订单
							Intent intent = new Intent(SubmitOrderAcitivity.this, PayResultActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderSn", orderSn);
							intent.putExtra("payResult", 0);
							startActivity(intent);
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							Intent intent = new Intent(SubmitOrderAcitivity.this, PayTypeActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderSn", orderSn);
							intent.putExtra("doctorName", doctorName);
							intent.putExtra("from", from);
							intent.putExtra("paymentApplyResponse", response);
							startActivityForResult(intent, REQ_PAY);
						}
					} else {
						// A non-zero code shows the server's message and keeps this screen open,
						// so the user can change the coupon or balance and retry.
						toastShort(response.message);
					}
				} else {
					dismissLoadingDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("申请支付：" + msg);
				dismissLoadingDialog();
				toastShort(R.string.common_network_error);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled coupon choice or payment keeps the current state, including any earlier
		// coupon.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQ_SELECT_COUPON) {
			// A newly chosen coupon replaces the earlier one. coupon_amount must be numeric text,
			// e.g. "20" gives 20.0.
			seqId = data.getStringExtra("seq_id");
			couponAmount = Double.parseDouble(data.getStringExtra("coupon_amount"));
			payCouponAcount.setText("￥" + formatPrice(couponAmount));
			couponUseCount.setText("-￥" + formatPrice(couponAmount));
			couponDetailLine.setVisibility(View.VISIBLE);
			couponDetailLayout.setVisibility(View.VISIBLE);
			// The amount to pay is recomputed against the new coupon and the balance already typed
			// in.
			showPayAmount();
		} else if (requestCode == REQ_PAY) {
			// PayTypeActivity answers RESULT_OK when the order can no longer be paid from an order
			// list; the caller then reloads the order.
			setResult(Activity.RESULT_OK, data);
			// The payment screen's data is passed on unchanged before this screen closes.
			finish();
		}
	}
}
