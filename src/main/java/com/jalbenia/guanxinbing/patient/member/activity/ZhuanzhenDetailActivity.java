/*
 * Shows the detail screen for one transfer (转诊) order: it fetches the order by id from the server,
 * parses the reply into a ZhuanzhenDetailBean, and fills the header fields, the case photos and
 * the state panels chosen by order_state and refund_state. The id comes from the launching Intent.
 * A non-empty relate_id overwrites order_id, so every later request uses it. The same lookup runs
 * again in onResume, after a successful payment or comment result, and after the confirm-service
 * POST succeeds. The bean from the last successful load is kept in zhuanzhendetailbean, and
 * btnBottom reads its order_state to pick the bottom button's action. Both network calls use
 * xUtils HttpUtils with caching turned off, and their callbacks toggle the loading and error
 * layouts inherited from BaseActivity.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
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
import com.jalbenia.guanxinbing.patient.member.bean.ZhuanzhenDetailBean;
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
 * 我的转诊 ——》转诊详情
 */
@SuppressWarnings("deprecation")
public class ZhuanzhenDetailActivity extends BaseActivity {
    /**
     * Request code for the payment screen; onActivityResult matches it to tell that a payment flow
     * came back and the detail has to be reloaded.
     */
    private static final int REQ_PAY = 1000;
    
    @ViewInject(R.id.llError)
    LinearLayout llError;
    Dialog dialog;
    
    @ViewInject(R.id.tv_order_number)//订单编号
    TextView tv_order_number;
    @ViewInject(R.id.tv_order_state)
    TextView tv_order_state;//订单状态
    @ViewInject(R.id.tv_order_time)
    TextView tv_order_time;//订单生成

    @ViewInject(R.id.tv_buy_time)
    TextView tv_buy_time;//购买时间
    
    @ViewInject(R.id.tv_order_doctor_name)
    TextView tv_order_doctor_name;//医院名称
    @ViewInject(R.id.tv_order_expert_name)
    TextView tv_order_expert_name;//专家姓名
    @ViewInject(R.id.tv_order_order_time)
    TextView tv_order_order_time;//预约时间
    
    @ViewInject(R.id.tv_huanzhe_name)
    TextView tv_huanzhe_name;//患者姓名
    @ViewInject(R.id.tv_huanzhe_sex)
    TextView tv_huanzhe_sex;//患者性别
    @ViewInject(R.id.tv_huanzhe_bir)
    TextView tv_huanzhe_bir;//患者年龄
    @ViewInject(R.id.tv_huanzhe_area)
    TextView tv_huanzhe_area;//所在城市
    @ViewInject(R.id.tv_huanzhe_name_flag)
    TextView tv_huanzhe_name_flag;//患者与当前用户的关系
    
    @ViewInject(R.id.tv_huanzhe_miaoshu)
    TextView tv_huanzhe_miaoshu;//患者病情描述
    
    /**
     * Container for the patient's case thumbnails; it is emptied and refilled on each successful
     * load, and hidden when case_pic is null or empty.
     */
    @ViewInject(R.id.photo_view_layout)
    LinearLayout photo_view_layout;
    
    @ViewInject(R.id.tv_order_price)
    TextView tv_order_price;
    /**
     * Set from the boolean "result" extra, default false; when true the title-bar back action goes
     * to StartActivity instead of simply finishing, see initView.
     */
    private boolean flag = false;
    /**
     * After onCreate this holds relate_id whenever that extra is non-empty, so the payment,
     * confirmation and comment actions in btnBottom all send the related id.
     */
    String order_id;	//当前订单号
    /**
     * Last parsed server reply; null until the first successful load and replaced by each later
     * one; btnBottom and all of the panel filling read from it.
     */
    ZhuanzhenDetailBean zhuanzhendetailbean;
    /**
     * Read in onCreate after initView; onResume, onActivityResult and postService each test it
     * again before choosing which id to reload.
     */
    String relate_id;           //关联订单id，存在时优先按它查询详情
    @ViewInject(R.id.tv_btn_sure)//底部操作按钮
    Button tv_btn_sure;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanzhen_detail_layout);
		// Must run after setContentView so the annotated fields and the @OnClick handler can be
		// resolved against the inflated layout.
		ViewUtils.inject(this);
		order_id = getIntent().getStringExtra("order_id");
		// The "result" flag only changes where the back button in the title bar leads; a missing
		// extra falls back to false.
		flag = getIntent().getBooleanExtra("result", false);
		initView();
		// When relate_id is non-empty it replaces order_id for the rest of this screen's life: an
		// order_id of "A" with relate_id "B" makes every later request use "B".
		relate_id = getIntent().getStringExtra("relate_id");
		if (relate_id != null && !"".equals(relate_id)){
			order_id = relate_id;
			// This first fetch is followed by another from onResume, which Android calls right
			// after onCreate and onStart.
			getHuizhenOrderDetail(relate_id);
		} else {
			getHuizhenOrderDetail(order_id);
		}
	}
	 
    public void initView() {
    	setTitle("预约详情");
		// Replaces the default back handling of the title bar with the choice below between going
		// to StartActivity and finishing.
		initTitleBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a true "result" extra, FLAG_ACTIVITY_CLEAR_TOP removes every activity above
				// an existing StartActivity in the task, this screen included, instead of stacking
				// a new one on top.
				if (flag == true) {
					Intent expertIntent = new Intent(ZhuanzhenDetailActivity.this,
							StartActivity.class);
					expertIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(expertIntent);
				} else {
					// Otherwise the screen just closes and the previous activity in the back stack
					// is shown.
					finish();
				}
			}
		});
    }
    
    @Override
    protected void onResume() {
    	// A missing uid (inherited from BaseActivity) ends the screen before any request is made;
    	// super.onResume is still called on this path because Android throws if an activity's
    	// onResume does not call through to super.
    	if(uid == null || "".equals(uid)){
    		finish();
    		super.onResume();
    		return;
    	}
    	// Reloads each time the screen returns to the foreground, so changes made on the payment,
    	// comment or other screens show up; relate_id is tested first to match the id chosen in
    	// onCreate.
    	if (relate_id != null && !"".equals(relate_id)){
			getHuizhenOrderDetail(relate_id);
		} else {
			getHuizhenOrderDetail(order_id);
		}
    	super.onResume();
    }
    
    @OnClick(R.id.tv_btn_sure) //"确定"按钮
    public void btnBottom(View view) {
    	// Relies on zhuanzhendetailbean from a successful load; the action is picked by
    	// order_state, and any state without a branch here makes the click do nothing.
    	if(zhuanzhendetailbean.order_state == 10){//去支付
    		// State 10 opens the payment screen with the order id, serial, doctor name and price
    		// as extras.
    		Intent intent = new Intent(ZhuanzhenDetailActivity.this,SubmitOrderAcitivity.class);
			intent.putExtra("type", 1);//1 转诊
			intent.putExtra("orderId", order_id);
			intent.putExtra("orderSn", zhuanzhendetailbean.order_sn);
			// Falls back to user_name when true_name is null and also writes that fallback into
			// the expert-name view, matching the rule getHuizhenOrderDetail uses for the header.
			if (zhuanzhendetailbean.doc_info.true_name == null) {
				tv_order_expert_name.setText(zhuanzhendetailbean.doc_info.user_name);//实名不存在则显示用户名
				intent.putExtra("doctorName", zhuanzhendetailbean.doc_info.user_name);
			} else {
				intent.putExtra("doctorName", zhuanzhendetailbean.doc_info.true_name);
			}
			// The float price is passed as text, so a price of 200 becomes "200.0" and 99.5
			// becomes "99.5".
			intent.putExtra("price", ""+zhuanzhendetailbean.order_price);
			intent.putExtra("from", "order");
			// The REQ_PAY result arrives in onActivityResult, which hides the button and reloads
			// the detail only when the result is RESULT_OK.
			startActivityForResult(intent, REQ_PAY);
    	} else if(zhuanzhendetailbean.order_state == 60){//去确认
    		// State 60 shows a two-button dialog through the inherited helper; its message says
    		// the money goes to the expert once confirmed, and the cancel listener only closes the
    		// dialog.
    		dialogShowRemind("", "点击确认后，钱将支付给专家", "取消", "确定", new DialogInterface.OnClickListener() {//取消
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		}, new DialogInterface.OnClickListener() {//"确定"
    			public void onClick(DialogInterface dialog, int which) {
    				// postService reloads the detail when the request succeeds, so the button
    				// label and panels move on to the new state.
    				postService(order_id);
    				dialog.dismiss();
    			}
    		});
    	} else if(zhuanzhendetailbean.order_state == 70){//去评论
    		// State 70 opens the comment screen with the order id, serial, price and the full
    		// bean.
    		Intent toComment = new Intent(ZhuanzhenDetailActivity.this,CommentActivity.class);
			toComment.putExtra("order_id", order_id);
			// The whole bean goes in as an extra, which the Intent API only accepts for
			// Serializable or Parcelable objects, so ZhuanzhenDetailBean has to remain one of
			// them.
			toComment.putExtra("ZhuanzhenDetailBean", zhuanzhendetailbean);
			toComment.putExtra("price", ""+zhuanzhendetailbean.order_price);
			toComment.putExtra("order_sn", zhuanzhendetailbean.order_sn);
			toComment.putExtra("flag", "2");
			// 1011 is the comment request code that onActivityResult checks; it is written as a
			// literal in both places, unlike REQ_PAY, so the two must change together.
			this.startActivityForResult(toComment, 1011);
    	} else if(zhuanzhendetailbean.order_state == 0){
    		// For state 0 the click only hides the button; nothing is opened.
    		tv_btn_sure.setVisibility(View.GONE);
    	} else if(zhuanzhendetailbean.order_state ==80){
    		// Sharing is opened only for a non-zero price, the same condition under which the
    		// detail load sets the 分享 label; no result is awaited from the share screen.
    		if(zhuanzhendetailbean.order_price!=0f){
    			Intent intent=new Intent(ZhuanzhenDetailActivity.this,CommentShareHBActivity.class);
    			intent.putExtra("order_sn",zhuanzhendetailbean.order_sn);
    	
    			startActivity(intent);
    		
    		}
    	}
    }
    /**
	 * 返回界面时会重新刷新
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// onActivityResult runs before onResume when this screen comes back, so onResume's reload
		// follows whatever happens here.
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers the extra reload; a cancelled payment or comment leaves the
		// screen to onResume's refresh.
		if(resultCode==RESULT_OK){
    		if(requestCode==REQ_PAY){//支付
    			Log.i("sysout", "ccccccccccc");
    			// INVISIBLE rather than GONE keeps the button's space in the layout while the
    			// reload decides its new label and visibility.
    			tv_btn_sure.setVisibility(View.INVISIBLE);
    			// Reload with the same id choice as onCreate so the new order state and panels
    			// appear after payment.
    			if (relate_id != null && !"".equals(relate_id)){
	    			getHuizhenOrderDetail(relate_id);
	    		} else {
	    			getHuizhenOrderDetail(order_id);
	    		}
    		}else if(requestCode==1011){//评论
    			// The comment flow uses the same hide-and-reload steps as the payment flow above.
    			tv_btn_sure.setVisibility(View.INVISIBLE);
    			if (relate_id != null && !"".equals(relate_id)){
	    			getHuizhenOrderDetail(relate_id);
	    		} else {
	    			getHuizhenOrderDetail(order_id);
	    		}
    		}
    	}
	}
    /**
     * 确认服务
     * @param order_id：订单id
     */
    public void postService(final String order_id) {
		String url = "http://app.example:52106/public/index.php/api/transfer/confirm-order";
		// xUtils HttpUtils takes the timeout in milliseconds here, 200000 or 200 seconds, ten
		// times the 20000 used by the detail request.
		HttpUtils http = new HttpUtils(200000);
		// The charset given to RequestParams is the one used to encode the form body parameters
		// added below.
		RequestParams params = new RequestParams("UTF-8");
		// The confirmation is sent for the inherited uid together with the order id passed in,
		// which callers take from the order_id field.
		params.addBodyParameter("user_id", uid);//用户id
		params.addBodyParameter("order_id", order_id);//订单id
		// An expiry of 0 stops xUtils from reusing a cached response, so each confirmation reaches
		// the server.
		http.configDefaultHttpCacheExpiry(0);
		// CommonUtil adds its common parameters to the same params object after the two
		// request-specific ones, before sending.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				// Failure only removes the loading layout and shows a toast; the displayed state
				// does not change, so the user can press the button again.
				dismissLoadingLayout();
				toastShort("确认服务失败，请重试");
			}

			@Override
			public void onStart() {
				// Shows the inherited loading layout while the POST runs; the reload that follows
				// a success is what removes it again.
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply body is not read; any success reloads the detail, and that reload's
				// own onSuccess dismisses the loading layout shown in onStart.
				if (relate_id != null && !"".equals(relate_id)){
	    			getHuizhenOrderDetail(relate_id);
	    		} else {
	    			getHuizhenOrderDetail(order_id);
	    		}
			}
		});
	}
    /**
	 * 获取转诊详情的接口
	 * @param order_id：订单ID
	 */
    public void getHuizhenOrderDetail(final String order_id) {
    	// {0} is the MessageFormat slot that receives the encoded order id.
    	String url = "http://app.example:52106/public/index.php/api/transfer/transfer-order-info?order_id={0}";
    	try {
			// The id is URL-encoded before it is put into the query so characters such as spaces
			// or & cannot split the query; "a b&c" becomes "a+b%26c", and a null id gives an empty
			// value. Passing a String also keeps MessageFormat from adding digit grouping as it
			// does for numbers.
			url = MessageFormat.format(url,  order_id == null ? ""
				    	: URLEncoder.encode(order_id, "UTF-8"), "");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch is there to
			// satisfy the checked exception.
			e.printStackTrace();
		}
    	// Connection timeout of 20000 ms for the detail request.
    	HttpUtils http = new HttpUtils(20000);
    	// Caching is turned off so each reload sees the order's current state and not an earlier
    	// reply.
    	http.configDefaultHttpCacheExpiry(0);
    	// CommonUtil rewrites the URL before sending, so the logged URL on the next line is the
    	// one actually requested.
    	url =  CommonUtil.getAgency().addUrlVersionSessionKey(ZhuanzhenDetailActivity.this, url);
    	LogUtils.d("zhuangzhenurl"+url);
    	http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure shows the network or system error layout, whose retry button calls this
				// method again with the same id and so passes through onStart and the loading
				// layout again.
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
				// checkLoginStatus, inherited from BaseActivity, checks the raw reply body before
				// it is parsed; a false result closes the screen instead of showing any data.
				if (!checkLoginStatus(ZhuanzhenDetailActivity.this, responseInfo.result)) {
					finish();
				}else{
				// Both layouts are removed here so that a successful retry after a failure also
				// clears the error layout.
				dismissLoadingLayout();
				dismissErrorLayout();
				if (responseInfo != null) {
					// JsonUtils turns the body into the bean; a null bean is treated as "no data"
					// and shown as the empty-state layout with its message.
					zhuanzhendetailbean = JsonUtils.parseZhuanzhenDetail(responseInfo.result);
					if (zhuanzhendetailbean == null) {
						showErrorLayout(R.drawable.icon_smile, "还没有相应的信息哦！", null);
					}else{
						// Clears the thumbnails from an earlier load; each reload that parses a
						// bean passes through here, so without this the case images would be added
						// a second time.
						photo_view_layout.removeAllViews();
						tv_order_number.setText(""+zhuanzhendetailbean.order_sn);
						tv_order_state.setText(zhuanzhendetailbean.order_state_name);
						// Timestamps come as numeric strings: "0" marks an unset time and shows a
						// dash, any other value is parsed as a long and formatted by SystemUtils,
						// and null leaves the view's text unchanged.
						if (zhuanzhendetailbean.add_time!=null) {//订单生成
							if (zhuanzhendetailbean.add_time.equals("0")) {
								tv_order_time.setText("——");
							}else{
								tv_order_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.add_time)));
							}
						}
						// The pay time follows the same null and "0" rules as the creation time
						// above.
						if (zhuanzhendetailbean.pay_time!=null) {//支付时间
							if (zhuanzhendetailbean.pay_time.equals("0")) {
								tv_buy_time.setText("——");
							}else{
								tv_buy_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
							}
						}
						
						// Expert name falls back to user_name when true_name is null, the same
						// rule btnBottom uses for the payment screen.
						if (zhuanzhendetailbean.doc_info.true_name == null) {
							tv_order_expert_name.setText(zhuanzhendetailbean.doc_info.user_name);//实名不存在则显示用户名
						}else{
							tv_order_expert_name.setText(zhuanzhendetailbean.doc_info.true_name);
						}
						// The hospital name comes from hos_info, which is nested inside the bean
						// like doc_info and patient_info.
						tv_order_doctor_name.setText(zhuanzhendetailbean.hos_info.hos_name);
						// service_day_stage 1 appends 上午, 2 appends 下午, and any other value,
						// including 0, appends 晚上; a service_date of "D" with stage 2 shows "D
						// 下午".
						if (zhuanzhendetailbean.service_day_stage==1) {
							tv_order_order_time.setText(zhuanzhendetailbean.service_date+" 上午");//预约时间
						} else if(zhuanzhendetailbean.service_day_stage==2){
							tv_order_order_time.setText(zhuanzhendetailbean.service_date+" 下午");//预约时间
						} else {
							tv_order_order_time.setText(zhuanzhendetailbean.service_date+" 晚上");//预约时间
						}

						// Patient name, gender and age are copied as received from patient_info,
						// with no formatting.
						tv_huanzhe_name.setText(zhuanzhendetailbean.patient_info.patient_name);
						tv_huanzhe_sex.setText(zhuanzhendetailbean.patient_info.patient_gender);
						tv_huanzhe_bir.setText(zhuanzhendetailbean.patient_info.patient_age);

						// 直辖市去掉前两个字
						if (zhuanzhendetailbean.patient_info.area_name != null
								&& (zhuanzhendetailbean.patient_info.area_name.startsWith("上海")
								||zhuanzhendetailbean.patient_info.area_name.startsWith("北京")
								||zhuanzhendetailbean.patient_info.area_name.startsWith("天津")
								||zhuanzhendetailbean.patient_info.area_name.startsWith("重庆"))){
							// Names that start with one of the four listed cities lose their first
							// two characters, so "上海浦东新区" shows "浦东新区"; any other name, or null,
							// is set unchanged.
							tv_huanzhe_area.setText(zhuanzhendetailbean.patient_info.area_name.substring(2,zhuanzhendetailbean.patient_info.area_name.length()));
						}else{
							tv_huanzhe_area.setText(zhuanzhendetailbean.patient_info.area_name);
						}
						// Shows how the patient is related to the logged-in user, taken from
						// patient_relate as sent by the server.
						tv_huanzhe_name_flag.setText(zhuanzhendetailbean.patient_info.patient_relate);

						tv_huanzhe_miaoshu.setText(zhuanzhendetailbean.case_content);
						// Whole prices drop the decimal part: 200.0 casts to 200, compares equal
						// and shows "￥200", while 99.5 casts to 99, differs and shows "￥99.5". The
						// panels below repeat the same cast-and-compare rule for their amounts.
						int aaa=(int)zhuanzhendetailbean.order_price;
						if(aaa==zhuanzhendetailbean.order_price){//价格
							tv_order_price.setText("￥"+aaa);
						
						}else{
							tv_order_price.setText("￥"+zhuanzhendetailbean.order_price);
						}
						
						LogUtils.d("zhuanzhendetailbean.order_state"+zhuanzhendetailbean.order_state);
						// case_pic holds one URL or several joined by "|"; null or empty hides the
						// thumbnail row.
						if (zhuanzhendetailbean.case_pic != null && !"".equals(zhuanzhendetailbean.case_pic)) {
							// imgList is shared by every click listener built in this load, so the
							// image viewer receives all URLs of the row.
							final ArrayList<String> imgList = new ArrayList<String>();//图片url集合
							if (zhuanzhendetailbean.case_pic.contains("|")) {
								// split takes a regular expression in which a bare | means
								// alternation, hence the escape; the empty piece in "a||b" is
								// skipped by the check below.
								String[] images = zhuanzhendetailbean.case_pic.split("\\|");
								LogUtils.d("images"+images.length);
								for (int i = 0; i < images.length; i++) {
									if (images[i] != null && !"".equals(images[i])) {
										imgList.add(images[i]);
										ImageView view = new ImageView(ZhuanzhenDetailActivity.this);
										view.setId((int) System.currentTimeMillis());
										// LayoutParams takes raw pixel sizes, so each thumbnail is
										// 160 by 160 pixels with 5 pixels of padding on every
										// side.
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
										view.setLayoutParams(params);
										view.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸全部进去
										view.setPadding(5, 5, 5, 5);// 设置每个图片之间的间距
										LogUtils.d("images"+images[i]);
										
										// bitmapUtils is inherited; on completion the bitmap
										// becomes the view's background rather than its image, and
										// a failed load leaves the cell empty.
										bitmapUtils.display(view, images[i],
												new BitmapLoadCallBack<View>() {
                                                    @Override
                                                    public void onLoadCompleted(View view, String s, Bitmap bitmap,
                                                                                BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                        ((ImageView) view).setBackgroundDrawable(bd);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(View view, String s, Drawable drawable) {}
                                                    @Override
                                                    public void onLoading(View container, String uri,
                                                                          BitmapDisplayConfig config, long total, long current) {
                                                        super.onLoading(container, uri, config, total, current);
                                                    }
                                                });
										// The tag carries the loop index i, which the click
										// handler sends as the "postion" string extra so the
										// viewer can open at that picture.
										view.setTag(i);
										view.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Opens CommonImgView with the full list of this row
												// and the tapped picture's position as text.
												Intent tobigpic = new Intent(ZhuanzhenDetailActivity.this ,CommonImgView.class);
												tobigpic.putStringArrayListExtra("imagesList", imgList);
												tobigpic.putExtra("postion", ""+v.getTag());
												startActivity(tobigpic);
											}
										});
										// Thumbnails are added in the order of the split pieces,
										// so the row follows the order of the URLs in case_pic.
										photo_view_layout.addView(view);
									}
								}
							}else{
								// Without a "|" the whole string is taken as one URL, and its
								// listener sends position "0".
								ImageView view = new ImageView(ZhuanzhenDetailActivity.this);
								view.setId((int) System.currentTimeMillis());
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
								view.setLayoutParams(params);
								view.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸全部进去
								view.setPadding(5, 5, 5, 5);// 设置每个图片之间的间距
								 imgList.add(zhuanzhendetailbean.case_pic);
								bitmapUtils.display(view, zhuanzhendetailbean.case_pic,
										new BitmapLoadCallBack<View>() {
                                            @Override
                                            public void onLoadCompleted(View view, String s, Bitmap bitmap,
                                                                        BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                                BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                ((ImageView) view).setBackgroundDrawable(bd);
                                            }

                                            @Override
                                            public void onLoadFailed(View view, String s, Drawable drawable) {}
                                            @Override
                                            public void onLoading(View container, String uri,
                                                                  BitmapDisplayConfig config, long total, long current) {
                                                super.onLoading(container, uri, config, total, current);
                                            }
                                        });

								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent tobigpic = new Intent(ZhuanzhenDetailActivity.this ,CommonImgView.class);
										tobigpic.putStringArrayListExtra("imagesList", imgList);
										tobigpic.putExtra("postion", "0");
										startActivity(tobigpic);
									}
								});
								photo_view_layout.addView(view);
							}
						}else{
							// With no case pictures the thumbnail container is hidden.
							photo_view_layout.setVisibility(View.GONE);
						}
						
						// Here only the pay state sets the button; the labels for states 60, 70
						// and 80 are set further down, and only when refund_state is 0.
						if (zhuanzhendetailbean.order_state == 10) {//去支付
							tv_btn_sure.setVisibility(View.VISIBLE);
							tv_btn_sure.setText("支付");
						}
						
						/***************************************************订单状态31，退款状态3/4/5*****************************************************************/
						if(zhuanzhendetailbean.order_state == 31 && (zhuanzhendetailbean.refund_state == 3 || zhuanzhendetailbean.refund_state == 4 || zhuanzhendetailbean.refund_state == 5)){
							// Order state 31 with refund_state 3, 4 or 5 has its own panel; the
							// else-if below covers 31 with any other refund_state, and the != 31
							// test after that keeps the general refund panels from also showing
							// for state 31.
							LinearLayout zhuanzhen_state_layout_31_3_4_5 = (LinearLayout) findViewById(R.id.zhuanzhen_order_layout_31_3_4_5);
							zhuanzhen_state_layout_31_3_4_5.setVisibility(View.VISIBLE);
							
							// Child views are looked up inside the panel and not the whole window
							// because several panels reuse the same ids such as tv_buy_price and
							// tv_buy_way; a window-wide lookup returns the first match, which can
							// belong to another panel.
							TextView tv_buy_post_time = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_buy_post_time);//支付时间
							if (zhuanzhendetailbean.pay_time != null) {
								tv_buy_post_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));//支付时间
							}
							
							TextView tv_buy_price = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_buy_price);//订单金额
							// Order amount without the ￥ sign, using the same whole-number rule as
							// the header price.
							int aaa1=(int)zhuanzhendetailbean.order_price;
							if(aaa1==zhuanzhendetailbean.order_price){
								tv_buy_price.setText(""+aaa1);
							}else{
								tv_buy_price.setText(""+zhuanzhendetailbean.order_price);
							}
							
							TextView tv_buy_way = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_buy_way);//支付方式
							LinearLayout ll_buy_online = (LinearLayout) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.ll_buy_offline);
							
							TextView tv_buy_ID = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_buy_ID);//支付ID
							// The payment serial is set first; the payment_type 99 branch then
							// overwrites it with a dash.
							tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
							// payment_type 1, 2 and 4 show an online method label and hide the
							// offline row; 99 shows dashes for method and serial; 3 (offline)
							// hides the online row and fills the offline time and serial; any
							// other value hides both rows. Each panel below repeats this mapping.
							if (zhuanzhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 3){//线下支付
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								
								TextView tv_buy_post_time_offline = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_buy_post_time_offline);
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}
							
							TextView tv_expert_refuse_reason = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_expert_refuse_reason);//专家拒绝原因
							// Shows the expert's refusal reason taken from the bean's top level,
							// next to the refund details.
							tv_expert_refuse_reason.setText(zhuanzhendetailbean.refuse_reason);
							
							TextView tv_refund_apply_time = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_apply_time);//退款申请时间
							// The refund request time is formatted only when refund_apply_time is
							// present; null leaves the layout's text unchanged.
							if (zhuanzhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.refund_info.refund_apply_time)));
							}
							
							TextView tv_refund_reason = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_reason);//退款原因
							tv_refund_reason.setText(zhuanzhendetailbean.refund_info.refund_reason);
							TextView tv_refund_author = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_author);//责任方
							tv_refund_author.setText(zhuanzhendetailbean.refund_info.refund_responsible);
							
							TextView tv_refund_price = (TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_price);//退款金额
							// Refund amount from refund_info, shown with the whole-number rule
							// used for prices.
							int aaa2=(int)zhuanzhendetailbean.refund_info.refund_fee;
							if(aaa2==zhuanzhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+aaa2);
							}else{
								tv_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_fee);
							}
					
							TextView refund_approve_time=(TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_examine_time);//审批时间
							if (zhuanzhendetailbean.refund_info.refund_approve_time!=null) {
								// The approval time goes through the static conversionDate, unlike
								// the getAgency() calls used for the other timestamps.
								refund_approve_time.setText(SystemUtils.conversionDate(Long.parseLong(zhuanzhendetailbean.refund_info.refund_approve_time))); 
							}
							//申请退款金额
							TextView apply_refund_price=(TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_apply_refund_price);
							// The requested refund amount is filled from refund_fee, the same
							// field as the refund amount above.
							int aaa3=(int)zhuanzhendetailbean.refund_info.refund_fee;
							if(aaa3==zhuanzhendetailbean.refund_info.refund_fee){
								apply_refund_price.setText(""+aaa3);
							}else{
								apply_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_fee);
							}
							TextView true_refund_price=(TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_true_refund_price);//实退款金额
							// Actually refunded amount, from refund_actual_fee, with the same
							// whole-number rule.
							int aaa4=(int)zhuanzhendetailbean.refund_info.refund_actual_fee;
							if(aaa4==zhuanzhendetailbean.refund_info.refund_actual_fee){
								true_refund_price.setText(""+aaa4);
							}else{
								true_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_actual_fee);
							}
							//审批原因
							TextView refund_approve_reason=(TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_examine_reason);//审批原因
							// Approval reason and approving operator close this panel; they come
							// from refund_info as sent.
							refund_approve_reason.setText(zhuanzhendetailbean.refund_info.approve_reason);
							//审批人
							TextView refund_operator=(TextView) zhuanzhen_state_layout_31_3_4_5.findViewById(R.id.tv_refund_examine_custom);//审批人
							refund_operator.setText(zhuanzhendetailbean.refund_info.refund_operator);
						}
						
						/***************************************************订单状态31，其他退款状态*****************************************************************/
						else if(zhuanzhendetailbean.order_state == 31){
							// State 31 with another refund_state shows payment, refusal and refund
							// request details but no approval fields.
							LinearLayout zhuanzhen_state_layout_31 = (LinearLayout) findViewById(R.id.zhuanzhen_state_layout_31);
							zhuanzhen_state_layout_31.setVisibility(View.VISIBLE);
							
							TextView tv_buy_post_time = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_buy_post_time);//支付时间
							if (zhuanzhendetailbean.pay_time != null) {
								tv_buy_post_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));//支付时间
							}
							
							TextView tv_buy_price = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_buy_price);//订单金额
							int aaa1=(int)zhuanzhendetailbean.order_price;
							if(aaa1==zhuanzhendetailbean.order_price){
								tv_buy_price.setText(""+aaa1);
							}else{
								tv_buy_price.setText(""+zhuanzhendetailbean.order_price);
							}
							
							TextView tv_buy_way = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_buy_way);//支付方式
							LinearLayout ll_buy_online = (LinearLayout) zhuanzhen_state_layout_31.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) zhuanzhen_state_layout_31.findViewById(R.id.ll_buy_offline);
							
							TextView tv_buy_ID = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_buy_ID);//支付ID
							tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
							if (zhuanzhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 3){//线下支付
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								
								TextView tv_buy_post_time_offline = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_buy_post_time_offline);
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}
							
							TextView tv_expert_refuse_reason = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_expert_refuse_reason);//专家拒绝原因
							tv_expert_refuse_reason.setText(zhuanzhendetailbean.refuse_reason);
							
							TextView tv_refund_apply_time = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_refund_apply_time);//退款申请时间
							if (zhuanzhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.refund_info.refund_apply_time)));
							}
							
							TextView tv_refund_reason = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_refund_reason);//退款原因
							tv_refund_reason.setText(zhuanzhendetailbean.refund_info.refund_reason);
							TextView tv_refund_author = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_refund_author);//责任方
							tv_refund_author.setText(zhuanzhendetailbean.refund_info.refund_responsible);
							
							TextView tv_refund_price = (TextView) zhuanzhen_state_layout_31.findViewById(R.id.tv_refund_price);//退款金额
							int aaa2=(int)zhuanzhendetailbean.refund_info.refund_fee;
							if(aaa2==zhuanzhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+aaa2);
							}else{
								tv_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_fee);
							}
						}
						// Skips the general refund panels for state 31, whose refund data is
						// already shown by one of the two panels above.
						if(zhuanzhendetailbean.order_state != 31){
						/********************************退款状态1/2******************************************/
						if(zhuanzhendetailbean.refund_state == 1 || zhuanzhendetailbean.refund_state == 2){
							LinearLayout refund_state_layout_1_2 = (LinearLayout) findViewById(R.id.refund_state_layout_1_2);
							refund_state_layout_1_2.setVisibility(View.VISIBLE);
							TextView tv_buy_way = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_way);
							TextView tv_buy_price = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_price);
							int aaa1=(int)zhuanzhendetailbean.order_price;
							if(aaa1==zhuanzhendetailbean.order_price){
								tv_buy_price.setText(""+aaa1);
							}else{
								tv_buy_price.setText(""+zhuanzhendetailbean.order_price);
							}
							LinearLayout ll_buy_online = (LinearLayout) refund_state_layout_1_2.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) refund_state_layout_1_2.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
							if (zhuanzhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							}
							else if (zhuanzhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 3){//线下支付
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								
								TextView tv_buy_post_time_offline = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_post_time_offline);
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}
							
							TextView tv_refund_apply_time = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_refund_apply_time);//退款申请时间
							if (zhuanzhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.refund_info.refund_apply_time)));
							}
							
							TextView tv_refund_reason = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_refund_reason);//退款原因
							tv_refund_reason.setText(zhuanzhendetailbean.refund_info.refund_reason);
							TextView tv_refund_author = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_refund_author);//责任方
							tv_refund_author.setText(zhuanzhendetailbean.refund_info.refund_responsible);
							
							TextView tv_refund_price = (TextView) refund_state_layout_1_2.findViewById(R.id.tv_refund_price);//退款金额
							int aaa2=(int)zhuanzhendetailbean.refund_info.refund_fee;
							if(aaa2==zhuanzhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+aaa2);
							}else{
								tv_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_fee);
							}
						}
						/********************************退款状态3/4/5******************************************/
						if(zhuanzhendetailbean.refund_state == 3 || zhuanzhendetailbean.refund_state == 4 || zhuanzhendetailbean.refund_state == 5){
							// refund_state 3, 4 or 5 also adds the approval conclusion, time,
							// reason and operator, and the requested and actual refund amounts.
							LinearLayout refund_state_layout_5_3_4 = (LinearLayout) findViewById(R.id.refund_state_layout_5_3_4);
							refund_state_layout_5_3_4.setVisibility(View.VISIBLE);
							
							TextView tv_buy_way = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_buy_way);
							TextView tv_buy_price = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_buy_price);
							int aaa1=(int)zhuanzhendetailbean.order_price;
							if(aaa1==zhuanzhendetailbean.order_price){
								tv_buy_price.setText(""+aaa1);
							}else{
								tv_buy_price.setText(""+zhuanzhendetailbean.order_price);
							}
							LinearLayout ll_buy_online = (LinearLayout) refund_state_layout_5_3_4.findViewById(R.id.ll_buy_online);
							LinearLayout ll_buy_offline = (LinearLayout) refund_state_layout_5_3_4.findViewById(R.id.ll_buy_offline);
							TextView tv_buy_ID = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_buy_ID);
							tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
							if (zhuanzhendetailbean.payment_type == 1) {
								tv_buy_way.setText("支付宝wap");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 2) {
								tv_buy_way.setText("支付宝快捷");
								ll_buy_offline.setVisibility(View.GONE);
							} 	else if (zhuanzhendetailbean.payment_type == 4) {
								tv_buy_way.setText("银联支付");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 99) {
								tv_buy_way.setText("——");
								tv_buy_ID.setText("——");
								ll_buy_offline.setVisibility(View.GONE);
							} else if (zhuanzhendetailbean.payment_type == 3){//线下支付
								ll_buy_online.setVisibility(View.GONE);
								ll_buy_offline.setVisibility(View.VISIBLE);
								
								TextView tv_buy_post_time_offline = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_buy_post_time_offline);
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
							} else {
								ll_buy_offline.setVisibility(View.GONE);
								ll_buy_online.setVisibility(View.GONE);
							}
							
							TextView tv_refund_apply_time = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_apply_time);//退款申请时间
							if (zhuanzhendetailbean.refund_info.refund_apply_time != null) {
								tv_refund_apply_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.refund_info.refund_apply_time)));
							}
							
							TextView tv_refund_examine_suggest = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_examine_suggest);//审批结论
							// Approval conclusion as text from refund_info, shown above the refund
							// reason.
							tv_refund_examine_suggest.setText(zhuanzhendetailbean.refund_info.approve_conclusion);
							TextView tv_refund_reason = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_reason);//退款原因
							tv_refund_reason.setText(zhuanzhendetailbean.refund_info.refund_reason);
							TextView tv_refund_author = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_author);//责任方
							tv_refund_author.setText(zhuanzhendetailbean.refund_info.refund_responsible);
							
							TextView tv_refund_price = (TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_price);//退款金额
							int aaa2=(int)zhuanzhendetailbean.refund_info.refund_fee;
							if(aaa2==zhuanzhendetailbean.refund_info.refund_fee){
								tv_refund_price.setText(""+aaa2);
							}else{
								tv_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_fee);
							}
							TextView refund_approve_time=(TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_examine_time);//审批时间
							if (zhuanzhendetailbean.refund_info.refund_approve_time!=null) {
								refund_approve_time.setText(SystemUtils.conversionDate(Long.parseLong(zhuanzhendetailbean.refund_info.refund_approve_time))); 
							}
							//申请退款金额
							TextView apply_refund_price=(TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_apply_refund_price);
							int aaa3=(int)zhuanzhendetailbean.refund_info.refund_fee;
							if(aaa3==zhuanzhendetailbean.refund_info.refund_fee){
								apply_refund_price.setText(""+aaa3);
							}else{
								apply_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_fee);
							}
							TextView true_refund_price=(TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_true_refund_price);//实退款金额
							int aaa4=(int)zhuanzhendetailbean.refund_info.refund_actual_fee;
							if(aaa4==zhuanzhendetailbean.refund_info.refund_actual_fee){
								true_refund_price.setText(""+aaa4);
							}else{
								true_refund_price.setText(""+zhuanzhendetailbean.refund_info.refund_actual_fee);
							}
							//审批原因
							TextView refund_approve_reason=(TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_examine_reason);//审批原因
							refund_approve_reason.setText(zhuanzhendetailbean.refund_info.approve_reason);
							//审批人
							TextView refund_operator=(TextView) refund_state_layout_5_3_4.findViewById(R.id.tv_refund_examine_custom);//审批人
							refund_operator.setText(zhuanzhendetailbean.refund_info.refund_operator);
						}
						}
						
						/********************************退款状态0******************************************/
						if(zhuanzhendetailbean.refund_state == 0){
							/**********************订单状态20*******************/
							if(zhuanzhendetailbean.order_state == 20){
								// Only with refund_state 0 are the order-progress panels and the
								// 60, 70 and 80 button labels shown; order_state 20 fills the
								// panel with id order_state_layout_11 with the offline payment
								// time and serial.
								LinearLayout order_state_layout_11 = (LinearLayout) findViewById(R.id.order_state_layout_11);
								order_state_layout_11.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time_offline = (TextView) order_state_layout_11.findViewById(R.id.tv_buy_post_time_offline);
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
								}
								TextView tv_buy_ID_offline = (TextView) order_state_layout_11.findViewById(R.id.tv_buy_ID_offline);
								tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
								
							}
							/**********************订单状态21*******************/
							if(zhuanzhendetailbean.order_state == 21){
								// Order state 21 shows payment time, serial and the offline
								// approval details from offline_info.
								LinearLayout order_state_layout_21 = (LinearLayout) findViewById(R.id.order_state_layout_21);
								order_state_layout_21.setVisibility(View.VISIBLE);
								TextView tv_buy_post_time = (TextView) order_state_layout_21.findViewById(R.id.tv_buy_post_time);//支付时间
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));//支付时间
								}
								
								TextView tv_buy_ID = (TextView) order_state_layout_21.findViewById(R.id.tv_buy_ID);//支付ID
								tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
								
								TextView tv_examine_time = (TextView) order_state_layout_21.findViewById(R.id.tv_examine_time);//审批时间
								// approveTime is a numeric string that is parsed as a long and
								// formatted by the static conversionDate.
								tv_examine_time.setText(SystemUtils.conversionDate(Long.parseLong(zhuanzhendetailbean.offline_info.approveTime)));
								
								TextView tv_examine_suggest = (TextView) order_state_layout_21.findViewById(R.id.tv_examine_suggest);//审批结果
								// The approval result is fixed to 拒绝 for this state instead of
								// being read from the bean.
								tv_examine_suggest.setText("拒绝");
								TextView tv_judge_reason = (TextView) order_state_layout_21.findViewById(R.id.tv_judge_reason);//审批理由
								tv_judge_reason.setText(zhuanzhendetailbean.offline_info.refuseReason);
								TextView tv_examine_custom = (TextView) order_state_layout_21.findViewById(R.id.tv_examine_custom);//审批人
								tv_examine_custom.setText(zhuanzhendetailbean.offline_info.approveOperator);
							}
							/**********************订单状态0/30/40/50*******************/
							if(zhuanzhendetailbean.order_state == 0 || zhuanzhendetailbean.order_state == 30 || zhuanzhendetailbean.order_state == 40 || zhuanzhendetailbean.order_state == 50)
							{
								// States 0, 30, 40 and 50 share one payment-details panel.
								LinearLayout order_state_layout_20_0 = (LinearLayout) findViewById(R.id.order_state_layout_20_0);
								order_state_layout_20_0.setVisibility(View.VISIBLE);
								
								TextView tv_buy_post_time = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_post_time);//支付时间
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));//支付时间
								}
								
								TextView tv_buy_price = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_price);//订单金额
								int aaa1=(int)zhuanzhendetailbean.order_price;
								if(aaa1==zhuanzhendetailbean.order_price){
									tv_buy_price.setText(""+aaa1);
								}else{
									tv_buy_price.setText(""+zhuanzhendetailbean.order_price);
								}
								
								TextView tv_buy_way = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_way);//支付方式
								LinearLayout ll_buy_online = (LinearLayout) order_state_layout_20_0.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) order_state_layout_20_0.findViewById(R.id.ll_buy_offline);
								
								TextView tv_buy_ID = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_ID);//支付ID
								// An empty pay_sn shows a dash; this panel also maps payment_type
								// 1 to a different label than the refund panels do.
								if (zhuanzhendetailbean.pay_sn.equals("")) {
									tv_buy_ID.setText("——");
								}else{
									tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
								}
								if (zhuanzhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (zhuanzhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								}
								else if (zhuanzhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (zhuanzhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (zhuanzhendetailbean.payment_type == 3){//线下支付
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									
									TextView tv_buy_post_time_offline = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_post_time_offline);
									if (zhuanzhendetailbean.pay_time != null) {
										// Among the panels, only this offline branch also turns a
										// "0" pay_time into a dash.
										if (zhuanzhendetailbean.pay_time.equals("0")) {
											tv_buy_post_time_offline.setText("——");
										}else{
											tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
										}
									}
									TextView tv_buy_ID_offline = (TextView) order_state_layout_20_0.findViewById(R.id.tv_buy_ID_offline);
									if (zhuanzhendetailbean.pay_sn.equals("")) {
										tv_buy_ID_offline.setText("——");
									}else{
										tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
									}
								} else {
									ll_buy_offline.setVisibility(View.GONE);
									ll_buy_online.setVisibility(View.GONE);
								}
								
							}
							LogUtils.d("zhuanzhendetailbean.order_state"+zhuanzhendetailbean.order_state);
							/*************订单状态60/70/80*****************************************/
							if(zhuanzhendetailbean.order_state == 60 || zhuanzhendetailbean.order_state == 70 || zhuanzhendetailbean.order_state == 80){
								// Each of these states sets the label that btnBottom expects: 60
								// leads to the confirm dialog, 70 to the comment screen and 80 to
								// sharing; state 80 with a zero price leaves the button as it was.
								if (zhuanzhendetailbean.order_state == 60) {
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("确认服务");//去确认
								} else if (zhuanzhendetailbean.order_state == 70) {
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("评价");//去评论
								} else if (zhuanzhendetailbean.order_state == 80 && zhuanzhendetailbean.order_price!=0f) {
									tv_btn_sure.setVisibility(View.VISIBLE);
									tv_btn_sure.setText("分享");//去分享
								}
								
								// States 60, 70 and 80 share a panel with payment details plus the
								// doctor's department, name, hospital and conclusion.
								LinearLayout zhuanzhen_state_layout_60_70_80 = (LinearLayout) findViewById(R.id.zhuanzhen_state_layout_60_70_80);
								zhuanzhen_state_layout_60_70_80.setVisibility(View.VISIBLE);
								
								TextView tv_buy_post_time = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_buy_post_time);//支付时间
								if (zhuanzhendetailbean.pay_time != null) {
									tv_buy_post_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));//支付时间
								}
								
								TextView tv_buy_price = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_buy_price);//订单金额
								// Here the price is shown as the raw float, so 200 appears as
								// "200.0" rather than "200".
								tv_buy_price.setText(""+zhuanzhendetailbean.order_price);
								
								TextView tv_buy_way = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_buy_way);//支付方式
								LinearLayout ll_buy_online = (LinearLayout) zhuanzhen_state_layout_60_70_80.findViewById(R.id.ll_buy_online);
								LinearLayout ll_buy_offline = (LinearLayout) zhuanzhen_state_layout_60_70_80.findViewById(R.id.ll_buy_offline);
								
								TextView tv_buy_ID = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_buy_ID);//支付ID
								tv_buy_ID.setText(zhuanzhendetailbean.pay_sn);
								
								if (zhuanzhendetailbean.payment_type == 1) {
									tv_buy_way.setText("支付宝");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (zhuanzhendetailbean.payment_type == 2) {
									tv_buy_way.setText("支付宝快捷");
									ll_buy_offline.setVisibility(View.GONE);
								}
								else if (zhuanzhendetailbean.payment_type == 4) {
									tv_buy_way.setText("银联支付");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (zhuanzhendetailbean.payment_type == 99) {
									tv_buy_way.setText("——");
									tv_buy_ID.setText("——");
									ll_buy_offline.setVisibility(View.GONE);
								} else if (zhuanzhendetailbean.payment_type == 3){//线下支付
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.VISIBLE);
									
									TextView tv_buy_post_time_offline = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_buy_post_time_offline);
									if (zhuanzhendetailbean.pay_time != null) {
										tv_buy_post_time_offline.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(zhuanzhendetailbean.pay_time)));
									}
									TextView tv_buy_ID_offline = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_buy_ID_offline);
									tv_buy_ID_offline.setText(zhuanzhendetailbean.pay_sn);
								} else {
									ll_buy_online.setVisibility(View.GONE);
									ll_buy_offline.setVisibility(View.GONE);
								}
								
								TextView tv_doctor_keshi_name = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_doctor_keshi_name);//科室
								tv_doctor_keshi_name.setText(zhuanzhendetailbean.doc_info.department);
								
								TextView tv_doctor_name = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_doctor_name);//医生姓名
								// Unlike the header, this shows true_name without the user_name
								// fallback.
								tv_doctor_name.setText(zhuanzhendetailbean.doc_info.true_name);
								
								TextView tv_hos_name = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_hos_name);//医院
								tv_hos_name.setText(zhuanzhendetailbean.hos_info.hos_name);
								
								TextView tv_doctor_suggest_suggest = (TextView) zhuanzhen_state_layout_60_70_80.findViewById(R.id.tv_doctor_suggest_suggest);//专家建议
								// transfer_conclusion holds the expert's written advice shown
								// under the 专家建议 label.
								tv_doctor_suggest_suggest.setText(zhuanzhendetailbean.transfer_conclusion);
								
								LinearLayout photo_view_layout_doctor = (LinearLayout) zhuanzhen_state_layout_60_70_80.findViewById(R.id.photo_view_layout_doctor);//专家建议图片
								// Cleared for the same reason as photo_view_layout: each reload
								// rebuilds the conclusion thumbnails.
								photo_view_layout_doctor.removeAllViews();
								
								String[] transferConclusionImages = {};
								
								// transfer_conclusion_pic uses the case_pic format, "|"-joined
								// URLs or a single URL; unlike case_pic, a null or empty value
								// leaves the row visible with no pictures.
								if (zhuanzhendetailbean.transfer_conclusion_pic != null) {
									final ArrayList<String> imgList = new ArrayList<String>();//图片url集合
									if (zhuanzhendetailbean.transfer_conclusion_pic.contains("|")) {
										// Same regex escape as for case_pic, and the empty pieces
										// are skipped the same way.
										transferConclusionImages = zhuanzhendetailbean.transfer_conclusion_pic.split("\\|");
										LogUtils.d("images"+transferConclusionImages.length);
										for (int i = 0; i < transferConclusionImages.length; i++) {
											if (transferConclusionImages[i] != null && !"".equals(transferConclusionImages[i])) {
												
												imgList.add(transferConclusionImages[i]);
												ImageView view = new ImageView(ZhuanzhenDetailActivity.this);
												view.setId((int) System.currentTimeMillis());
												// Thumbnails here use the same 160-pixel size and
												// 5-pixel padding as the case pictures.
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
												view.setLayoutParams(params);
												view.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸全部进去
												view.setPadding(5, 5, 5, 5);// 设置每个图片之间的间距
												LogUtils.d("images"+transferConclusionImages[i]);
												
												// Loaded through the inherited bitmapUtils with the
												// bitmap set as background, as for the case
												// thumbnails.
												bitmapUtils.display(view, transferConclusionImages[i],
														new BitmapLoadCallBack<View>() {
                                                            @Override
                                                            public void onLoadCompleted(View view, String s, Bitmap bitmap,
                                                                                        BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                                                BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                                ((ImageView) view).setBackgroundDrawable(bd);
                                                            }

                                                            @Override
                                                            public void onLoadFailed(View view, String s, Drawable drawable) {

                                                            }
                                                            @Override
                                                            public void onLoading(View container, String uri,
                                                                                  BitmapDisplayConfig config, long total, long current) {
                                                                super.onLoading(container, uri, config, total, current);
                                                            }
                                                        });
												String s = transferConclusionImages[i];
												// Index i is later sent as the viewer's "postion"
												// extra, as in the case-picture row.
												view.setTag(i);
												view.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														Intent tobigpic = new Intent(ZhuanzhenDetailActivity.this ,CommonImgView.class);
														// Each listener passes the imgList built for the
														// conclusion pictures, separate from the
														// case-picture list.
														tobigpic.putStringArrayListExtra("imagesList", imgList);
														tobigpic.putExtra("postion", ""+v.getTag());
														startActivity(tobigpic);
													}
												});
												// Conclusion thumbnails go into the panel's own
												// container, not photo_view_layout.
												photo_view_layout_doctor.addView(view);
												
											}
										}
									}else if (!"".equals(zhuanzhendetailbean.transfer_conclusion_pic)){
										// A single non-empty URL gets one thumbnail whose click
										// opens the viewer at position "0".
										ImageView view = new ImageView(ZhuanzhenDetailActivity.this);
										view.setId((int) System.currentTimeMillis());
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
										view.setLayoutParams(params);
										view.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸全部进去
										view.setPadding(5, 5, 5, 5);// 设置每个图片之间的间距
										 // The list passed to the viewer holds just this one URL.
										 imgList.add(zhuanzhendetailbean.transfer_conclusion_pic);
										bitmapUtils.display(view, zhuanzhendetailbean.transfer_conclusion_pic,
												new BitmapLoadCallBack<View>() {
                                                    @Override
                                                    public void onLoadCompleted(View view, String s, Bitmap bitmap,
                                                                                BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                        ((ImageView) view).setBackgroundDrawable(bd);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(View view, String s, Drawable drawable) {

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
												Intent tobigpic = new Intent(ZhuanzhenDetailActivity.this ,CommonImgView.class);
												tobigpic.putStringArrayListExtra("imagesList", imgList);
												tobigpic.putExtra("postion", "0");
												startActivity(tobigpic);
											}
										});
										// Added after the listener is set, like the thumbnails in
										// the multi-URL branch.
										photo_view_layout_doctor.addView(view);
									}
								}
							}
						}
					}
				}
				}
			}
		});
    }
}
