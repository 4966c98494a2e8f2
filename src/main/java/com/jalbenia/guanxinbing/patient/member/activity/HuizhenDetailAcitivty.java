/*
 * Shows one consultation order loaded from the backend, lets the user act on it according to its
 * numeric state, and loads it again after each action. onCreate and onResume choose the id to
 * load: relate_id when it is present, otherwise order_id. They pass it to getHuizhenOrderDetail,
 * whose success callback parses the JSON into huizhendetailbean and fills the header views, the
 * picture strips and whichever state-specific sections the order_state and refund_state pair
 * selects. btnBottom reads the same bean to decide whether the bottom button starts payment,
 * confirms the service through postService, opens commenting or opens sharing. The payment and
 * comment screens are started for a result, and onActivityResult reloads the detail when they
 * return RESULT_OK, as postService does after its post completes.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.member.bean.HuizhenDetailBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 订单详情页面
 */
public class HuizhenDetailAcitivty extends BaseActivity {

	/**
	 * Request code for the payment screen started from btnBottom; onActivityResult matches on it
	 * to hide the button and reload. The comment screen uses the literal 1011, so any new request
	 * code must differ from both.
	 */
	private static final int REQ_PAY = 1000;

	Dialog dialog;
	/**
	 * Id of the order on screen, read from the "order_id" extra. onCreate overwrites it with
	 * relate_id when that extra is non-empty, so the payment extras, the confirm request and the
	 * comment extras all send the same id that was loaded.
	 */
	String order_id;
	@ViewInject(R.id.tv_order_order_time)
	TextView tv_order_order_time;
	@ViewInject(R.id.tv_order_expert_name)
	TextView tv_order_expert_name;
	@ViewInject(R.id.tv_order_doctor_name)
	TextView tv_order_doctor_name;
	@ViewInject(R.id.tv_order_number)
	TextView tv_order_number;
	@ViewInject(R.id.tv_order_state)
	TextView tv_order_state;
	@ViewInject(R.id.tv_order_time)
	TextView tv_order_time;
	@ViewInject(R.id.tv_buy_time)
	TextView tv_buy_time;
	@ViewInject(R.id.tv_order_price)
	TextView tv_order_price;

	@ViewInject(R.id.tv_huanzhe_name)
	TextView tv_huanzhe_name;
	@ViewInject(R.id.tv_huanzhe_sex)
	TextView tv_huanzhe_sex;
	@ViewInject(R.id.tv_huanzhe_bir)
	TextView tv_huanzhe_bir;
	@ViewInject(R.id.tv_huanzhe_area)
	TextView tv_huanzhe_area;
	@ViewInject(R.id.tv_huanzhe_miaoshu)
	TextView tv_huanzhe_miaoshu;
	@ViewInject(R.id.tv_huanzhe_name_flag)
	TextView tv_huanzhe_name_flag;

	@ViewInject(R.id.photo_view_layout)
	LinearLayout photo_view_layout;

	@ViewInject(R.id.ll_bottom)
	LinearLayout ll_bottom;
	/**
	 * The single action button. The load callback sets its label and visibility from order_state,
	 * and btnBottom dispatches on the same state, so a label and its click behaviour have to be
	 * changed together.
	 */
	@ViewInject(R.id.tv_btn_sure)
	Button tv_btn_sure;



	/**
	 * Parsed result of the latest detail request, replaced on every successful load. btnBottom
	 * reads it, so the button acts on whatever state the last response carried, not on what was
	 * there when the screen opened.
	 */
	HuizhenDetailBean huizhendetailbean;
	/**
	 * Set from the boolean "result" extra, which defaults to false. When it is true, the back
	 * arrow returns to StartActivity instead of only closing this screen.
	 */
	private boolean flag = false;
	/**
	 * Optional id from the "relate_id" extra. When it is neither null nor empty, it takes
	 * precedence over order_id for every detail request in this class.
	 */
	String relate_id;

	/**
	 * Runs the setup in a fixed order: content view, field injection, title bar, then the extras
	 * and the first request. The request issued here is followed by another one from onResume,
	 * because Android calls onResume right after onCreate on first start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);

		// Binds the annotated fields and the @OnClick handler btnBottom. It has to follow
		// setContentView because it searches that layout, and initView and every later view access
		// depend on it having run.
		ViewUtils.inject(this);
		initView();

		// Both string extras may be absent, in which case getStringExtra returns null. A null id
		// still reaches getHuizhenOrderDetail, which then sends an empty order_id parameter.
		order_id = getIntent().getStringExtra("order_id");
		relate_id = getIntent().getStringExtra("relate_id");
		flag = getIntent().getBooleanExtra("result", false);

		// Choosing relate_id here also copies it into order_id. For example, with order_id "A" and
		// relate_id "B", the page loads "B", and payment, confirmation and commenting later send
		// "B" as well.
		if(relate_id != null && !"".equals(relate_id)){
			order_id = relate_id;
			getHuizhenOrderDetail(relate_id);
		}else{
			getHuizhenOrderDetail(order_id);
		}
	}

	/**
	 * 初始化头部view
	 */
	public void initView() {
		// Sets the title to the appointment-details text and replaces the default back-arrow
		// action with the listener below.
		setTitle("预约详情");
		initTitleBackView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With flag true, FLAG_ACTIVITY_CLEAR_TOP brings an existing StartActivity in the
				// task to the front and removes the activities above it, this one included.
				// Without the flag, a new StartActivity would be stacked on top instead. With flag
				// false the screen simply finishes.
				if (flag == true) {
					Intent expertIntent = new Intent(HuizhenDetailAcitivty.this, StartActivity.class);
					expertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(expertIntent);
				} else {
					finish();
				}
			}
		});

	}


	/**
	 * Without a user id in the inherited uid field, the screen closes and nothing is loaded.
	 * super.onResume() is still called before returning, because Android throws if an activity's
	 * onResume never reaches the superclass.
	 */
	@Override
	protected void onResume() {
		if (uid == null || "".equals(uid)) {
			finish();
			super.onResume();
			return;
		}

		// Reloads every time the screen returns to the foreground, so the state shown, and with it
		// the button action, reflects changes made on other screens. This runs in addition to the
		// reload done in onActivityResult.
		if(relate_id != null && !"".equals(relate_id)){
			getHuizhenOrderDetail(relate_id);
		}else{
			getHuizhenOrderDetail(order_id);
		}

		super.onResume();
	}

	/**
	 * 点击确定按钮
	 *
	 * @param v
	 */
	@OnClick(R.id.tv_btn_sure)
	public void btnBottom(View v) {
		// Dispatches on the order_state of the last loaded bean, matching the labels set in the
		// load callback. State 10 opens payment, 70 asks for confirmation, 80 opens commenting, 0
		// hides the button, and 90 opens sharing only when order_price is non-zero. Any other
		// state does nothing. The bean must already be loaded, because its fields are read without
		// a check.
		if (huizhendetailbean.order_state == 10) {//点击支付
			Intent intent = new Intent(HuizhenDetailAcitivty.this,
					SubmitOrderAcitivity.class);
			// Extras for the payment screen: type 2, the order id, the order number, the expert's
			// name and the price. The price is a string built from the double, so a price of 120.0
			// is sent as "120.0", not "120".
			intent.putExtra("type", 2);
			intent.putExtra("orderId", order_id);
			intent.putExtra("orderSn", huizhendetailbean.order_sn);
			intent.putExtra("doctorName", huizhendetailbean.expert_info.doc_name);
			intent.putExtra("price", huizhendetailbean.order_price + "");
			intent.putExtra("from","order");
			// Started for a result under REQ_PAY, so that onActivityResult can reload the order
			// once payment reports RESULT_OK.
			startActivityForResult(intent, REQ_PAY);
		} else if (huizhendetailbean.order_state == 70) {//确认服务
			// Shows a reminder that confirming pays the money to the remote doctor, with an empty
			// title. The first listener only dismisses the dialog; the second posts the
			// confirmation and then dismisses it.
			dialogShowRemind("", "点击确认后，钱将支付给远程医生", "取消", "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// postService is asynchronous, so the dialog closes at once without waiting
					// for the result. The loading layout shown when the request starts covers the
					// wait.
					postService(order_id);
					dialog.dismiss();
					
				}
			});

		} else if (huizhendetailbean.order_state == 80) {//评价
			Intent toComment = new Intent(HuizhenDetailAcitivty.this,
					CommentActivity.class);
			toComment.putExtra("price", huizhendetailbean.order_price+"");
			toComment.putExtra("order_sn", huizhendetailbean.order_sn);
			toComment.putExtra("order_id", order_id);
			// The whole bean goes along as an extra, next to the price string, order number, order
			// id and the string "1" as "flag". Request code 1011 is what onActivityResult checks
			// to reload after commenting.
			toComment.putExtra("HuizhenDetailBean", huizhendetailbean);
			toComment.putExtra("flag", "1");
			startActivityForResult(toComment, 1011);
		} else if (huizhendetailbean.order_state == 0) {
			// State 0 has no action, so the click only hides the button. A later reload with state
			// 10, 70, 80, or 90 with a non-zero price, makes it visible again.
			tv_btn_sure.setVisibility(View.GONE);

		} else if (huizhendetailbean.order_state == 90) {
			// The double is compared with 0, so a price of 0.0 makes the click do nothing. This
			// matches the load callback, which labels the button for sharing only when the price
			// is non-zero.
			if(huizhendetailbean.order_price != 0){
				Intent intent = new Intent(HuizhenDetailAcitivty.this,CommentShareHBActivity.class);

				intent.putExtra("order_sn",huizhendetailbean.order_sn);
				startActivity(intent);

			}
		}
	}

	/**
	 * Both the payment and the comment screen lead to a fresh load of the same id when they finish
	 * with RESULT_OK. Any other result leaves the page as it is, although onResume reloads it
	 * anyway.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_PAY: {
				// INVISIBLE hides the button but keeps its space in the layout, so the old pay
				// action cannot be tapped again before the reload arrives. The reload shows it
				// again only for state 10, 70, 80, or 90 with a non-zero price.
				tv_btn_sure.setVisibility(View.INVISIBLE);
				if(relate_id != null && !"".equals(relate_id)){
					getHuizhenOrderDetail(relate_id);
				}else{
					getHuizhenOrderDetail(order_id);
				}

			}
				break;
			// 1011 is the request code btnBottom uses for the comment screen.
			case 1011:
				if(relate_id != null && !"".equals(relate_id)){
					getHuizhenOrderDetail(relate_id);
				}else{
					getHuizhenOrderDetail(order_id);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 确认服务
	 *
	 * @param order_id
	 */
	public void postService(String order_id) {
		// Posts the service confirmation for one order, then reloads the detail once the server
		// answers. The body carries user_id from the inherited uid and the given order_id, plus
		// the fields that addCommonBodyParameter appends.
		String url = "http://service.example:52106/public/index.php/api/consult/confirm-order";
		// The constructor argument is the connection timeout in milliseconds: 200000 here, which
		// is 200 seconds and ten times the 20000 used when loading the detail.
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("order_id", order_id);
		// A cache expiry of zero keeps xUtils from answering the request from its HTTP cache.
		http.configDefaultHttpCacheExpiry(0L);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// On failure, the loading layout shown in onStart is removed and a short toast
				// asks the user to try again. The page keeps its current state and button.
				dismissLoadingLayout();
				toastShort("确认服务失败，请重试");
			}

			@Override
			public void onStart() {
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response body is not inspected: any reply that reaches onSuccess triggers a
				// reload. That reload's own onSuccess is what removes the loading layout shown
				// here. The relate_id test matches onCreate, where order_id was already set to
				// relate_id.
				if(relate_id != null && !"".equals(relate_id)){
					getHuizhenOrderDetail(relate_id);
				}else{
					getHuizhenOrderDetail(order_id);
				}
			}

		});
	}

	/**
	 * Fetches one order's detail with a GET and renders it. The id is URL-encoded into the query
	 * string and the session key is added. The callbacks show a loading layout, show an error
	 * layout with retry on failure, and on success parse the JSON and bind every section of the
	 * page. Each call renders over the previous one, so it runs several times for the same screen:
	 * from onCreate, onResume, after payment or commenting, and after confirming.
	 */
	public void getHuizhenOrderDetail(final String order_id) {
		String url = "http://service.example:52106/public/index.php/api/consult/consult-order-info?order_id={0}";
		try {
			// MessageFormat puts the encoded id in place of {0}; the second argument has no
			// placeholder and is ignored. For example, the id "12 3" is encoded as "12+3", giving
			// "...?order_id=12+3", and a null id gives "...?order_id=". The argument is a String,
			// so no number formatting applies.
			url = MessageFormat.format(url,

			(order_id == null ? "" : URLEncoder.encode(order_id, "UTF-8")), "");
		} catch (UnsupportedEncodingException e1) {
			// Java always supports UTF-8, so this branch is not expected to run. If it did, url
			// would keep the literal {0} placeholder.
			e1.printStackTrace();
		}

		// A 20000 ms connection timeout and zero cache expiry, so each reload returns the server's
		// current state instead of a cached page.
		HttpUtils http = new HttpUtils(20000);
		http.configDefaultHttpCacheExpiry(0L);
		// logged before the session key is appended
        LogUtils.d("huizhen_url" + url);
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
					// The retry click on the error layout repeats this same request. It uses the
					// id captured from the final parameter, not the current field value.
					showNetOrSystemErrorLayout(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getHuizhenOrderDetail(order_id);
							
						}
					});
			}

			@Override
			public void onStart() {
				 showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response that checkLoginStatus rejects closes the screen before anything is
				// bound or any overlay is removed.
				if (!checkLoginStatus(HuizhenDetailAcitivty.this, responseInfo.result)) {
					HuizhenDetailAcitivty.this.finish();
					return;
				}

				// Both overlays are removed before binding, so after a retry or a reload only the
				// refreshed content is visible.
				dismissLoadingLayout();
                dismissErrorLayout();

				if (responseInfo != null) {
					// A null parse result shows the empty-state layout with a smile icon and a
					// no-information-yet message. Nothing else is bound in that case, so the views
					// keep whatever an earlier load put in them.
					huizhendetailbean = JsonUtils.parseHuizhenDetail(responseInfo.result);
					if (huizhendetailbean == null) {
						showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
					} else {
						// Clearing the patient picture strip first keeps repeated loads from
						// adding a second set of thumbnails.
						photo_view_layout.removeAllViews();
						LogUtils.d("huizhendetailbean.order_state" + huizhendetailbean.order_state);
						tv_order_number.setText(huizhendetailbean.order_sn + "");
						tv_order_state.setText(huizhendetailbean.order_state_name);
						// Timestamps arrive as strings. "0" shows the dash placeholder, null
						// leaves the previous text, and any other value must be a plain decimal
						// for Long.parseLong before SystemUtils.conversionDate formats it.
						if (huizhendetailbean.add_time != null) {
							if (huizhendetailbean.add_time.equals("0")) {
								tv_order_time.setText("——");
							} else {
								tv_order_time.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.add_time)));
							}
						}
						if (huizhendetailbean.pay_time != null) {
							if (huizhendetailbean.pay_time.equals("0")) {
								tv_buy_time.setText("——");
							} else {
								tv_buy_time.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
							}
						}

						// Shows the name followed by the hospital and department in parentheses,
						// with no separator between the last two. For example, doc_name "N",
						// hos_name "H" and department "D" give "N(HD)". expert_info and field_info
						// must be non-null here.
						tv_order_expert_name.setText(huizhendetailbean.expert_info.doc_name + "("
								+ huizhendetailbean.expert_info.hos_name + huizhendetailbean.expert_info.department
								+ ")");
						tv_order_doctor_name.setText(huizhendetailbean.field_info.doc_name + "("
								+ huizhendetailbean.field_info.hos_name + huizhendetailbean.field_info.department
								+ ")");
						// Maps the day stage to a suffix: 1 gives morning, 2 gives afternoon, and
						// any other value, 0 included, gives evening.
						if (huizhendetailbean.service_day_stage == 1) {
							tv_order_order_time.setText(huizhendetailbean.service_date + " 上午");
						} else if (huizhendetailbean.service_day_stage == 2) {
							tv_order_order_time.setText(huizhendetailbean.service_date + " 下午");
						} else {
							tv_order_order_time.setText(huizhendetailbean.service_date + " 晚上");
						}
						tv_huanzhe_name.setText(huizhendetailbean.patient_info.patient_name);
						tv_huanzhe_sex.setText(huizhendetailbean.patient_info.patient_gender);
						tv_huanzhe_bir.setText(huizhendetailbean.patient_info.patient_age);
						// municipalities: drop the city prefix
						if (huizhendetailbean.patient_info.area_name != null && (huizhendetailbean.patient_info.area_name.
								startsWith("上海") || huizhendetailbean.patient_info.area_name.
								startsWith("北京") || huizhendetailbean.patient_info.area_name.
								startsWith("天津") || huizhendetailbean.patient_info.area_name.
								startsWith("重庆"))) {
							// substring(2, length) drops exactly the first two characters. For
							// example, "上海浦东" becomes "浦东", and a value that is just "上海" becomes
							// an empty string.
							tv_huanzhe_area.setText(huizhendetailbean.patient_info.area_name.
									substring(2,huizhendetailbean.patient_info.area_name.length()));
						} else {
							tv_huanzhe_area.setText(huizhendetailbean.patient_info.area_name);
						}
						tv_huanzhe_name_flag.setText(huizhendetailbean.patient_info.patient_relate);
						tv_huanzhe_miaoshu.setText(huizhendetailbean.case_content);
						// Whole prices are shown without a fraction. 120.0 casts to 120, which
						// equals the double, so "￥120" is shown. 99.5 casts to 99, which differs,
						// so "￥99.5" is shown. The cast truncates toward zero, so only exact
						// integers take the first branch. The same test formats most prices and
						// refund amounts below.
						int aaa = (int) huizhendetailbean.order_price;
						if(aaa == huizhendetailbean.order_price){
							tv_order_price.setText("￥" + aaa);
						}else{
							tv_order_price.setText("￥" + huizhendetailbean.order_price + "");
						}

						// Picture URLs come as one string separated by "|". A null or empty value
						// hides the strip instead of building thumbnails.
						if (huizhendetailbean.case_pic != null && !"".equals(huizhendetailbean.case_pic)) {
                            // Collects every non-empty URL and is shared by all the thumbnails'
                            // click listeners. The loop finishes before any click can happen, so
                            // the viewer receives the full list.
                            final ArrayList<String> imgList = new ArrayList<String>();
							if (huizhendetailbean.case_pic.contains("|")) {
								// The bar is escaped because split takes a regex, where a bare |
								// matches the empty string and would split between every
								// character. split drops trailing empty entries, so "a|b|" gives
								// two entries. Leading or middle empty entries are skipped by the
								// check below.
								String[] images = huizhendetailbean.case_pic.split("\\|");
								LogUtils.d("images" + huizhendetailbean.case_pic);
								for (int i = 0; i < images.length; i++) {
									if (images[i] != null && !"".equals(images[i])) {
                                        imgList.add(images[i]);
										ImageView view = new ImageView(HuizhenDetailAcitivty.this);
										// The view id is the current time in milliseconds narrowed
										// to int, which keeps only its low 32 bits.
										view.setId((int) System.currentTimeMillis());
										// LayoutParams take pixels, so each thumbnail is 160 by
										// 160 pixels with 5 pixels of padding, whatever the screen
										// density.
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,
												160);
										view.setLayoutParams(params);
										view.setScaleType(ImageView.ScaleType.CENTER_CROP);
										view.setPadding(5, 5, 5, 5);
										LogUtils.d("images"+images[i]);
										// 布局完成、图片加载
										bitmapUtils.display(view, images[i], new BitmapLoadCallBack<View>() {
											
											@Override
											public void onLoadCompleted(View container, String uri, Bitmap bitmap,
													BitmapDisplayConfig config, BitmapLoadFrom from) {
												// The bitmap becomes the background rather than the
												// image drawable. A background fills the view's
												// whole bounds, ignoring both padding and the scale
												// type set above, which apply only to an image
												// drawable.
												BitmapDrawable bd = new BitmapDrawable(bitmap);
												((ImageView) container).setBackgroundDrawable(bd);
											}
											
											// A failed load leaves the thumbnail blank, but it
											// stays in the strip and can still be clicked.
											@Override
											public void onLoadFailed(View container, String uri, Drawable drawable) {
											}
											
											@Override
											public void onLoading(View container, String uri, BitmapDisplayConfig config,
													long total, long current) {
												super.onLoading(container, uri, config, total, current);
											}
										});
										final String s = images[i];
										// The tag holds the loop index i. The click sends it as
										// the "postion" extra string, together with imgList.
										view.setTag(i);
										view.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent tobigpic=new Intent(HuizhenDetailAcitivty.this,CommonImgView.class);
												tobigpic.putStringArrayListExtra("imagesList",imgList);
												tobigpic.putExtra("postion",v.getTag()+"");
												startActivity(tobigpic);
											}
										});
										photo_view_layout.addView(view);

									}
								}
							} else {
								// Without a bar, the whole string is treated as one URL and shown
								// as a single thumbnail. Its click opens the viewer at position
								// "0".
								ImageView view = new ImageView(HuizhenDetailAcitivty.this);
								view.setId((int) System.currentTimeMillis());
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
								view.setLayoutParams(params);
								view.setScaleType(ImageView.ScaleType.FIT_XY);
								view.setPadding(5, 5, 5, 5);
                                imgList.add(huizhendetailbean.case_pic);
								// 布局完成、图片加载
								bitmapUtils.display(view, huizhendetailbean.case_pic, new BitmapLoadCallBack<View>() {

									@Override
									public void onLoadCompleted(View container, String uri, Bitmap bitmap,
											BitmapDisplayConfig config, BitmapLoadFrom from) {
										BitmapDrawable bd = new BitmapDrawable(bitmap);
										((ImageView) container).setBackgroundDrawable(bd);
									}

									@Override
									public void onLoadFailed(View container, String uri, Drawable drawable) {
									}

									@Override
									public void onLoading(View container, String uri, BitmapDisplayConfig config,
											long total, long current) {
										super.onLoading(container, uri, config, total, current);
									}
								});
								photo_view_layout.addView(view);
								view.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent tobigpic=new Intent(HuizhenDetailAcitivty.this,CommonImgView.class);
										tobigpic.putStringArrayListExtra("imagesList",imgList);
										tobigpic.putExtra("postion","0");
										startActivity(tobigpic);
									}
								});
							}

						}else{
							photo_view_layout.setVisibility(View.GONE);
						}

						//待支付状态
						if (huizhendetailbean.order_state == 10){
							tv_btn_sure.setVisibility(View.VISIBLE);
							tv_btn_sure.setText("支付");
						}
						// The sections up to the matching brace apply only when refund_state is 0.
						// Each inner if tests order_state on its own and makes its own section
						// visible, and none of them hides a section that another state showed.
						if (huizhendetailbean.refund_state == 0) {
							if(huizhendetailbean.order_state==11){
								// Looked up on the whole activity, so this id has to exist in
								// order_detail_layout. When pay_time is non-null it must parse as
								// a long here, because this section has no "0" check.
								LinearLayout order_state_layout_11 = (LinearLayout) findViewById(R.id.order_state_layout_11);
								order_state_layout_11.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_11
										.findViewById(R.id.tv_buy_post_time_offline);
								if (huizhendetailbean.pay_time != null) {
									SystemUtils.getAgency();
									tv_buy_post_time_offline
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) order_state_layout_11
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
							}
							// For states 70, 80 and 90, the button label and the result section
							// are set together. The section shows payment details, then the
							// expert's conclusion and pictures, then the field doctor's.
							if (huizhendetailbean.order_state == 70 || huizhendetailbean.order_state == 80 || huizhendetailbean.order_state == 90) {
								if (huizhendetailbean.order_state == 70){
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("确认服务");
								}
								// A state 90 order with a zero price gets no label here, and
								// btnBottom ignores its click.
								if (huizhendetailbean.order_state == 80){
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("评价");
								}else if(huizhendetailbean.order_state == 90 && huizhendetailbean.order_price != 0){
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("分享");
								}
								// Declared final but only used within this block to look up its
								// child views.
								final LinearLayout order_state_layout_70_80_90 = (LinearLayout) findViewById(R.id.order_state_layout_70_80_90);
								order_state_layout_70_80_90.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_buy_post_time);
								LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_70_80_90
										.findViewById(R.id.ll_buy_offline);
								if (huizhendetailbean.pay_time != null) {
									SystemUtils.getAgency();
									tv_buy_post_time
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_price = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_buy_price);
								int a1 = (int) huizhendetailbean.order_price;
								if(a1 == huizhendetailbean.order_price){
									tv_buy_price.setText(""+a1);
								}else{
									tv_buy_price.setText("" + huizhendetailbean.order_price);
								}

								TextView tv_buy_way = (TextView) order_state_layout_70_80_90.findViewById(R.id.tv_buy_way);
								LinearLayout ll_buy_online = (LinearLayout) order_state_layout_70_80_90
										.findViewById(R.id.ll_buy_online);
								TextView tv_buy_ID = (TextView) order_state_layout_70_80_90.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								// Maps payment_type: 1, 2 and 4 set a method label and hide the
								// offline block; 99 shows the dash for both the method and the
								// payment number; 3 hides the online block and fills the offline
								// block with the pay time and pay_sn; any other value hides both
								// blocks. Every payment section below repeats this mapping.
								if (huizhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝wap");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
									tv_buy_ID.setText("——");
								} else if (huizhendetailbean.payment_type == 3) {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									TextView tv_buy_post_time_offline = (TextView) order_state_layout_70_80_90
											.findViewById(R.id.tv_buy_post_time_offline);
									if (huizhendetailbean.pay_time != null) {
										SystemUtils.getAgency();
										tv_buy_post_time_offline
												.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
									}
									TextView tv_buy_ID_offline = (TextView) order_state_layout_70_80_90
											.findViewById(R.id.tv_buy_ID_offline);
									tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
								} else {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.GONE);
								}

								// The expert's part uses expert_info with consult_conclusion and
								// its pictures. The field doctor's part further down uses
								// field_info with field_conclusion.
								TextView tv_doctor_examine_suggest = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_doctor_examine_suggest);
								tv_doctor_examine_suggest.setText(huizhendetailbean.doc_remark);
								TextView tv_expert_keshi_name = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_expert_keshi_name);
								tv_expert_keshi_name.setText(huizhendetailbean.expert_info.department);
								TextView tv_expert_name_suggest = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_expert_name_suggest);
								tv_expert_name_suggest.setText(huizhendetailbean.expert_info.doc_name);
								TextView tv_expert_suggest_suggest = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_expert_suggest_suggest);
								tv_expert_suggest_suggest.setText(huizhendetailbean.consult_conclusion);
								LinearLayout photo_view_layout_expert = (LinearLayout) order_state_layout_70_80_90
										.findViewById(R.id.photo_view_layout_expert);

								// Cleared before adding, so reloads do not stack duplicate
								// thumbnails. The doctor strip below is cleared the same way.
								photo_view_layout_expert.removeAllViews();

								// Starts empty and is replaced only in the branch that splits on
								// the bar.
								String[] images= new String[0];
								// Unlike the patient pictures, a null or empty string here leaves
								// the strip empty but visible instead of hiding it. A value
								// without a bar is a single URL.
								if (huizhendetailbean.consult_conclusion_pic != null) {
									final ArrayList<String> imgList = new ArrayList<String>();
									if (huizhendetailbean.consult_conclusion_pic.contains("|")) {
										images = huizhendetailbean.consult_conclusion_pic.split("\\|");
										LogUtils.d("images" + images.length);
										for (int i = 0; i < images.length; i++) {
											if (images[i] != null && !"".equals(images[i])) {
												imgList.add(images[i]);

												ImageView view = new ImageView(HuizhenDetailAcitivty.this);
												view.setId((int) System.currentTimeMillis());
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,
														160);
												view.setLayoutParams(params);
												view.setScaleType(ImageView.ScaleType.FIT_XY);
												view.setPadding(5, 5, 5, 5);
												LogUtils.d("images" + images[i]);
												// 布局完成、图片加载
											final String s=images[i];
											// The tag is the split index, sent as the "postion"
											// extra when the thumbnail is tapped, along with the
											// shared imgList.
											view.setTag(i);
											view.setOnClickListener(new View.OnClickListener() {


												@Override
												public void onClick(View v) {
													Intent tobigpic=new Intent(HuizhenDetailAcitivty.this,CommonImgView.class);
													tobigpic.putStringArrayListExtra("imagesList",imgList);
													tobigpic.putExtra("postion",v.getTag()+"");

													startActivity(tobigpic);
												}
											});


												// Uses the same loader callback as the patient
												// strip: the loaded bitmap becomes a background
												// stretched over the whole view.
												bitmapUtils.display(view, images[i], new BitmapLoadCallBack<View>() {

													@Override
													public void onLoadCompleted(View container, String uri, Bitmap bitmap,
															BitmapDisplayConfig config, BitmapLoadFrom from) {
														BitmapDrawable bd = new BitmapDrawable(bitmap);
														((ImageView) container).setBackgroundDrawable(bd);
													}

													@Override
													public void onLoadFailed(View container, String uri, Drawable drawable) {
													}

													@Override
													public void onLoading(View container, String uri, BitmapDisplayConfig config,
																		  long total, long current) {
														super.onLoading(container, uri, config, total, current);
													}
												});
												photo_view_layout_expert.addView(view);


											}
										}
									} else if (!"".equals(huizhendetailbean.consult_conclusion_pic)) {
										// For a single URL, the list holds one entry and the click
										// always opens position "0".
										imgList.add(huizhendetailbean.consult_conclusion_pic);
										ImageView view = new ImageView(HuizhenDetailAcitivty.this);
										view.setId((int) System.currentTimeMillis());
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
										view.setLayoutParams(params);
										view.setScaleType(ImageView.ScaleType.FIT_XY);
										view.setPadding(5, 5, 5, 5);
										// 布局完成、图片加载

										bitmapUtils.display(view, huizhendetailbean.consult_conclusion_pic,
												new BitmapLoadCallBack<View>() {

													@Override
													public void onLoadCompleted(View container, String uri, Bitmap bitmap,
																				BitmapDisplayConfig config, BitmapLoadFrom from) {
														BitmapDrawable bd = new BitmapDrawable(bitmap);
														((ImageView) container).setBackgroundDrawable(bd);
													}

													@Override
													public void onLoadFailed(View container, String uri, Drawable drawable) {
													}

													@Override
													public void onLoading(View container, String uri,
																		  BitmapDisplayConfig config, long total, long current) {
														super.onLoading(container, uri, config, total, current);
													}
												});
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent tobigpic = new Intent(HuizhenDetailAcitivty.this,
														CommonImgView.class);
												tobigpic.putStringArrayListExtra("imagesList", imgList);
												tobigpic.putExtra("postion", "0");
												startActivity(tobigpic);
											}
										});

										photo_view_layout_expert.addView(view);
									}

								}
								TextView tv_doctor_keshi_name = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_doctor_keshi_name);
								// The field doctor's department, name and conclusion come from
								// field_info and field_conclusion. Its pictures follow the same
								// split and single-URL rules as the expert's.
								tv_doctor_keshi_name.setText(huizhendetailbean.field_info.department);
								TextView tv_doctor_name_suggest = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_doctor_name_suggest);
								tv_doctor_name_suggest.setText(huizhendetailbean.field_info.doc_name);
								TextView tv_doctor_suggest_suggest = (TextView) order_state_layout_70_80_90
										.findViewById(R.id.tv_doctor_suggest_suggest);
								tv_doctor_suggest_suggest.setText(huizhendetailbean.field_conclusion);
								LinearLayout photo_view_layout_doctor = (LinearLayout) order_state_layout_70_80_90
										.findViewById(R.id.photo_view_layout_doctor);
								photo_view_layout_doctor.removeAllViews();
								String[] images1= new String[0];
								// A null value adds no thumbnails; an empty one is excluded by the
								// else-if below.
								if (huizhendetailbean.field_conclusion_pic != null) {
									final ArrayList<String> imgList = new ArrayList<String>();
									if (huizhendetailbean.field_conclusion_pic.contains("|")) {
										images1 = huizhendetailbean.field_conclusion_pic.split("\\|");
										LogUtils.d("images" + images1.length);
										for (int i = 0; i < images1.length; i++) {
											if (images1[i] != null && !"".equals(images1[i])) {
												imgList.add(images1[i]);
													
												ImageView view = new ImageView(HuizhenDetailAcitivty.this);
												view.setId((int) System.currentTimeMillis());
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,
														160);
												view.setLayoutParams(params);
												view.setScaleType(ImageView.ScaleType.FIT_XY);
												view.setPadding(5, 5, 5, 5);
												LogUtils.d("images" + images1[i]);
												// 布局完成、图片加载

												
												bitmapUtils.display(view, images1[i], new BitmapLoadCallBack<View>() {

													@Override
													public void onLoadCompleted(View container, String uri, Bitmap bitmap,
															BitmapDisplayConfig config, BitmapLoadFrom from) {
														BitmapDrawable bd = new BitmapDrawable(bitmap);
														((ImageView) container).setBackgroundDrawable(bd);
													}

													@Override
													public void onLoadFailed(View container, String uri, Drawable drawable) {
													}

													@Override
													public void onLoading(View container, String uri, BitmapDisplayConfig config,
																		  long total, long current) {
														super.onLoading(container, uri, config, total, current);
													}
												});
												view.setTag(i);
												view.setOnClickListener(new View.OnClickListener() {


													@Override
													public void onClick(View v) {
														Intent tobigpic = new Intent(HuizhenDetailAcitivty.this,
																CommonImgView.class);
														tobigpic.putStringArrayListExtra("imagesList", imgList);
														tobigpic.putExtra("postion", v.getTag() + "");
														
														startActivity(tobigpic);
													}
												});

												photo_view_layout_doctor.addView(view);
											}
										}
									} else if (!"".equals(huizhendetailbean.field_conclusion_pic)) {
										imgList.add(huizhendetailbean.field_conclusion_pic);
										ImageView view = new ImageView(HuizhenDetailAcitivty.this);
										view.setId((int) System.currentTimeMillis());
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
										view.setLayoutParams(params);											
										view.setScaleType(ImageView.ScaleType.FIT_XY);
										view.setPadding(5, 5, 5, 5);
										// 布局完成、图片加载
										
										bitmapUtils.display(view, huizhendetailbean.field_conclusion_pic,
												new BitmapLoadCallBack<View>() {
													
													@Override
													public void onLoadCompleted(View container, String uri, Bitmap bitmap,
															BitmapDisplayConfig config, BitmapLoadFrom from) {
														BitmapDrawable bd = new BitmapDrawable(bitmap);
														((ImageView) container).setBackgroundDrawable(bd);
													}
													
													@Override
													public void onLoadFailed(View container, String uri, Drawable drawable) {
													}
													
													@Override
													public void onLoading(View container, String uri,
															BitmapDisplayConfig config, long total, long current) {
														super.onLoading(container, uri, config, total, current);
													}
												});
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent tobigpic = new Intent(HuizhenDetailAcitivty.this,
														CommonImgView.class);
												tobigpic.putStringArrayListExtra("imagesList", imgList);
												tobigpic.putExtra("postion", "0");
												
												startActivity(tobigpic);
											}
										});
										photo_view_layout_doctor.addView(view);
									}

								}
							}
							// For states 20 and 0, the section shows payment details. Unlike most
							// other sections, a pay_time of "0" or an empty pay_sn shows the dash
							// here instead of a converted time or a blank field.
							if (huizhendetailbean.order_state == 20 || huizhendetailbean.order_state == 0) {
								LinearLayout order_state_layout_20_0 = (LinearLayout) findViewById(R.id.order_state_layout_20_0);														
								LinearLayout ll_buy_online = (LinearLayout) order_state_layout_20_0
										.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_20_0
										.findViewById(R.id.ll_buy_offline);
								order_state_layout_20_0.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time = (TextView) order_state_layout_20_0
										.findViewById(R.id.tv_buy_post_time);
								TextView tv_buy_price = (TextView) order_state_layout_20_0
										.findViewById(R.id.tv_buy_price);
								int a1 = (int) huizhendetailbean.order_price;
								if(a1 == huizhendetailbean.order_price){
									tv_buy_price.setText(""+a1);
								}else{
									tv_buy_price.setText("" + huizhendetailbean.order_price);
								}
								
								TextView tv_buy_way = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_way);
								TextView tv_buy_ID = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								if (huizhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝wap");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 3) {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									TextView tv_buy_post_time_offline = (TextView) order_state_layout_20_0
											.findViewById(R.id.tv_buy_post_time_offline);
									if (huizhendetailbean.pay_time != null) {
										if(huizhendetailbean.pay_time.equals("0")){
											tv_buy_post_time_offline.setText("——");
										}else{
											SystemUtils.getAgency();
											tv_buy_post_time_offline.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
											}
									}
									TextView tv_buy_ID_offline = (TextView) order_state_layout_20_0
											.findViewById(R.id.tv_buy_ID_offline);
									// pay_sn must be non-null whenever payment_type is 3, because
									// equals is called on it.
									if(huizhendetailbean.pay_sn.equals("")){
										tv_buy_ID_offline.setText("——");
									}else{
										tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
									}
								} else {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.GONE);
								}
								// The online pay time is filled after the payment-type branch. "0"
								// shows the dash, and any other non-null value must parse as a
								// long.
								if (huizhendetailbean.pay_time != null) {
									if(huizhendetailbean.pay_time.equals("0")){
										tv_buy_post_time.setText("——");
									}else{										
										tv_buy_post_time.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
									}
								}

							}
							// The state 21 section shows the pay time and number, a fixed refused
							// verdict, and the refusal reason, approval time and operator from
							// offline_info.
							if (huizhendetailbean.order_state == 21) {
								LinearLayout order_state_layout_21 = (LinearLayout) findViewById(R.id.order_state_layout_21);
								order_state_layout_21.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time = (TextView) order_state_layout_21
										.findViewById(R.id.tv_buy_post_time);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_ID = (TextView) order_state_layout_21.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								TextView tv_examine_time = (TextView) order_state_layout_21
										.findViewById(R.id.tv_examine_time);
								// offline_info must be non-null for state 21. approveTime, when
								// present, must parse as a long.
								if (huizhendetailbean.offline_info.approveTime != null) {
									tv_examine_time
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.offline_info.approveTime)));
								}
								TextView tv_examine_suggest = (TextView) order_state_layout_21
										.findViewById(R.id.tv_examine_suggest);
								tv_examine_suggest.setText("拒绝");
								TextView tv_judge_reason = (TextView) order_state_layout_21
										.findViewById(R.id.tv_judge_reason);
								tv_judge_reason.setText(huizhendetailbean.offline_info.refuseReason);
								TextView tv_examine_custom = (TextView) order_state_layout_21
										.findViewById(R.id.tv_examine_custom);
								tv_examine_custom.setText(huizhendetailbean.offline_info.approveOperator);

							}
							// States 30, 40 and 50 share one section that shows the payment
							// details and the doctor's remark.
							if (huizhendetailbean.order_state == 30 || huizhendetailbean.order_state == 40
									|| huizhendetailbean.order_state == 50) {
								LinearLayout order_state_layout_30_40_50 = (LinearLayout) findViewById(R.id.order_state_layout_30_40_50);
								order_state_layout_30_40_50.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time = (TextView) order_state_layout_30_40_50
										.findViewById(R.id.tv_buy_post_time);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_way = (TextView) order_state_layout_30_40_50.findViewById(R.id.tv_buy_way);
								TextView tv_buy_price = (TextView) order_state_layout_30_40_50
										.findViewById(R.id.tv_buy_price);
								int a1 = (int) huizhendetailbean.order_price;
								if(a1 == huizhendetailbean.order_price){
									tv_buy_price.setText(""+a1);
								}else{
									tv_buy_price.setText("" + huizhendetailbean.order_price);
								}
								LinearLayout ll_buy_online = (LinearLayout) order_state_layout_30_40_50
										.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_30_40_50
										.findViewById(R.id.ll_buy_offline);
								TextView tv_buy_ID = (TextView) order_state_layout_30_40_50.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								if (huizhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝wap");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 3) {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									TextView tv_buy_post_time_offline = (TextView) order_state_layout_30_40_50
											.findViewById(R.id.tv_buy_post_time_offline);
									if (huizhendetailbean.pay_time != null) {
										tv_buy_post_time_offline
												.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
									}
									TextView tv_buy_ID_offline = (TextView) order_state_layout_30_40_50
											.findViewById(R.id.tv_buy_ID_offline);
									tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
								} else {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.GONE);
								}
								TextView tv_doctor_examine_suggest = (TextView) order_state_layout_30_40_50
										.findViewById(R.id.tv_doctor_examine_suggest);
								tv_doctor_examine_suggest.setText(huizhendetailbean.doc_remark);
							}
							// State 60 fills the views named for the doctor with expert_info data
							// and consult_conclusion. The 70/80/90 section fills its doctor views
							// from field_info instead.
							if (huizhendetailbean.order_state == 60) {
								LinearLayout order_state_layout_60 = (LinearLayout) findViewById(R.id.order_state_layout_60);
								order_state_layout_60.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time = (TextView) order_state_layout_60
										.findViewById(R.id.tv_buy_post_time);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_way = (TextView) order_state_layout_60.findViewById(R.id.tv_buy_way);
								TextView tv_buy_price = (TextView) order_state_layout_60
										.findViewById(R.id.tv_buy_price);
								int a1 = (int) huizhendetailbean.order_price;
								if(a1 == huizhendetailbean.order_price){
									tv_buy_price.setText(""+a1);
								}else{
									tv_buy_price.setText("" + huizhendetailbean.order_price);
								}

								tv_buy_price.setText("" + huizhendetailbean.order_price);
								LinearLayout ll_buy_online = (LinearLayout) order_state_layout_60
										.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_60
										.findViewById(R.id.ll_buy_offline);
								TextView tv_buy_ID = (TextView) order_state_layout_60.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								if (huizhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝wap");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 3) {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									TextView tv_buy_post_time_offline = (TextView) order_state_layout_60
											.findViewById(R.id.tv_buy_post_time_offline);
									if (huizhendetailbean.pay_time != null) {
										tv_buy_post_time_offline
												.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
									}
									TextView tv_buy_ID_offline = (TextView) order_state_layout_60
											.findViewById(R.id.tv_buy_ID_offline);
									tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
								} else {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.GONE);
								}
								TextView tv_doctor_examine_suggest = (TextView) order_state_layout_60
										.findViewById(R.id.tv_doctor_examine_suggest);
								tv_doctor_examine_suggest.setText(huizhendetailbean.doc_remark);
								TextView tv_doctor_keshi_name = (TextView) order_state_layout_60
										.findViewById(R.id.tv_doctor_keshi_name);
								tv_doctor_keshi_name.setText(huizhendetailbean.expert_info.department);
								TextView tv_doctor_name_suggest = (TextView) order_state_layout_60
										.findViewById(R.id.tv_doctor_name_suggest);
								tv_doctor_name_suggest.setText(huizhendetailbean.expert_info.doc_name);
								TextView tv_doctor_suggest_suggest = (TextView) order_state_layout_60
										.findViewById(R.id.tv_doctor_suggest_suggest);
								tv_doctor_suggest_suggest.setText(huizhendetailbean.consult_conclusion);
								LinearLayout photo_view_layout_doctor = (LinearLayout) order_state_layout_60
										.findViewById(R.id.photo_view_layout_doctor);
								photo_view_layout_doctor.removeAllViews();
								// Pictures are split and shown under the same rules as the expert
								// strip in the 70/80/90 section.
								String[] images2= new String[0];
								if (huizhendetailbean.consult_conclusion_pic != null) {
									final ArrayList<String> imgList = new ArrayList<String>();
									if (huizhendetailbean.consult_conclusion_pic.contains("|")) {
										images2 = huizhendetailbean.consult_conclusion_pic.split("\\|");
										LogUtils.d("images" + images2.length);
										for (int i = 0; i < images2.length; i++) {
											if (images2[i] != null && !"".equals(images2[i])) {
												imgList.add(images2[i]);
												ImageView view = new ImageView(HuizhenDetailAcitivty.this);
												view.setId((int) System.currentTimeMillis());
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,
														160);
												view.setLayoutParams(params);
												view.setScaleType(ImageView.ScaleType.FIT_XY);
												view.setPadding(5, 5, 5, 5);
												LogUtils.d("images" + images2[i]);
												// 布局完成、图片加载
												bitmapUtils.display(view, images2[i], new BitmapLoadCallBack<View>() {

													@Override
													public void onLoadCompleted(View container, String uri, Bitmap bitmap,
																				BitmapDisplayConfig config, BitmapLoadFrom from) {
														BitmapDrawable bd = new BitmapDrawable(bitmap);
														((ImageView) container).setBackgroundDrawable(bd);
													}

													@Override
													public void onLoadFailed(View container, String uri, Drawable drawable) {
													}

													@Override
													public void onLoading(View container, String uri,
																		  BitmapDisplayConfig config, long total, long current) {
														super.onLoading(container, uri, config, total, current);
													}
												});

												view.setTag(i);
												view.setOnClickListener(new View.OnClickListener() {


													@Override
													public void onClick(View v) {
														Intent tobigpic = new Intent(HuizhenDetailAcitivty.this,
																CommonImgView.class);
														tobigpic.putStringArrayListExtra("imagesList", imgList);
														tobigpic.putExtra("postion", v.getTag() + "");
														startActivity(tobigpic);
													}
												});
												photo_view_layout_doctor.addView(view);

											}
										}
									} else if (!"".equals(huizhendetailbean.consult_conclusion_pic)) {
										ImageView view = new ImageView(HuizhenDetailAcitivty.this);
										view.setId((int) System.currentTimeMillis());
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
										view.setLayoutParams(params);
										view.setScaleType(ImageView.ScaleType.FIT_XY);
										view.setPadding(5, 5, 5, 5);
										imgList.add(huizhendetailbean.consult_conclusion_pic);
										// 布局完成、图片加载
										bitmapUtils.display(view, huizhendetailbean.consult_conclusion_pic,
												new BitmapLoadCallBack<View>() {

													@Override
													public void onLoadCompleted(View container, String uri, Bitmap bitmap,
																				BitmapDisplayConfig config, BitmapLoadFrom from) {
														BitmapDrawable bd = new BitmapDrawable(bitmap);
														((ImageView) container).setBackgroundDrawable(bd);
													}

													@Override
													public void onLoadFailed(View container, String uri, Drawable drawable) {
													}

													@Override
													public void onLoading(View container, String uri,
																		  BitmapDisplayConfig config, long total, long current) {
														super.onLoading(container, uri, config, total, current);
													}
												});
										view.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent tobigpic = new Intent(HuizhenDetailAcitivty.this,
														CommonImgView.class);
												tobigpic.putStringArrayListExtra("imagesList", imgList);
												tobigpic.putExtra("postion", "0");
												startActivity(tobigpic);
											}
										});
										photo_view_layout_doctor.addView(view);
									}

								}
							}
						}
						// Outside the refund_state 0 block: state 31 with refund_state 3, 4 or 5
						// shows the full refund record, including the approval time, applied and
						// actual amounts, approval reason and operator. Any other state 31 shows
						// the shorter section below. refund_info must be non-null in both.
						if (huizhendetailbean.order_state == 31
								&& (huizhendetailbean.refund_state == (3) || huizhendetailbean.refund_state == 4
								|| huizhendetailbean.refund_state == 5)) {
							LinearLayout order_state_layout_31_3_4_5 = (LinearLayout) findViewById(R.id.order_state_layout_31_3_4_5);
							order_state_layout_31_3_4_5.setVisibility(View.VISIBLE);
							TextView tv_buy_way = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_buy_way);
							TextView tv_buy_post_time = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_buy_post_time);
							if (huizhendetailbean.pay_time != null) {
								tv_buy_post_time
										.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
							}
							TextView tv_buy_price = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_buy_price);
							// The price is written here as the plain double, so 120.0 shows as
							// "120.0" rather than with the whole-number test used elsewhere.
							tv_buy_price.setText("" + huizhendetailbean.order_price);
							LinearLayout ll_buy_online = (LinearLayout) order_state_layout_31_3_4_5
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_31_3_4_5
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) order_state_layout_31_3_4_5.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(huizhendetailbean.pay_sn);
							if (huizhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_31_3_4_5
										.findViewById(R.id.tv_buy_post_time_offline);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time_offline
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) order_state_layout_31_3_4_5
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}
							TextView tv_doctor_refuse_reason = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_doctor_refuse_reason);
							tv_doctor_refuse_reason.setText(huizhendetailbean.refuse_reason);

							TextView tv_refund_apply_time = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_apply_time);
							if (huizhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(
										SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_apply_time)));
							}
							TextView tv_refund_reason = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_reason);
							tv_refund_reason.setText(huizhendetailbean.refund_info.refund_reason);
							TextView tv_refund_author = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_author);
							tv_refund_author.setText(huizhendetailbean.refund_info.refund_responsible);
							TextView tv_refund_price = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_price);
							// refund_fee is formatted for both the refund amount and the applied
							// amount below. The actual amount comes from refund_actual_fee.
							int a1 = (int) huizhendetailbean.refund_info.refund_fee;
							if(a1 == huizhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+a1);
							}else{
								tv_refund_price
									.setText("" + huizhendetailbean.refund_info.refund_fee);
							}
							TextView tv_refund_examine_time = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_examine_time);
							if (huizhendetailbean.refund_info.refund_approve_time != null) {
								tv_refund_examine_time.setText(SystemUtils
										.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_approve_time)));
							}
							TextView tv_apply_refund_price = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_apply_refund_price);
							int a2 = (int) huizhendetailbean.refund_info.refund_fee;
							if(a2 == huizhendetailbean.refund_info.refund_fee){
								tv_apply_refund_price.setText(""+a2);
							}else{
								tv_apply_refund_price.setText("" + huizhendetailbean.refund_info.refund_fee);
							}
							TextView tv_true_refund_price = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_true_refund_price);
							int a3 = (int) huizhendetailbean.refund_info.refund_actual_fee;
							if(a3 == huizhendetailbean.refund_info.refund_actual_fee){
								tv_true_refund_price.setText(""+a3);
							}else{
								tv_true_refund_price.setText("" + huizhendetailbean.refund_info.refund_actual_fee);
							}
							TextView tv_refund_examine_reason = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_examine_reason);
							tv_refund_examine_reason.setText(huizhendetailbean.refund_info.approve_reason);
							TextView tv_refund_examine_custom = (TextView) order_state_layout_31_3_4_5
									.findViewById(R.id.tv_refund_examine_custom);
							tv_refund_examine_custom.setText(huizhendetailbean.refund_info.refund_operator);

						} else if (huizhendetailbean.order_state == 31) {
							LinearLayout order_state_layout_31 = (LinearLayout) findViewById(R.id.order_state_layout_31);
							order_state_layout_31.setVisibility(View.VISIBLE);
							TextView tv_buy_way = (TextView) order_state_layout_31
									.findViewById(R.id.tv_buy_way);
							TextView tv_buy_post_time = (TextView) order_state_layout_31
									.findViewById(R.id.tv_buy_post_time);
							if (huizhendetailbean.pay_time != null) {
								tv_buy_post_time
										.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
							}
							TextView tv_buy_price = (TextView) order_state_layout_31
									.findViewById(R.id.tv_buy_price);
							int a3 = (int) huizhendetailbean.order_price;
							if(a3 == huizhendetailbean.order_price){
								tv_buy_price.setText(""+a3);
							}else{
								tv_buy_price.setText("" + huizhendetailbean.order_price);
							}
							LinearLayout ll_buy_online = (LinearLayout) order_state_layout_31
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_31
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) order_state_layout_31.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(huizhendetailbean.pay_sn);
							if (huizhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_31
										.findViewById(R.id.tv_buy_post_time_offline);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time_offline
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) order_state_layout_31
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}
							TextView tv_doctor_refuse_reason = (TextView) order_state_layout_31
									.findViewById(R.id.tv_doctor_refuse_reason);
							tv_doctor_refuse_reason.setText(huizhendetailbean.refuse_reason);

							TextView tv_refund_apply_time = (TextView) order_state_layout_31
									.findViewById(R.id.tv_refund_apply_time);
							if (huizhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(
										SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_apply_time)));
							}
							TextView tv_refund_reason = (TextView) order_state_layout_31
									.findViewById(R.id.tv_refund_reason);
							// The text shown as the refund reason is refund_responsible followed
							// by the not-approved-in-review phrase, not refund_reason.
							tv_refund_reason.setText(huizhendetailbean.refund_info.refund_responsible+"审核不通过");
							TextView tv_refund_author = (TextView) order_state_layout_31
									.findViewById(R.id.tv_refund_author);
							tv_refund_author.setText(huizhendetailbean.refund_info.refund_responsible);
							TextView tv_refund_price = (TextView) order_state_layout_31
									.findViewById(R.id.tv_refund_price);
							int a4 = (int) huizhendetailbean.refund_info.refund_fee;
							if(a4 == huizhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+a4);
							}else{
								tv_refund_price
									.setText("" + huizhendetailbean.refund_info.refund_fee);
							}

						}
						// State 41 splits the same way as 31. With refund_state 3, 4 or 5 it shows
						// the full refund record, plus the expert's refusal reason and the
						// doctor's remark; any other refund_state shows the shorter section below.
						if (huizhendetailbean.order_state == 41
								&& (huizhendetailbean.refund_state == 3 || huizhendetailbean.refund_state == 4
								|| huizhendetailbean.refund_state == 5)) {
							LinearLayout order_state_layout_41_3_4_5 = (LinearLayout) findViewById(R.id.order_state_layout_41_3_4_5);
							order_state_layout_41_3_4_5.setVisibility(View.VISIBLE);
							TextView tv_buy_post_time = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_buy_post_time);
							if (huizhendetailbean.pay_time != null) {
								tv_buy_post_time
										.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
							}
							TextView tv_buy_way = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_buy_way);
							TextView tv_buy_price = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_buy_price);
							int a5 = (int) huizhendetailbean.order_price;
							if(a5 == huizhendetailbean.order_price){
								tv_buy_price.setText(""+a5);
							}else{
								tv_buy_price.setText("" + huizhendetailbean.order_price);
							}
							LinearLayout ll_buy_online = (LinearLayout) order_state_layout_41_3_4_5
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_41_3_4_5
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) order_state_layout_41_3_4_5.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(huizhendetailbean.pay_sn);
							if (huizhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_41_3_4_5
										.findViewById(R.id.tv_buy_post_time_offline);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time_offline
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) order_state_layout_41_3_4_5
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
							} else {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.GONE);
							}
							TextView tv_expert_refuse_reason = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_expert_refuse_reason);
							// For state 41, refuse_reason goes into the expert's refusal view; for
							// state 31 it went into the doctor's.
							tv_expert_refuse_reason.setText(huizhendetailbean.refuse_reason);
							TextView tv_refund_apply_time = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_apply_time);
							if (huizhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(
										SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_apply_time)));
							}
							TextView tv_refund_reason = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_reason);
							tv_refund_reason.setText(huizhendetailbean.refund_info.refund_reason);
							TextView tv_refund_author = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_author);
							tv_refund_author.setText(huizhendetailbean.refund_info.refund_responsible);
							TextView tv_refund_price = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_price);
							int a6 = (int) huizhendetailbean.refund_info.refund_fee;
							if(a6 == huizhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+a6);
							}else{
								tv_refund_price.setText("" + huizhendetailbean.refund_info.refund_fee);
							}
							
							TextView tv_doctor_examine_suggest = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_doctor_examine_suggest);
							tv_doctor_examine_suggest.setText(huizhendetailbean.doc_remark);
							TextView tv_refund_examine_time = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_examine_time);
							if (huizhendetailbean.refund_info.refund_approve_time != null) {
								tv_refund_examine_time.setText(SystemUtils
										.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_approve_time)));
							}
							TextView tv_apply_refund_price = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_apply_refund_price);
							int a7 = (int) huizhendetailbean.refund_info.refund_fee;
							if(a7 == huizhendetailbean.refund_info.refund_fee){
								tv_apply_refund_price.setText(""+a7);
							}else{
								tv_apply_refund_price.setText("" + huizhendetailbean.refund_info.refund_fee);
							}
							
							TextView tv_true_refund_price = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_true_refund_price);
							int a8 = (int) huizhendetailbean.refund_info.refund_actual_fee;
							if(a8 == huizhendetailbean.refund_info.refund_actual_fee){
								tv_true_refund_price.setText(""+a8);
							}else{
								tv_true_refund_price.setText("" + huizhendetailbean.refund_info.refund_actual_fee);
							}
							
							TextView tv_refund_examine_reason = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_examine_reason);
							tv_refund_examine_reason.setText(huizhendetailbean.refund_info.approve_reason);
							TextView tv_refund_examine_custom = (TextView) order_state_layout_41_3_4_5
									.findViewById(R.id.tv_refund_examine_custom);
							tv_refund_examine_custom.setText(huizhendetailbean.refund_info.refund_operator);

						} else if (huizhendetailbean.order_state == 41) {
							// State 41 with any other refund_state builds its refund reason the
							// same way as state 31, from refund_responsible and the fixed phrase.
							LinearLayout order_state_layout_41 = (LinearLayout) findViewById(R.id.order_state_layout_41);
							order_state_layout_41.setVisibility(View.VISIBLE);
							TextView tv_buy_post_time = (TextView) order_state_layout_41
									.findViewById(R.id.tv_buy_post_time);
							if (huizhendetailbean.pay_time != null) {
								tv_buy_post_time
										.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
							}
							TextView tv_buy_way = (TextView) order_state_layout_41
									.findViewById(R.id.tv_buy_way);
							TextView tv_buy_price = (TextView) order_state_layout_41
									.findViewById(R.id.tv_buy_price);
							int a7 = (int) huizhendetailbean.order_price;
							if(a7 == huizhendetailbean.order_price){
								tv_buy_price.setText(""+a7);
							}else{
								tv_buy_price.setText("" + huizhendetailbean.order_price);
							}
							LinearLayout ll_buy_online = (LinearLayout) order_state_layout_41
									.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_41
									.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) order_state_layout_41.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(huizhendetailbean.pay_sn);
							if (huizhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (huizhendetailbean.payment_type == 3) {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_41
										.findViewById(R.id.tv_buy_post_time_offline);
								if (huizhendetailbean.pay_time != null) {
									tv_buy_post_time_offline
											.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) order_state_layout_41
										.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
							} else {
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.GONE);
							}
							TextView tv_expert_refuse_reason = (TextView) order_state_layout_41
									.findViewById(R.id.tv_expert_refuse_reason);
							tv_expert_refuse_reason.setText(huizhendetailbean.refuse_reason);
							TextView tv_refund_apply_time = (TextView) order_state_layout_41
									.findViewById(R.id.tv_refund_apply_time);
							if (huizhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(
										SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_apply_time)));
							}
							TextView tv_refund_reason = (TextView) order_state_layout_41
									.findViewById(R.id.tv_refund_reason);
							tv_refund_reason.setText(huizhendetailbean.refund_info.refund_responsible+"审核不通过");
							TextView tv_refund_author = (TextView) order_state_layout_41
									.findViewById(R.id.tv_refund_author);
							tv_refund_author.setText(huizhendetailbean.refund_info.refund_responsible);
							TextView tv_refund_price = (TextView) order_state_layout_41
									.findViewById(R.id.tv_refund_price);
							int a8 = (int) huizhendetailbean.refund_info.refund_fee;
							if(a8 == huizhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+a8);
							}else{
								tv_refund_price
									.setText("" + huizhendetailbean.refund_info.refund_fee);
							}

							TextView tv_doctor_examine_suggest = (TextView) order_state_layout_41
									.findViewById(R.id.tv_doctor_examine_suggest);
							tv_doctor_examine_suggest.setText(huizhendetailbean.doc_remark);
						}
						// The state sections above need refund_state 0. So an order outside states
						// 31 and 41 whose refund_state is 1, 2, 3, 4 or 5 shows one of these two
						// refund sections instead of a state section.
						if (huizhendetailbean.order_state != 31 && huizhendetailbean.order_state != 41) {
							// For refund_state 1 or 2: payment details plus the refund application
							// time, reason, responsible party and amount, with no approval fields.
							if (huizhendetailbean.refund_state == 1 || huizhendetailbean.refund_state == 2) {
								LinearLayout refund_state_layout_1_2 = (LinearLayout) findViewById(R.id.refund_state_layout_1_2);
								refund_state_layout_1_2.setVisibility(View.VISIBLE);
								TextView tv_buy_way = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_way);
								TextView tv_buy_price = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_buy_price);
								int a8 = (int) huizhendetailbean.order_price;
								if(a8 == huizhendetailbean.order_price){
									tv_buy_price.setText(""+a8);
								}else{
									tv_buy_price.setText("" + huizhendetailbean.order_price);
								}
								
								LinearLayout ll_buy_online = (LinearLayout) refund_state_layout_1_2
										.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) refund_state_layout_1_2
										.findViewById(R.id.ll_buy_offline);
								TextView tv_buy_ID = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								if (huizhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝wap");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 3) {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									TextView tv_buy_post_time_offline = (TextView) refund_state_layout_1_2
											.findViewById(R.id.tv_buy_post_time_offline);
									if (huizhendetailbean.pay_time != null) {
										tv_buy_post_time_offline
												.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
									}
									TextView tv_buy_ID_offline = (TextView) refund_state_layout_1_2
											.findViewById(R.id.tv_buy_ID_offline);
									tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
								} else {
									ll_buy_offline.setVisibility(View.GONE);
									ll_buy_online.setVisibility(View.GONE);
								}

								TextView tv_refund_apply_time = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_refund_apply_time);
								if (huizhendetailbean.refund_info.refund_apply_time != null) {
									tv_refund_apply_time.setText(SystemUtils
											.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_apply_time)));
								}
								TextView tv_refund_reason = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_refund_reason);
								tv_refund_reason.setText(huizhendetailbean.refund_info.refund_reason);
								TextView tv_refund_author = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_refund_author);
								tv_refund_author.setText(huizhendetailbean.refund_info.refund_responsible);
								TextView tv_refund_price = (TextView) refund_state_layout_1_2
										.findViewById(R.id.tv_refund_price);
								int a9 = (int) huizhendetailbean.refund_info.refund_fee;
								if(a9 == huizhendetailbean.refund_info.refund_fee){
									tv_refund_price.setText(""+a9);
								}else{
									tv_refund_price
									.setText("" + huizhendetailbean.refund_info.refund_fee);
								}
							}
							// For refund_state 3, 4 or 5: the same application fields plus the
							// review verdict, approval time, applied and actual amounts, approval
							// reason and operator.
							if (huizhendetailbean.refund_state == 3 || huizhendetailbean.refund_state == 4
									|| huizhendetailbean.refund_state == 5) {
								LinearLayout refund_state_layout_5_3_4 = (LinearLayout) findViewById(R.id.refund_state_layout_5_3_4);
								refund_state_layout_5_3_4.setVisibility(View.VISIBLE);
								TextView tv_buy_way = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_buy_way);
								TextView tv_buy_price = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_buy_price);
								int a10 = (int) huizhendetailbean.order_price;
								if(a10 == huizhendetailbean.order_price){
									tv_buy_price.setText(""+a10);
								}else{
									tv_buy_price.setText("" + huizhendetailbean.order_price);
								}
								LinearLayout ll_buy_online = (LinearLayout) refund_state_layout_5_3_4
										.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) refund_state_layout_5_3_4
										.findViewById(R.id.ll_buy_offline);
								TextView tv_buy_ID = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_buy_ID);
								tv_buy_ID.setText(huizhendetailbean.pay_sn);
								if (huizhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝wap");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (huizhendetailbean.payment_type == 3) {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									TextView tv_buy_post_time_offline = (TextView) refund_state_layout_5_3_4
											.findViewById(R.id.tv_buy_post_time_offline);
									if (huizhendetailbean.pay_time != null) {
										tv_buy_post_time_offline
												.setText(SystemUtils.conversionDate(Long.parseLong(huizhendetailbean.pay_time)));
									}
									TextView tv_buy_ID_offline = (TextView) refund_state_layout_5_3_4
											.findViewById(R.id.tv_buy_ID_offline);
									tv_buy_ID_offline.setText(huizhendetailbean.pay_sn);
								} else {
									ll_buy_offline.setVisibility(View.GONE);
									ll_buy_online.setVisibility(View.GONE);
								}
								TextView tv_refund_apply_time = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_apply_time);
								if (huizhendetailbean.refund_info.refund_apply_time != null) {
									tv_refund_apply_time.setText(SystemUtils
											.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_apply_time)));
								}
								TextView tv_refund_examine_suggest = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_examine_suggest);
								// approve_conclusion is shown as it comes from the server, without
								// mapping.
								tv_refund_examine_suggest.setText(huizhendetailbean.refund_info.approve_conclusion);
								TextView tv_refund_reason = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_reason);
								tv_refund_reason.setText(huizhendetailbean.refund_info.refund_reason);
								TextView tv_refund_author = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_author);
								tv_refund_author.setText(huizhendetailbean.refund_info.refund_responsible);
								TextView tv_refund_price = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_price);
								int a11 = (int) huizhendetailbean.refund_info.refund_fee;
								if(a11 == huizhendetailbean.refund_info.refund_fee){
									tv_refund_price.setText(""+a11);
								}else{
									tv_refund_price
										.setText("" + huizhendetailbean.refund_info.refund_fee);
								}

								TextView tv_refund_examine_time = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_examine_time);
								if (huizhendetailbean.refund_info.refund_approve_time != null) {
									tv_refund_examine_time.setText(SystemUtils
											.conversionDate(Long.parseLong(huizhendetailbean.refund_info.refund_approve_time)));
								}
								TextView tv_apply_refund_price = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_apply_refund_price);
								int a12 =(int) huizhendetailbean.refund_info.refund_fee;
								if(a12 == huizhendetailbean.refund_info.refund_fee){
									tv_apply_refund_price.setText(""+a12);
								}else{
									tv_apply_refund_price
									.setText("" + huizhendetailbean.refund_info.refund_fee);
								}

								TextView tv_true_refund_price = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_true_refund_price);
								// As elsewhere, a whole amount such as 50.0 shows as "50" and a
								// fractional one such as 49.9 shows as "49.9".
								int a13 = (int) huizhendetailbean.refund_info.refund_actual_fee;
								if(a13 == huizhendetailbean.refund_info.refund_actual_fee){
									tv_true_refund_price.setText(""+a13);
								}else{
									tv_true_refund_price
									.setText("" + huizhendetailbean.refund_info.refund_actual_fee);
								}

								TextView tv_refund_examine_reason = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_examine_reason);
								tv_refund_examine_reason.setText(huizhendetailbean.refund_info.approve_reason);
								TextView tv_refund_examine_custom = (TextView) refund_state_layout_5_3_4
										.findViewById(R.id.tv_refund_examine_custom);
								tv_refund_examine_custom.setText(huizhendetailbean.refund_info.refund_operator);

							}
						}

					}

				}
			}
		});
	}
}
