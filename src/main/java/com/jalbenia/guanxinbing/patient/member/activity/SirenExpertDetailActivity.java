/*
 * Shows one private-expert purchase order. geSirenExpertDetail fetches the order by id, parses it
 * into the shared personaldoctorbean field, fills the header views and reveals the detail panel
 * that matches order_state and refund_state. The bottom button's label is chosen during that load.
 * btnBottom later reads the same order_state to decide whether to pay, confirm the service, leave
 * a comment or share. onCreate picks the id, with relate_id winning over order_id when present.
 * The detail is fetched again in onResume, after a RESULT_OK return from payment or commenting,
 * and after confirm-order succeeds. Until a load parses successfully, personaldoctorbean is null.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.bean.PesrsonalExpertBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *类功能描述:私人专家的订单详情
 *
 */

public class SirenExpertDetailActivity extends BaseActivity {


	/**
	 * Id of the order on screen. It starts from the "order_id" extra and is overwritten with
	 * relate_id when that extra is non-empty, so payment, commenting, chat and confirm-order all
	 * use the id that was actually loaded.
	 */
	String order_id;
	/**
	 * Read from the "relate_id" extra in onCreate. When it is non-empty, every reload (onResume,
	 * onActivityResult, postService) requests this id instead of order_id.
	 */
	String relate_id;
	Dialog dialog;
	/**
	 * Last parsed order detail. It is replaced on every successful request and set to null when
	 * parsing yields nothing; btnBottom, the chat title action and isInService read it directly.
	 */
	PesrsonalExpertBean personaldoctorbean;
	@ViewInject(R.id.llError)
	LinearLayout llError;
	@ViewInject(R.id.tv_order_number)
	TextView tv_order_number;
	@ViewInject(R.id.tv_order_state)
	TextView tv_order_state;
	@ViewInject(R.id.tv_order_time)
	TextView tv_order_time;
	@ViewInject(R.id.tv_buy_time)
	TextView tv_buy_time;
	@ViewInject(R.id.tv_order_expert_name)
	TextView tv_order_expert_name;
	@ViewInject(R.id.tv_order_doctor_name)
	TextView tv_order_doctor_name;
	@ViewInject(R.id.tv_order_order_time)
	TextView tv_order_order_time;
	@ViewInject(R.id.tv_service_time_start)
	TextView tv_service_time_start;
	@ViewInject(R.id.tv_service_time_end)
	TextView tv_service_time_end;
	@ViewInject(R.id.tv_service_time)
	TextView tv_service_time;
	@ViewInject(R.id.tv_order_price)
	TextView tv_order_price;
	@ViewInject(R.id.tv_btn_sure)
	Button tv_btn_sure;
	@ViewInject(R.id.ll_bottom)
	LinearLayout ll_bottom; 

	/**
	 * Taken from the "result" extra, and false when the extra is absent. When true, the title back
	 * button jumps to StartActivity instead of just finishing this screen.
	 */
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siren_expert_detail_layout);
		// Injection must run after setContentView so the @ViewInject fields can be found in the
		// inflated layout and the @OnClick handler on tv_btn_sure can be bound.
		ViewUtils.inject(this);

		order_id = getIntent().getStringExtra("order_id");
		flag = getIntent().getBooleanExtra("result", false);

		initView();

		// Nothing assigns relate_id before this point, so on a fresh create the check passes and
		// the extra is read here.
		if (relate_id == null || "".equals(relate_id)) {
			relate_id = getIntent().getStringExtra("relate_id");
			if (relate_id != null && !"".equals(relate_id)) {
				// Copying relate_id into order_id keeps the id sent to payment, commenting and
				// confirm-order in step with the id whose detail is shown.
				order_id = relate_id;
				geSirenExpertDetail(relate_id);
			} else {
				// With no related id, the plain order id is loaded. If it is also absent, the
				// request goes out with an empty order_id value, as handled in
				// geSirenExpertDetail.
				geSirenExpertDetail(order_id);
			}
		}

	}

	/**
	 * Sets the title "购买详情" and replaces the default behaviour of the title bar's back view.
	 */
	public void initView() {
		setTitle("购买详情");
		initTitleBackView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					Intent expertIntent = new Intent(
							SirenExpertDetailActivity.this,
							StartActivity.class);
					expertIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(expertIntent);
				} else {
					// Without the flag, back simply closes this screen and returns to whatever
					// opened it.
					finish();
				}
			}
		});
	}

	/**
	 * Dispatches on the order_state of the last loaded detail, matching the labels set during the
	 * load. State 10 pays, 50 asks to confirm the service, 60 opens the comment screen, and 70
	 * shares only for a non-zero price. State 0 hides the button, and any other state does
	 * nothing.
	 */
	@OnClick(R.id.tv_btn_sure)
	public void btnBottom(View v) {
		if (personaldoctorbean.order_state == 10) {
			Intent intent = new Intent(SirenExpertDetailActivity.this,
					SubmitOrderAcitivity.class);// 跳转界面 传值
			// The "type" 0 and "from" "order" values are passed through to SubmitOrderAcitivity as
			// given. The price goes as a string built from a double, so a price of 99 arrives as
			// "99.0".
			intent.putExtra("type", 0);
			intent.putExtra("orderId", order_id);
			intent.putExtra("orderSn", personaldoctorbean.order_sn);
			intent.putExtra("doctorName", personaldoctorbean.doc_name);
			intent.putExtra("price", ""
					+ personaldoctorbean.order_price);
			intent.putExtra("from", "order");
			// Using REQ_PAY means a RESULT_OK return triggers the reload in onActivityResult, so
			// the new state and button label appear.
			startActivityForResult(intent, REQ_PAY);
		} else if (personaldoctorbean.order_state == 50) {
			// Two-button confirmation. The cancel listener only dismisses, while the confirm
			// listener sends confirm-order before dismissing.
			dialogShowRemind("", "点击确认后，钱将支付给医生", "取消", "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Uses the field order_id, which already holds relate_id when one was
							// supplied.
							postService(order_id);
							dialog.dismiss();
						}
					});
		} else if (personaldoctorbean.order_state == 60) {
			Intent toComment = new Intent(SirenExpertDetailActivity.this,
					CommentActivity.class);
			toComment.putExtra("price", ""
					+ personaldoctorbean.order_price);
			toComment.putExtra("order_sn", personaldoctorbean.order_sn);
			toComment.putExtra("order_id", order_id);
			// The whole bean travels as an extra, which compiles only because its type is
			// Serializable or Parcelable. The "flag" value "3" is handed to CommentActivity
			// unchanged.
			toComment.putExtra("PesrsonalExpertBean",personaldoctorbean);
			toComment.putExtra("flag", "3");
			// Shares REQ_PAY with payment, so a successful comment also reloads the detail.
			startActivityForResult(toComment, REQ_PAY);
		} else if (personaldoctorbean.order_state == 0) {
			// State 0 gets no action of its own; the button is removed from the layout instead.
			tv_btn_sure.setVisibility(View.GONE);			 
		}else if(personaldoctorbean.order_state == 70){		 	
			// Uses the same non-zero price test as the share label in the load, so a free order
			// never starts the share screen.
			if(personaldoctorbean.order_price != 0){
				Intent intent = new Intent(SirenExpertDetailActivity.this, CommentShareHBActivity.class);
				intent.putExtra("order_sn", personaldoctorbean.order_sn);	
				startActivity(intent);
			}					 	
		} 
	}

	/**
	 * One request code serves both payment and commenting, and onActivityResult does not tell them
	 * apart.
	 */
	private static final int REQ_PAY = 1000;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and non-OK results are ignored, leaving the screen as it was.
		if (resultCode == RESULT_OK && requestCode == REQ_PAY) {
				// The button is hidden first. The reload shows it again only for states 10, 50,
				// 60, and 70 with a non-zero price, so other states end with no button. INVISIBLE
				// keeps its space in the layout, unlike GONE.
				tv_btn_sure.setVisibility(View.INVISIBLE);
				if (relate_id != null && !"".equals(relate_id)) {
					geSirenExpertDetail(relate_id);
				} else {
					geSirenExpertDetail(order_id);
				}
		}
	}

	/**
	 * 
	 * isInService(发起服务前判断能否发起服务)
	 * 
	 */

	private void isInService(String docId) {
		// Builds the form fields doc_id and user_id. They are also rendered into the query string
		// below because the request is a GET.
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", docId);
		params.addBodyParameter("user_id", uid);

		// The base URL gets the version and session key from the shared helper before the extra
		// parameters are joined on with "&".
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(
						SirenExpertDetailActivity.this,
						"http://server.example:52106/public/index.php/api/private/judge-private-server");

		try {
			// EntityUtils turns the form entity into an encoded "doc_id=...&user_id=..." string.
			// If that throws, the request still goes out without these two fields.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.e("开始请求专家服务状态的判断");
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The chat intent is built on every successful HTTP response, so the chat
						// opens whatever code the server returns; only the server_flag value
						// depends on it.
						Intent intent = new Intent(
								SirenExpertDetailActivity.this,
								OneToOneChatActivity.class);
						LogUtils.e("专家服务状态的判断==" + responseInfo.result);
						try {
							// expertid is set before the JSON is parsed, so it is present even
							// when parsing fails.
							intent.putExtra("expertid", ""
									+ personaldoctorbean.doc_id);
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String code = jsonObject.getString("code");
							// Code "0" copies data.server_flag into the intent, and any other code
							// sends "0". If the JSON cannot be parsed, the catch leaves
							// server_flag out entirely but the chat still opens.
							if ("0".equals(code)) {
								String server_flag = jsonObject.getJSONObject(
										"data").getString("server_flag");
								intent.putExtra("server_flag", server_flag);
								LogUtils.d("server_flag" + server_flag);
							} else {
								LogUtils.e("不在服务中");
								intent.putExtra("server_flag", "0");
								LogUtils.d("server_flag0");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						intent.putExtra("expertname",
								personaldoctorbean.doc_name);
						// A DoctorNewBean is assembled from the order's doctor fields, the same
						// way the title action in geSirenExpertDetail does it. doc_id is converted
						// to a String for it.
						DoctorNewBean doctorBean = new DoctorNewBean();
						doctorBean.doc_pic = personaldoctorbean.doc_pic;
						doctorBean.true_name = personaldoctorbean.doc_name;
						doctorBean.job_title = personaldoctorbean.job_title;
						doctorBean.hos_name = personaldoctorbean.hos_name;
						doctorBean.doc_id = String
								.valueOf(personaldoctorbean.doc_id);
						// The chat receives the field order_id, which holds relate_id when one was
						// given.
						intent.putExtra("order_id", order_id);
						intent.putExtra("doctorBean", doctorBean);
						startActivity(intent);
					}

					// A network failure ends here: no chat opens and no message is shown.
					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});

	}

	/**
	 * 
	 * 确认服务
	 * 
	 */

	public void postService(final String order_id) {
		// POSTs confirm-order for the given id together with the user id. This is the request
		// behind the "确认服务" label shown for state 50.
		String url = "http://server.example:52106/public/index.php/api/private/confirm-order";
		// The timeout argument here is ten times the one used for the detail GET.
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("order_id", order_id);
		// A cache expiry of zero stops xUtils from reusing a stored response.
		http.configDefaultHttpCacheExpiry(0L);
		// The shared helper appends the common body parameters after user_id and order_id.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the loading layout is hidden and a short retry message is shown; the
				// order is not reloaded.
				dismissLoadingLayout();
				toastShort("网络异常，请重试");
			}

			@Override
			public void onStart() {
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The response body is not inspected. The reload that follows shows whatever state
				// the server now reports.
				dismissLoadingDialog();
				// Reloads by relate_id when one exists, the same choice onCreate made. The
				// order_id parameter is only sent to confirm-order.
				if (relate_id != null && !"".equals(relate_id)) {
					geSirenExpertDetail(relate_id);
				} else {
					geSirenExpertDetail(order_id);
				}
			}
		});
	}

	/**
	 * Requests the order detail and redraws the screen from it. It is called from onCreate,
	 * onResume, onActivityResult, postService and its own retry button. The parameter shadows the
	 * field, so callbacks inside use the id that was requested.
	 */
	public void geSirenExpertDetail(final String order_id) {
		// The id is substituted into {0}. That is the only placeholder, so the trailing ""
		// argument has no effect.
		String url = "http://server.example:52106/public/index.php/api/order/private-order-info?order_id={0}";
		try {
			// The id is URL-encoded before formatting, turning spaces into "+" and apostrophes
			// into "%27", so it cannot break MessageFormat's quoting. For example, "12 3" yields
			// order_id=12+3, and a null id yields an empty order_id=.
			url = MessageFormat.format(url,
					order_id == null ? "" : URLEncoder.encode(order_id, "UTF-8"),
					"");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run. If it did, the URL would keep the literal {0}.
			e.printStackTrace();
		}
		// A 20000 timeout and zero cache expiry make every load go to the server for fresh data.
		HttpUtils http = new HttpUtils(20000);
		http.configDefaultHttpCacheExpiry(0L);
		// The version and session key are appended only after the id is in place.
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		LogUtils.d("sirendetailurl" + url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows the network or system error layout, with a retry handler that repeats this
				// same request with the same id.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						geSirenExpertDetail(order_id);
					}
				});
			}

			@Override
			public void onStart() {
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// When the login check rejects the response, the method returns before the loading
				// layout is dismissed or anything is parsed.
				if (!checkLoginStatus(SirenExpertDetailActivity.this,
						arg0.result)) {
					return;
				}
				dismissLoadingLayout();
				dismissErrorLayout();
				if (arg0 != null) {
					// Replaces the shared bean. A null result switches to the empty-state layout
					// ("还没有相应的信息哦！") and stops, leaving the field null for later clicks.
					personaldoctorbean = JsonUtils.parsePersonalDoctorDetail(arg0.result);
					if (personaldoctorbean == null) {
						showErrorLayout(R.drawable.icon_smile, "还没有相应的信息哦！", null);
						return;
					}
					// The "与医生互动" title action is reinstalled on every load. It opens the chat
					// without any server_flag extra, unlike isInService.
					initRightWordView("与医生互动", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									SirenExpertDetailActivity.this,
									OneToOneChatActivity.class);
							intent.putExtra("expertid", ""
									+ personaldoctorbean.doc_id);
							intent.putExtra("expertname",
									personaldoctorbean.doc_name);
							DoctorNewBean doctorBean = new DoctorNewBean();
							doctorBean.doc_pic = personaldoctorbean.doc_pic;
							doctorBean.true_name = personaldoctorbean.doc_name;
							doctorBean.job_title = personaldoctorbean.job_title;
							doctorBean.hos_name = personaldoctorbean.hos_name;
							doctorBean.doc_id = String
									.valueOf(personaldoctorbean.doc_id);
							// This is the method parameter, the id just requested, which is not
							// necessarily the field.
							intent.putExtra("order_id", order_id);
							intent.putExtra("doctorBean", doctorBean);
							startActivity(intent);
						}
					});
				 
					// Header fields are filled for every state before any state-specific panel is
					// chosen.
					tv_order_number.setText("" + personaldoctorbean.order_sn);
					tv_order_state.setText(personaldoctorbean.order_state_name);

					// Timestamps arrive as strings. Null leaves the view untouched and "0" shows a
					// dash. Anything else must be a number Long.parseLong accepts, which
					// SystemUtils.conversionDate then formats.
					if (personaldoctorbean.add_time != null) {
						if (personaldoctorbean.add_time.equals("0")) {
							tv_order_time.setText("——");
						} else
							tv_order_time.setText(SystemUtils
									.conversionDate(Long
											.parseLong(personaldoctorbean.add_time)));
					}

					if (personaldoctorbean.pay_time != null) {
						if (personaldoctorbean.pay_time.equals("0")) {
							tv_buy_time.setText("——");
						} else {
							tv_buy_time.setText(SystemUtils
									.conversionDate(Long
											.parseLong(personaldoctorbean.pay_time)));
						}
					}

					tv_order_expert_name.setText(personaldoctorbean.doc_name);

					tv_order_doctor_name.setText(personaldoctorbean.job_title);

					tv_order_order_time.setText(personaldoctorbean.hos_name);

					// service_begin and service_end are already numbers and go straight to
					// conversionDate; a value of 0 shows a dash.
					if (personaldoctorbean.service_begin == 0) {
						tv_service_time_start.setText("——");
					} else
						tv_service_time_start.setText(SystemUtils
								.conversionDate(personaldoctorbean.service_begin));

					if (personaldoctorbean.service_end == 0) {
						tv_service_time_end.setText("——");
					} else
						tv_service_time_end.setText(SystemUtils
								.conversionDate(personaldoctorbean.service_end));

					// Maps the fee unit code to a service length: "0" is 7 days, "1" is 30 and "2"
					// is 365, while "3" shows the server's remain_server_time in days. Any other
					// code leaves the previous text.
					if (personaldoctorbean.private_fee_unit.equals("0")) {
						tv_service_time.setText("7天");

					} else if (personaldoctorbean.private_fee_unit
							.equals("1")) {
						tv_service_time.setText("30天");

					} else if (personaldoctorbean.private_fee_unit
							.equals("2")) {
						tv_service_time.setText("365天");
					} else if (personaldoctorbean.private_fee_unit
							.equals("3")) {
						tv_service_time
								.setText(personaldoctorbean.remain_server_time
										+ "天");
					}
					
					// Drops a zero fraction. 99.0 casts to 99, compares equal and shows "￥99",
					// while 99.5 casts to 99, differs and shows "￥99.5". The same test recurs
					// below for every amount, without the "￥" sign.
					int aaa = (int) personaldoctorbean.order_price;
					if (aaa == personaldoctorbean.order_price) {
						tv_order_price.setText("￥" + aaa);
					} else {
						tv_order_price.setText("￥"
								+ personaldoctorbean.order_price);
					}

					// 待付款
					if (personaldoctorbean.order_state == 10) {
						tv_btn_sure.setVisibility(View.VISIBLE);
						tv_btn_sure.setText("支付");
					}

					// Panels for states 20, 21 and 30 to 70 appear only when refund_state is 0;
					// refund states 1 to 5 use the panels further down.
					if (personaldoctorbean.refund_state == 0) { // 不是退款的订单详情
						// 待审核
						if (personaldoctorbean.order_state == 20) {
							// State 20 shows the submitted payment time and payment serial. An
							// empty pay_sn is shown as a dash.
							LinearLayout order_state_layout_11 = (LinearLayout) findViewById(R.id.order_state_layout_11);
							order_state_layout_11.setVisibility(View.VISIBLE);

							TextView tv_buy_post_time_offline = (TextView) order_state_layout_11
									.findViewById(R.id.tv_buy_post_time_offline);
							if (personaldoctorbean.pay_time != null) {
								tv_buy_post_time_offline
										.setText(SystemUtils.conversionDate(Long
												.parseLong(personaldoctorbean.pay_time)));
							}

							TextView tv_buy_ID_offline = (TextView) order_state_layout_11
									.findViewById(R.id.tv_buy_ID_offline);
							if (personaldoctorbean.pay_sn.equals("")) {
								tv_buy_ID_offline.setText("——");
							} else
								tv_buy_ID_offline
										.setText(personaldoctorbean.pay_sn);
						}

						// 不通过
						if (personaldoctorbean.order_state == 21) {
							// State 21 shows the rejection: the approval time from offline_info, a
							// fixed "拒绝" verdict, the refuse reason and the operator. For this
							// state offline_info must be present and approveTime numeric.
							LinearLayout order_state_layout_21 = (LinearLayout) findViewById(R.id.order_state_layout_21);
							order_state_layout_21.setVisibility(View.VISIBLE);

							TextView tv_buy_post_time = (TextView) order_state_layout_21
									.findViewById(R.id.tv_buy_post_time);
							if (personaldoctorbean.pay_time != null) {
								tv_buy_post_time
										.setText(SystemUtils.conversionDate(Long
												.parseLong(personaldoctorbean.pay_time)));
							}

							TextView tv_buy_ID = (TextView) order_state_layout_21
									.findViewById(R.id.tv_buy_ID);
							if (personaldoctorbean.pay_sn.equals("")) {
								tv_buy_ID.setText("——");
							} else
								tv_buy_ID.setText(personaldoctorbean.pay_sn);

							TextView tv_examine_time = (TextView) order_state_layout_21
									.findViewById(R.id.tv_examine_time);
							tv_examine_time.setText(SystemUtils
									.conversionDate(Long
											.parseLong(personaldoctorbean.offline_info.approveTime)));

							TextView tv_examine_suggest = (TextView) order_state_layout_21
									.findViewById(R.id.tv_examine_suggest);
							tv_examine_suggest.setText("拒绝");

							TextView tv_judge_reason = (TextView) order_state_layout_21
									.findViewById(R.id.tv_judge_reason);
							tv_judge_reason
									.setText(personaldoctorbean.offline_info.refuseReason);

							TextView tv_examine_custom = (TextView) order_state_layout_21
									.findViewById(R.id.tv_examine_custom);
							tv_examine_custom
									.setText(personaldoctorbean.offline_info.approveOperator);

						}

						// States 30, 40, 50, 60 and 70 share one panel. Only 50, 60 and 70 also
						// set a button label; 30 and 40 leave the button as it was.
						if (personaldoctorbean.order_state == 30
								|| personaldoctorbean.order_state == 40
								|| personaldoctorbean.order_state == 50
								|| personaldoctorbean.order_state == 60
								|| personaldoctorbean.order_state == 70) {
							
							if (personaldoctorbean.order_state == 50) {
								tv_btn_sure.setVisibility(View.VISIBLE);
								tv_btn_sure.setText("确认服务");
							} else if (personaldoctorbean.order_state == 60) {
								tv_btn_sure.setVisibility(View.VISIBLE);
								tv_btn_sure.setText("评价");
							} else if (personaldoctorbean.order_state == 70) {
								// A zero price gets no share button, matching the state-70 check
								// in btnBottom.
								if(personaldoctorbean.order_price != 0){
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("分享"); 
								} 
							}

							LinearLayout order_state_layout_20_0 = (LinearLayout) findViewById(R.id.order_state_layout_20_0);
							order_state_layout_20_0.setVisibility(View.VISIBLE);

							TextView tv_buy_post_time = (TextView) order_state_layout_20_0
									.findViewById(R.id.tv_buy_post_time);
							if (personaldoctorbean.pay_time != null) {
								tv_buy_post_time
										.setText(SystemUtils.conversionDate(Long
												.parseLong(personaldoctorbean.pay_time)));
							}

							TextView tv_buy_price = (TextView) order_state_layout_20_0
									.findViewById(R.id.tv_buy_price);
							// Same whole-number display as the header price: 120.0 shows "120" and
							// 120.5 shows "120.5".
							int a1 = (int) personaldoctorbean.order_price;
							if (a1 == personaldoctorbean.order_price) {
								tv_buy_price.setText("" + a1);
							} else {
								tv_buy_price
										.setText("" + personaldoctorbean.order_price);
							}

							TextView tv_buy_way = (TextView) order_state_layout_20_0
									.findViewById(R.id.tv_buy_way);

							// 在线和线下
							LinearLayout ll_buy_online = (LinearLayout) order_state_layout_20_0
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_20_0
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) order_state_layout_20_0
									.findViewById(R.id.tv_buy_ID);
							if (personaldoctorbean.pay_sn.equals("")) {
								tv_buy_ID.setText("——");
							} else
								tv_buy_ID.setText(personaldoctorbean.pay_sn);

							// Payment type codes pick the display. Codes 1, 2 and 4 show a method
							// name and hide the offline block, and 99 puts dashes in both method
							// and serial. Code 3 hides the online block and fills the offline one,
							// and any other code hides both.
							if (personaldoctorbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_20_0
										.findViewById(R.id.tv_buy_post_time_offline);
								if (personaldoctorbean.pay_time != null) {
									// Inside this panel's offline block, a pay time of "0" shows a
									// dash instead of being parsed.
									if (personaldoctorbean.pay_time.equals("0")) {
										tv_buy_post_time_offline.setText("——");
									} else
										tv_buy_post_time_offline
												.setText(SystemUtils
														.conversionDate(Long
																.parseLong(personaldoctorbean.pay_time)));
								}

								TextView tv_buy_ID_offline = (TextView) order_state_layout_20_0
										.findViewById(R.id.tv_buy_ID_offline);
								if (personaldoctorbean.pay_sn.equals("")) {
									tv_buy_ID_offline.setText("——");
								} else
									tv_buy_ID_offline
											.setText(personaldoctorbean.pay_sn);

							} else {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.GONE);
							}
						}
					}

					// State 31 with refund state 3, 4 or 5 gets the fullest transfer panel:
					// payment data, the expert's refuse reason and the complete refund record.
					// State 31 with any other refund_state falls to the smaller panel below.
					if (personaldoctorbean.order_state == 31
							&& (personaldoctorbean.refund_state == 3
									|| personaldoctorbean.refund_state == 4 || personaldoctorbean.refund_state == 5)) {
						LinearLayout zhuanzhen_state_layout_31_3_4_5 = (LinearLayout) findViewById(R.id.zhuanzhen_order_layout_31_3_4_5);
						zhuanzhen_state_layout_31_3_4_5.setVisibility(View.VISIBLE);

						TextView tv_buy_post_time = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_buy_post_time);
						if (personaldoctorbean.pay_time != null) {
							tv_buy_post_time
									.setText(SystemUtils.conversionDate(Long
											.parseLong(personaldoctorbean.pay_time)));
						}

						TextView tv_buy_price = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_buy_price);
						int a1 = (int) personaldoctorbean.order_price;
						if (a1 == personaldoctorbean.order_price) {
							tv_buy_price.setText("" + a1);
						} else {
							tv_buy_price.setText("" + personaldoctorbean.order_price);
						}

						TextView tv_buy_way = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_buy_way);

						// 在线和线下
						LinearLayout ll_buy_online = (LinearLayout) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.ll_buy_online);
						LinearLayout ll_buy_offline = (LinearLayout) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.ll_buy_offline);
						TextView tv_buy_ID = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_buy_ID);
						// pay_sn is shown as is here, with no dash for an empty value. The
						// state-31 panels label type 1 "支付宝", where the other panels say "支付宝wap".
						tv_buy_ID.setText(personaldoctorbean.pay_sn);

						if (personaldoctorbean.payment_type == 1) {
							tv_buy_way.setText("支付宝");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 2) {
							tv_buy_way.setText("支付宝快捷");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 4) {
							tv_buy_way.setText("银联支付");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 99) {
							tv_buy_way.setText("——");
							tv_buy_ID.setText("——");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 3) {
							ll_buy_online.setVisibility(View.GONE);
							ll_buy_offline.setVisibility(View.VISIBLE);
							TextView tv_buy_post_time_offline = (TextView) zhuanzhen_state_layout_31_3_4_5
									.findViewById(R.id.tv_buy_post_time_offline);
							if (personaldoctorbean.pay_time != null) {
								tv_buy_post_time_offline.setText(SystemUtils
										.conversionDate(Long
												.parseLong(personaldoctorbean.pay_time)));
							}

							TextView tv_buy_ID_offline = (TextView) zhuanzhen_state_layout_31_3_4_5
									.findViewById(R.id.tv_buy_ID_offline);
							if (personaldoctorbean.pay_sn.equals("")) {
								tv_buy_ID_offline.setText("——");
							} else
								tv_buy_ID_offline.setText(personaldoctorbean.pay_sn);
						} else {
							ll_buy_online.setVisibility(View.GONE);
							ll_buy_offline.setVisibility(View.GONE);
						}

						TextView tv_expert_refuse_reason = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_expert_refuse_reason);
						tv_expert_refuse_reason
								.setText(personaldoctorbean.refuse_reason);

						TextView tv_refund_apply_time = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_apply_time);
						// refund_info is dereferenced directly, so the parsed bean must carry it
						// whenever a state-31 or refund panel is shown.
						if (personaldoctorbean.refund_info.refund_apply_time != null) {
							tv_refund_apply_time
									.setText(SystemUtils.conversionDate(Long
											.parseLong(personaldoctorbean.refund_info.refund_apply_time)));
						}

						TextView tv_refund_reason = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_reason);
						tv_refund_reason
								.setText(personaldoctorbean.refund_info.refund_reason);

						TextView tv_refund_author = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_author);
						tv_refund_author
								.setText(personaldoctorbean.refund_info.refund_responsible);

						TextView tv_refund_price = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_price);
						// Both this refund amount and the applied refund amount below display
						// refund_fee. The sum actually refunded comes from refund_actual_fee.
						int a2 = (int) personaldoctorbean.refund_info.refund_fee;
						if (a2 == personaldoctorbean.refund_info.refund_fee) {
							tv_refund_price.setText("" + a2);
						} else {
							tv_refund_price
									.setText("" + personaldoctorbean.refund_info.refund_fee);
						}

						TextView tv_refund_examine_time = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_examine_time);
						if (personaldoctorbean.refund_info.refund_approve_time != null) {
							tv_refund_examine_time.setText(SystemUtils
									.conversionDate(Long
											.parseLong(personaldoctorbean.refund_info.refund_approve_time)));
						}

						TextView tv_apply_refund_price = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_apply_refund_price);
						int a3 = (int) personaldoctorbean.refund_info.refund_fee;
						if (a3 == personaldoctorbean.refund_info.refund_fee) {
							tv_apply_refund_price.setText("" + a3);
						} else {
							tv_apply_refund_price
									.setText("" + personaldoctorbean.refund_info.refund_fee);
						}

						TextView tv_true_refund_price = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_true_refund_price);
						// Same whole-number rule: an actual refund of 80.0 shows "80", while 80.5
						// shows "80.5".
						int a4 = (int) personaldoctorbean.refund_info.refund_actual_fee;
						if (a4 == personaldoctorbean.refund_info.refund_actual_fee) {
							tv_true_refund_price.setText("" + a4);
						} else {
							tv_true_refund_price
									.setText("" + personaldoctorbean.refund_info.refund_actual_fee);
						}

						TextView tv_refund_examine_reason = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_examine_reason);
						tv_refund_examine_reason
								.setText(personaldoctorbean.refund_info.approve_reason);

						TextView tv_refund_examine_custom = (TextView) zhuanzhen_state_layout_31_3_4_5
								.findViewById(R.id.tv_refund_examine_custom);
						tv_refund_examine_custom
								.setText(personaldoctorbean.refund_info.refund_operator);
					} else if (personaldoctorbean.order_state == 31) {
						LinearLayout zhuanzhen_state_layout_31 = (LinearLayout) findViewById(R.id.zhuanzhen_state_layout_31);
						zhuanzhen_state_layout_31.setVisibility(View.VISIBLE);

						TextView tv_buy_post_time = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_buy_post_time);
						if (personaldoctorbean.pay_time != null) {
							tv_buy_post_time
									.setText(SystemUtils.conversionDate(Long
											.parseLong(personaldoctorbean.pay_time)));
						}

						TextView tv_buy_price = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_buy_price);
						int a1 = (int) personaldoctorbean.order_price;
						if (a1 == personaldoctorbean.order_price) {
							tv_buy_price.setText("" + a1);
						} else {
							tv_buy_price.setText("" + personaldoctorbean.order_price);
						}

						TextView tv_buy_way = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_buy_way);

						// 在线和线下
						LinearLayout ll_buy_online = (LinearLayout) zhuanzhen_state_layout_31
								.findViewById(R.id.ll_buy_online);
						LinearLayout ll_buy_offline = (LinearLayout) zhuanzhen_state_layout_31
								.findViewById(R.id.ll_buy_offline);
						TextView tv_buy_ID = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_buy_ID);
						tv_buy_ID.setText(personaldoctorbean.pay_sn);

						if (personaldoctorbean.payment_type == 1) {
							tv_buy_way.setText("支付宝");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 2) {
							tv_buy_way.setText("支付宝快捷");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 4) {
							tv_buy_way.setText("银联支付");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 99) {
							tv_buy_way.setText("——");
							tv_buy_ID.setText("——");
							ll_buy_offline.setVisibility(View.GONE);
						} else if (personaldoctorbean.payment_type == 3) {
							ll_buy_online.setVisibility(View.GONE);
							ll_buy_offline.setVisibility(View.VISIBLE);
							TextView tv_buy_post_time_offline = (TextView) zhuanzhen_state_layout_31
									.findViewById(R.id.tv_buy_post_time_offline);
							if (personaldoctorbean.pay_time != null) {
								tv_buy_post_time_offline.setText(SystemUtils
										.conversionDate(Long
												.parseLong(personaldoctorbean.pay_time)));
							}

							TextView tv_buy_ID_offline = (TextView) zhuanzhen_state_layout_31
									.findViewById(R.id.tv_buy_ID_offline);
							tv_buy_ID_offline.setText(personaldoctorbean.pay_sn);
						} else {
							ll_buy_online.setVisibility(View.GONE);
							ll_buy_offline.setVisibility(View.GONE);
						}

						TextView tv_expert_refuse_reason = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_expert_refuse_reason);
						tv_expert_refuse_reason
								.setText(personaldoctorbean.refuse_reason);

						TextView tv_refund_apply_time = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_refund_apply_time);
						if (personaldoctorbean.refund_info.refund_apply_time != null) {
							tv_refund_apply_time
									.setText(SystemUtils.conversionDate(Long
											.parseLong(personaldoctorbean.refund_info.refund_apply_time)));
						}

						TextView tv_refund_reason = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_refund_reason);
						tv_refund_reason
								.setText(personaldoctorbean.refund_info.refund_reason);

						TextView tv_refund_author = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_refund_author);
						tv_refund_author
								.setText(personaldoctorbean.refund_info.refund_responsible);

						TextView tv_refund_price = (TextView) zhuanzhen_state_layout_31
								.findViewById(R.id.tv_refund_price);
						int a2 = (int) personaldoctorbean.refund_info.refund_fee;
						if (a2 == personaldoctorbean.refund_info.refund_fee) {
							tv_refund_price.setText("" + a2);
						} else {
							tv_refund_price
									.setText("" + personaldoctorbean.refund_info.refund_fee);
						}
					}

					// 退款中
					if (personaldoctorbean.order_state != 31) {
						// For any state other than 31, refund_state 1 or 2 reveals the in-progress
						// panel. refund_state holds one value, so at most one of the two refund
						// panels shows per load.
						if (personaldoctorbean.refund_state == 1
								|| personaldoctorbean.refund_state == 2) {
							LinearLayout refund_state_layout_1_2 = (LinearLayout) findViewById(R.id.refund_state_layout_1_2);
							refund_state_layout_1_2.setVisibility(View.VISIBLE);

							TextView tv_buy_way = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_buy_way);

							TextView tv_buy_price = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_buy_price);
							int a8 = (int) personaldoctorbean.order_price;
							if (a8 == personaldoctorbean.order_price) {
								tv_buy_price.setText("" + a8);
							} else {
								tv_buy_price
										.setText("" + personaldoctorbean.order_price);
							}

							// 在线和线下
							LinearLayout ll_buy_online = (LinearLayout) refund_state_layout_1_2
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) refund_state_layout_1_2
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_buy_ID);
							// The serial is written first, and the payment-type branch below may
							// overwrite it with a dash for type 99.
							tv_buy_ID.setText(personaldoctorbean.pay_sn);

							if (personaldoctorbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_buy_post_time_offline);
								if (personaldoctorbean.pay_time != null) {
									tv_buy_post_time_offline
											.setText(SystemUtils
													.conversionDate(Long
															.parseLong(personaldoctorbean.pay_time)));
								}

								TextView tv_buy_ID_offline = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(personaldoctorbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}

							TextView tv_refund_apply_time = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_refund_apply_time);
							if (personaldoctorbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time
										.setText(SystemUtils.conversionDate(Long
												.parseLong(personaldoctorbean.refund_info.refund_apply_time)));
							}

							TextView tv_refund_reason = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_refund_reason);
							tv_refund_reason
									.setText(personaldoctorbean.refund_info.refund_reason);

							TextView tv_refund_author = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_refund_author);
							tv_refund_author
									.setText(personaldoctorbean.refund_info.refund_responsible);

							TextView tv_refund_price = (TextView) refund_state_layout_1_2
									.findViewById(R.id.tv_refund_price);
							int a9 = (int) personaldoctorbean.refund_info.refund_fee;
							if (a9 == personaldoctorbean.refund_info.refund_fee) {
								tv_refund_price.setText("" + a9);
							} else {
								tv_refund_price
										.setText("" + personaldoctorbean.refund_info.refund_fee);
							}
						}

						// Refund states 3, 4 and 5 add the approval record to the in-progress
						// fields: the conclusion, approval time, applied and actual amounts,
						// reason and operator.
						if (personaldoctorbean.refund_state == 3
								|| personaldoctorbean.refund_state == 4
								|| personaldoctorbean.refund_state == 5) {
							LinearLayout refund_state_layout_5_3_4 = (LinearLayout) findViewById(R.id.refund_state_layout_5_3_4);
							refund_state_layout_5_3_4.setVisibility(View.VISIBLE);

							TextView tv_buy_way = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_buy_way);

							TextView tv_buy_price = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_buy_price);
							int a9 = (int) personaldoctorbean.order_price;
							if (a9 == personaldoctorbean.order_price) {
								tv_buy_price.setText("" + a9);
							} else {
								tv_buy_price
										.setText("" + personaldoctorbean.order_price);
							}

							// 在线和线下
							LinearLayout ll_buy_online = (LinearLayout) refund_state_layout_5_3_4
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) refund_state_layout_5_3_4
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(personaldoctorbean.pay_sn);

							if (personaldoctorbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (personaldoctorbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_buy_post_time_offline);
								if (personaldoctorbean.pay_time != null) {
									tv_buy_post_time_offline
											.setText(SystemUtils
													.conversionDate(Long
															.parseLong(personaldoctorbean.pay_time)));
								}

								TextView tv_buy_ID_offline = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(personaldoctorbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}

							TextView tv_refund_apply_time = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_apply_time);
							if (personaldoctorbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time
										.setText(SystemUtils.conversionDate(Long
												.parseLong(personaldoctorbean.refund_info.refund_apply_time)));
							}

							TextView tv_refund_examine_suggest = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_examine_suggest);
							// approve_conclusion is shown as the server sends it in the
							// review-suggestion view.
							tv_refund_examine_suggest
									.setText(personaldoctorbean.refund_info.approve_conclusion);

							TextView tv_refund_reason = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_reason);
							tv_refund_reason
									.setText(personaldoctorbean.refund_info.refund_reason);

							TextView tv_refund_author = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_author);
							tv_refund_author
									.setText(personaldoctorbean.refund_info.refund_responsible);

							TextView tv_refund_price = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_price);
							int a10 = (int) personaldoctorbean.refund_info.refund_fee;
							if (a10 == personaldoctorbean.refund_info.refund_fee) {
								tv_refund_price.setText("" + a10);
							} else {
								tv_refund_price
										.setText("" + personaldoctorbean.refund_info.refund_fee);
							}

							TextView tv_refund_examine_time = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_examine_time);
							if (personaldoctorbean.refund_info.refund_approve_time != null) {
								tv_refund_examine_time
										.setText(SystemUtils.conversionDate(Long
												.parseLong(personaldoctorbean.refund_info.refund_approve_time)));
							}

							TextView tv_apply_refund_price = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_apply_refund_price);
							int a11 = (int) personaldoctorbean.refund_info.refund_fee;
							if (a11 == personaldoctorbean.refund_info.refund_fee) {
								tv_apply_refund_price.setText("" + a11);
							} else {
								tv_apply_refund_price
										.setText("" + personaldoctorbean.refund_info.refund_fee);
							}

							TextView tv_true_refund_price = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_true_refund_price);
							int a12 = (int) personaldoctorbean.refund_info.refund_actual_fee;
							if (a12 == personaldoctorbean.refund_info.refund_actual_fee) {
								tv_true_refund_price.setText("" + a12);
							} else {
								tv_true_refund_price
										.setText("" + personaldoctorbean.refund_info.refund_actual_fee);
							}

							TextView tv_refund_examine_reason = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_examine_reason);
							tv_refund_examine_reason
									.setText(personaldoctorbean.refund_info.approve_reason);

							TextView tv_refund_examine_custom = (TextView) refund_state_layout_5_3_4
									.findViewById(R.id.tv_refund_examine_custom);
							tv_refund_examine_custom
									.setText(personaldoctorbean.refund_info.refund_operator);
						}
					}

				}
			}
		});
	}

	/**
	 * Runs after onCreate and on every return to this screen, so the order is fetched again each
	 * time it becomes visible.
	 */
	@Override
	protected void onResume() {
		// With no logged-in uid the screen closes. super.onResume must still be called before
		// returning, because Android throws when an activity's onResume skips it.
		if (uid == null || "".equals(uid)) {
			finish();
			super.onResume();
			return;
		}

		// Same id choice as the other reload points, preferring relate_id.
		if (relate_id != null && !"".equals(relate_id)) {
			geSirenExpertDetail(relate_id);
		} else {
			geSirenExpertDetail(order_id);
		}

		super.onResume();
	}

}
