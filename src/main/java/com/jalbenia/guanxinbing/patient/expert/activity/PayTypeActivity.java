/*
 * Runs the payment screen for an order handed in through the launching Intent, letting the user
 * pick an online method or offline payment once the purchase terms are ticked. init reads the
 * order extras and wires the listeners, and initView then shows only the method rows whose codes
 * appear in the server-supplied payment_types. Either pay button sets isPayOffline and calls
 * canPay, which asks the server whether the order can still be paid. On code "0" the chosen route
 * runs: the offline screen, Alipay quick pay (sign request, then PayTask on a worker thread
 * reporting through mHandler), the Alipay web page, or UnionPay, whose result comes back in
 * onActivityResult. The chosen method is held in paymentType, and onCheckedChanged keeps the three
 * boxes mutually exclusive.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.PaymentApplyResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
import com.jalbenia.guanxinbing.patient.member.activity.ServiceProActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


	@ViewInject(R.id.llTerms)
	private LinearLayout llTerms;
	@ViewInject(R.id.cbTerms)
	private CheckBox cbTerms;
	@ViewInject(R.id.tvTerms)
	private TextView tvTerms;
	@ViewInject(R.id.llPayTypeDetail)
	private LinearLayout llPayTypeDetail;
	@ViewInject(R.id.btnPay)
	private Button btnPay;
	@ViewInject(R.id.btnOfflinePay)
	private Button btnOfflinePay;
	@ViewInject(R.id.tvPrice)
	private TextView tvPrice;
	@ViewInject(R.id.tvBuyInfo)
	private TextView tvBuyInfo;

	@ViewInject(R.id.llAlipay)
	private LinearLayout llAlipay;
	@ViewInject(R.id.cbAlipay)
	private CheckBox cbAlipay;
	@ViewInject(R.id.llAlipayWap)
	private LinearLayout llAlipayWap;
	@ViewInject(R.id.cbAlipayWap)
	private CheckBox cbAlipayWap;
	@ViewInject(R.id.llUnionPay)
	private LinearLayout llUnionPay;
	@ViewInject(R.id.cbUnionPay)
	private CheckBox cbUnionPay;

	public static final int PLUGIN_NOT_INSTALLED = -1;

	/**
	 * Message.what tag that the Alipay worker thread sets, so mHandler can tell its result message
	 * apart.
	 */
	public static final int RQF_ALIPAY = 1000;

	public static final int PLUGIN_NEED_UPGRADE = 2;
	/**
	 * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
	 */
	private String unionPayMode = "00";
	/**
	 * 0, 1 or 2 from the launching Intent picks the service label in init, and the value is
	 * forwarded to every result and payment screen.
	 */
	private int type;
	/**
	 * When this is "order" (case-insensitive), the cannot-pay dialog closes this screen with
	 * RESULT_OK instead of opening StartActivity.
	 */
	private String from;
	private String orderId;
	private String orderSn;
	private String doctorName;
	/**
	 * Set by the button handler just before canPay, so that the canPay callback knows which route
	 * to follow.
	 */
	private boolean isPayOffline = false;
	private PaymentApplyResponse paymentApplyResponse;
	private String paymentTypes;
	/**
	 * Holds "c" for Alipay quick pay, "a" for Alipay web, "u" for UnionPay, or null when no box is
	 * checked; btnPay refuses to continue while it is null.
	 */
	private String paymentType;
	private String totalFee = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_type_layout);

		// Fills every @ViewInject field. It must come after setContentView and before init or
		// initView touch any view.
		ViewUtils.inject(this);

		initTitleBackView(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 完成支付的广播
				Intent intent = new Intent();
				// Sends a broadcast with the action "Finish" before closing, so any receiver
				// registered for that action is told the user left the payment screen.
				intent.setAction("Finish");
				sendBroadcast(intent);

				finish();// 返回上一个页面
			}
		});

		setTitle(R.string.pay);

		// init must run before initView, because initView reads paymentApplyResponse, which init
		// loads from the Intent.
		init();

		initView();

	}

	private void initView() {
		// Without that extra, the price and all three method rows keep whatever the layout
		// defines.
		if (paymentApplyResponse != null) {
			// total_fee arrives as a string and is parsed to a double before formatting; the parse
			// throws NumberFormatException if the text is not numeric.
			tvPrice.setText("￥" + ExpertCommonUtils.getAgency().formatPrice(Double.parseDouble(paymentApplyResponse.total_fee)));

			// contains is a substring test, so a payment_types of "cu" shows the quick Alipay and
			// UnionPay rows and leaves the web row hidden.
			if (paymentApplyResponse.payment_types.contains("c")) {
				llAlipay.setVisibility(View.VISIBLE);
			}
			if (paymentApplyResponse.payment_types.contains("a")) {
				llAlipayWap.setVisibility(View.VISIBLE);
			}
			if (paymentApplyResponse.payment_types.contains("u")) {
				llUnionPay.setVisibility(View.VISIBLE);
			}
		}
	}

	private void init() {
		Intent gIntent = getIntent();
		type = gIntent.getIntExtra("type", 0);
		orderId = gIntent.getStringExtra("orderId");
		orderSn = gIntent.getStringExtra("orderSn");
		doctorName = gIntent.getStringExtra("doctorName");
		from = gIntent.getStringExtra("from");
		paymentApplyResponse = (PaymentApplyResponse) gIntent.getSerializableExtra("paymentApplyResponse");


		// Any other type value leaves tvBuyInfo with its layout text.
		if (type == 0) {
			tvBuyInfo.setText(doctorName + "  一对一咨询服务");
		} else if (type == 1) {
			tvBuyInfo.setText(doctorName + " " + getString(R.string.referral) + "服务");
		} else if (type == 2) {
			tvBuyInfo.setText(doctorName + " " + getString(R.string.consultation) + "服务");
		}


		// Each box reports to onCheckedChanged, which is where paymentType is actually set.
		cbAlipay.setOnCheckedChangeListener(this);
		cbAlipayWap.setOnCheckedChangeListener(this);
		cbUnionPay.setOnCheckedChangeListener(this);

		btnPay.setOnClickListener(this);
		btnOfflinePay.setOnClickListener(this);
		llAlipay.setOnClickListener(this);
		llAlipayWap.setOnClickListener(this);
		llUnionPay.setOnClickListener(this);


		// 购买协议
		String terms1 = getString(R.string.buy_term_of_service_agree1);
		String terms2 = getString(R.string.buy_term_of_service_agree2);
		// Both spans below cover only the terms2 characters, from terms1.length() to the end. For
		// example, lengths 6 and 4 give the range 6 to 10, so only the second part is clickable
		// and red.
		SpannableString spannableString = new SpannableString(terms1 + terms2);
		spannableString.setSpan(new ClickableSpan() {
									@Override
									public void updateDrawState(TextPaint ds) {
										// Draws the link without an underline. The
										// ForegroundColorSpan added over the same range then sets
										// its red colour.
										ds.setColor(ds.linkColor);
										ds.setUnderlineText(false);
									}

									@Override
									public void onClick(View widget) {
										Intent intent = new Intent(PayTypeActivity.this, ServiceProActivity.class);
										intent.putExtra("title", getString(R.string.buy_term_of_service_title));
										// "rule" receives the same title string as "title".
										intent.putExtra("rule", getString(R.string.buy_term_of_service_title));
										startActivity(intent);
									}
								}, terms1.length(),
				terms1.length() + terms2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// An opaque red applied to the clickable part of the terms text.
		spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 230, 0, 18)),
				terms1.length(), terms1.length() + terms2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvTerms.setText(spannableString);
		// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
		tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llAlipay:
				// Tapping a row only checks its box. The resulting onCheckedChanged call records
				// paymentType and unchecks the other boxes, and tapping an already checked row
				// changes nothing.
				cbAlipay.setChecked(true);
				break;
			case R.id.llAlipayWap:
				cbAlipayWap.setChecked(true);
				break;
			case R.id.llUnionPay:
				cbUnionPay.setChecked(true);
				break;
			case R.id.btnPay:
				// The method check comes first, so with neither condition met only the
				// select-method toast is shown.
				if (paymentType == null) {
					toastLong(R.string.plz_select_pay_type);
					return;
				}

				if (!cbTerms.isChecked()) {
					toastLong(R.string.buy_term_of_service_agree_warn);
					return;
				}

				isPayOffline = false;

				canPay();
				break;
			// The offline route skips the method check; paymentType is ignored later because
			// isPayOffline is true.
			case R.id.btnOfflinePay:
				if (!cbTerms.isChecked()) {
					toastLong(R.string.buy_term_of_service_agree_warn);
					return;
				}

				isPayOffline = true;

				canPay();
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cbAlipay:
				if (isChecked) {
					paymentType = "c";
					cbAlipayWap.setChecked(false);
					cbUnionPay.setChecked(false);
				} else {
					if (!cbAlipayWap.isChecked() && !cbUnionPay.isChecked()) {
						paymentType = null;
					}
				}

				break;
			case R.id.cbAlipayWap:
				if (isChecked) {
					paymentType = "a";
					cbAlipay.setChecked(false);
					cbUnionPay.setChecked(false);
				} else {
					if (!cbAlipay.isChecked() && !cbUnionPay.isChecked()) {
						paymentType = null;
					}
				}

				break;
			case R.id.cbUnionPay:
				if (isChecked) {
					paymentType = "u";
					cbAlipayWap.setChecked(false);
					cbAlipay.setChecked(false);
				} else {
					if (!cbAlipayWap.isChecked() && !cbAlipay.isChecked()) {
						paymentType = null;
					}
				}

				break;
		}
	}

	private void queryAlipaySign() {
		RequestParams params = new RequestParams();

		// The order serial is sent as out_trade_no. Together with the common body parameters it is
		// encoded into the query string of a GET request.
		params.addBodyParameter("out_trade_no", orderSn);

		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		String url = "http://service.example:52106/public/index.php/api/pay/security/sign";
		try {
			// If encoding throws IOException, the request goes out to the bare URL with no
			// parameters.
			url += "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.d("查询支付宝快捷支付签名请求：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("查询支付宝快捷支付签名：" + responseInfo.result);

						if (checkLoginStatus(PayTypeActivity.this, responseInfo.result)) {
							dismissLoadingDialog();

							if (responseInfo.result != null) {
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									// Only code "0" carries a usable sign; any other code shows
									// the server's message as a toast.
									if (jsonUtils.getJsonStringByKey(jsonObject, "code").equals("0")) {
										final String sign = jsonUtils.getJsonStringByKey(jsonObject, "sign");
										LogUtils.d("支付宝快捷支付签名:" + sign);

										// PayTask.pay blocks until the Alipay flow ends, so it
										// runs on a new thread. The result string is posted to
										// mHandler so that toasts and activity starts happen on
										// the main thread.
										Thread payThread = new Thread(){
											@Override
											public void run() {

												// 构造PayTask 对象
												PayTask alipay = new PayTask(PayTypeActivity.this);
												// 调用支付接口，获取支付结果
												String result = alipay.pay(sign);

												Message msg = new Message();
												msg.what = RQF_ALIPAY;
												msg.obj = result;
												mHandler.sendMessage(msg);
											}
										};

										payThread.start();
									} else {
										String message = jsonUtils.getJsonStringByKey(jsonObject, "message");
										toastLong(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dismissLoadingDialog();
						LogUtils.d("查询支付宝快捷支付签名：" + s);
					}
				});
	}

	/**
	 * 银联在线支付
	 */
	private void unionPurchase() {
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://service.example:52106/public/index.php/api/pay/union/purchase");
		url += "&out_trade_no=" + orderSn;

		// 请求地址带有会话密钥，日志只记录订单号
		LogUtils.d("银联支付订单推送请求：" + orderSn);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("银联支付订单推送：" + responseInfo.result);

						if (checkLoginStatus(PayTypeActivity.this, responseInfo.result)) {
							dismissLoadingDialog();

							if (responseInfo.result != null) {
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									if (jsonUtils.getJsonStringByKey(jsonObject, "code").equals("0")) {
										String tn = jsonUtils.getJsonStringByKey(jsonObject, "tn");

										// The transaction number from the server is handed to the
										// UnionPay plugin, whose outcome returns to
										// onActivityResult as the "pay_result" extra.
										UPPayAssistEx.startPayByJAR(PayTypeActivity.this, PayActivity.class, null, null, tn, unionPayMode);
									} else {
										String message = jsonUtils.getJsonStringByKey(jsonObject, "message");
										toastLong(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						LogUtils.d("银联支付订单推送：" + msg);
					}
				});
	}

	/**
	 * 银联查询订单状态
	 */
	private void unionQuery() {
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://service.example:52106/public/index.php/api/pay/union/query");
		url += "&out_trade_no=" + orderSn;

		// 请求地址带有会话密钥，日志只记录订单号
		LogUtils.d("银联支付订单交易查询请求：" + orderSn);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("银联支付订单交易查询结果：" + responseInfo.result);

						dismissLoadingDialog();

						// This query runs on its own; the result screen opened in onActivityResult
						// does not wait for it.
						BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
						if (response != null && response.code.equals("0")) {

						}
					}

					@Override
					public void onFailure(HttpException HttpException, String s) {
						dismissLoadingDialog();
						LogUtils.d("银联支付订单交易查询结果：" + s);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理银联手机支付控件返回的支付结果
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}

		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// "success" starts unionQuery and opens PayResultActivity with payResult 0, "fail" opens
		// it with -1, and "cancel" only shows a toast. Any other string leaves msg empty, so an
		// empty toast is shown.
		if (str.equalsIgnoreCase("success")) {
			// 支付成功之后请求支付结果
			unionQuery();

			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderSn", orderSn);
			intent.putExtra("payResult", 0);
			startActivity(intent);
			msg = "支付成功";
		} else if (str.equalsIgnoreCase("fail")) {
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderSn", orderSn);
			intent.putExtra("payResult", -1);
			startActivity(intent);
			msg = "支付失败";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "支付已被取消";
		}
		toastShort(msg);
	}

	private void canPay() {
		// addUrlVersionSessionKey adds version and session parameters to the URL, which is why
		// out_trade_no is appended with "&".
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://service.example:52106/public/index.php/api/order/can-pay");
		url += "&out_trade_no=" + orderSn;

		// 请求地址带有会话密钥，日志只记录订单号
		LogUtils.d("查询订单现在是否可支付：" + orderSn);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("查询订单现在是否可支付：" + responseInfo.result);

						if (checkLoginStatus(PayTypeActivity.this, responseInfo.result)) {
							dismissLoadingDialog();

							BaseResponse baseResponse = jsonUtils.parseBaseResponse(responseInfo.result);
							// An unparseable reply ends here silently; the loading dialog has
							// already been dismissed.
							if (baseResponse == null) {
								return;
							}
							if (baseResponse.code.equals("0")) {
								if (isPayOffline) {     //线下支付
									Intent intent = new Intent(PayTypeActivity.this, PayOfflineActivity.class);
									intent.putExtra("type", type);
									intent.putExtra("doctorName", doctorName);
									// The offline and web branches both read paymentApplyResponse,
									// so they need the Intent extra that initView also depends on.
									intent.putExtra("price", paymentApplyResponse.total_fee);
									intent.putExtra("orderId", orderId);
									startActivity(intent);
								} else {      //在线支付
									// paymentType is non-null here, because btnPay returns early
									// while it is null and isPayOffline is false only on that
									// path.
									if (paymentType.equals("c")) {        //支付宝快捷支付

										queryAlipaySign();
									} else if (paymentType.equals("a")) { //支付宝网页支付
										Intent wapPayIntent = new Intent(PayTypeActivity.this, PayWebActivity.class);
										wapPayIntent.putExtra("payUrl", paymentApplyResponse.pay_url);
										wapPayIntent.putExtra("type", type);
										wapPayIntent.putExtra("orderId", orderId);
										wapPayIntent.putExtra("orderSn", orderSn);
										startActivity(wapPayIntent);

									} else if (paymentType.equals("u")) { //银联支付
										unionPurchase();
									}
								}


							} else {
								// For a non-zero code, the dialog shows the server message and
								// cannot be dismissed by touching outside. Its OK button either
								// returns RESULT_OK to an "order" caller or starts StartActivity
								// with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
								// existing StartActivity in the task.
								dialogShowRemind(getString(R.string.remind),
										baseResponse.message, getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if ("order".equalsIgnoreCase(from)) {
													setResult(Activity.RESULT_OK);
													finish();
												} else {
													Intent expertIntent = new Intent(PayTypeActivity.this, StartActivity.class);
													expertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(expertIntent);
												}
											}
										}).setCanceledOnTouchOutside(false);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("查询是否可以支付结果：" + msg);
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 接收支付宝快捷支付的结果
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created while the activity is being constructed on the main thread, so
		// handleMessage runs there even though the pay thread sends the message.
		@Override
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			LogUtils.d("支付结果：" + strRet);
			switch (msg.what) {
				case RQF_ALIPAY: {
					if (strRet != null && !strRet.equals("")) {
						String tradeStatus = "resultStatus={";
						// Takes the text between "resultStatus={" and "};memo=". For
						// "resultStatus={9000};memo={}", the start is 0 + 14 = 14 and the end is
						// 18, which yields "9000".
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						// Status 9000 opens PayResultActivity with payResult 0 and 4000 opens it
						// with -1. Statuses 6001 and 6002 only show a toast, and any other status
						// does nothing.
						if (tradeStatus.equals("9000")) {
							toastShort("支付成功");

							Intent intent = new Intent(PayTypeActivity.this, PayResultActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderSn", orderSn);
							intent.putExtra("payResult", 0);
							startActivity(intent);
						} else if (tradeStatus.equals("4000")) {
							toastShort("支付失败");

							Intent intent = new Intent(PayTypeActivity.this, PayResultActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderSn", orderSn);
							intent.putExtra("payResult", -1);
							startActivity(intent);
						} else if (tradeStatus.equals("6001")) {
							toastShort("支付已被取消");
						} else if (tradeStatus.equals("6002")) {
							toastShort("网络连接失败");
						}
					} else {
						// A null or empty result string from PayTask falls through to this retry
						// toast.
						toastShort("支付出错，请重试");
					}
					break;
				}
				default:
					break;
			}

		}

	};
}
