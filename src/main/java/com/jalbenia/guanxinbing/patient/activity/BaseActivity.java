/*
 * Base activity that gives its subclasses shared HTTP, JSON, image and cache helpers, plus
 * title-bar, search-panel, loading, error, dialog and toast utilities that act on views found by
 * fixed resource ids. onCreate builds the helpers and then reads the cached login into uid, uname,
 * sessionKey and avatar, so a subclass must call super.onCreate before using any of them. Each
 * view helper needs the matching id (title_txt, rlLoading, llError and so on) in the current
 * layout or the view passed in. checkLoginStatus inspects server replies and, when the session is
 * rejected, clears the push alias and opens LoginActivity.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.BaseConfig;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.bean.HttpUrlString;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.view.CommonDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity
 */
public class BaseActivity extends Activity implements BaseConfig,HttpUrlString{
	/**
	 * onCreate fills this only while it is still null, so a subclass that assigns its own inflater
	 * before calling super.onCreate keeps it.
	 */
	public LayoutInflater mInflater;
	
	public BitmapUtils bitmapUtils;
	
	public int mDuration;
	
	public HttpUtils httpUtils;
	
	public JsonUtils jsonUtils;
	
	public CacheManager cacheManager;
	
	/**
	 * Copied from the cached LoginModel by getCacheLoginModel; they stay null when no login has
	 * been cached.
	 */
	public String uid,uname,sessionKey,avatar;
	public LoginModel loginModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mInflater==null){
			mInflater = getLayoutInflater();
		}
		// The timeout is 30 * 1000 = 30000 milliseconds.
		httpUtils = new HttpUtils(30 * 1000);
		// A default expiry of 0 means no response stays fresh in the xUtils HTTP cache.
		httpUtils.configDefaultHttpCacheExpiry(0);
		jsonUtils = new JsonUtils();
		initBitmapUtils();
		// init has to run before instance(), and getCacheLoginModel below reads cacheManager, so
		// these three steps must stay in this order.
		CacheManager.init(this);
		cacheManager=CacheManager.instance();
		getCacheLoginModel();
	}

	/**
	 * Public, so a subclass can override it to configure bitmap caching differently; onCreate
	 * calls it once.
	 */
	public void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
	}
	/**
	 * 获取登录缓存信息
	 */
	public void getCacheLoginModel(){
		// Reads the object stored under "login_model". If nothing is stored, loginModel becomes
		// null and the four string fields keep whatever values they already had.
		loginModel=((LoginModel)cacheManager.getObject("login_model"));
		if(loginModel!=null){
			uid=loginModel.user_id;
			uname=loginModel.user_name;
			sessionKey=loginModel.session_key;
			avatar=loginModel.avatar;
		}
	}
	
	/**
	 * 取消主标题栏显示
	 */
	protected void dismissTitle(){
		// Requires a title_lv view in the current layout; GONE also frees the space the title bar
		// took up.
		RelativeLayout titleView=(RelativeLayout) findViewById(R.id.title_lv);
		titleView.setVisibility(View.GONE);
	}
	
	public RelativeLayout getTitleLayout() {
		RelativeLayout titleView=(RelativeLayout) findViewById(R.id.title_lv);
		return titleView;
	}
	
	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setTitle(String title) {
		// Because String is more specific than CharSequence, a call such as setTitle("Home") picks
		// this overload rather than Activity.setTitle(CharSequence), so the text goes into the
		// layout's title_txt view.
		TextView titleTxtView = (TextView) findViewById(R.id.title_txt);
		titleTxtView.setText(title);
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 */
	@Override
	public void setTitle(int resId) {
		// Overrides Activity.setTitle(int) without calling super, so only title_txt shows the
		// string resource and the window title is left unchanged.
		TextView titleTxtView = (TextView) findViewById(R.id.title_txt);
		titleTxtView.setText(resId);
	}

	/**
	 * 初始化main_back，使其功能为关闭当前Activity
	 */
	protected void initTitleBackView() {
		// Routes clicks through onBack, so a subclass that overrides onBack changes what this
		// button does.
		View backView = findViewById(R.id.main_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack(v);
			}
		});
	}

	/**
	 * 初始化main_back，监听器代码由嵌套类自行实现
	 */
	protected void initTitleBackView(OnClickListener listener) {
		View backView = findViewById(R.id.main_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(listener);
	}

	/**
	 * 不可见
	 */
	protected void titleBackViewInvisible() {
		// INVISIBLE rather than GONE keeps the button's space, so the rest of the title bar does
		// not shift.
		View backView = findViewById(R.id.main_back);
		backView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows tv_right_word with the given text and listener; nothing here hides it again.
	 */
	protected void initRightWordView(String text,
			OnClickListener listener) {
		Button rightWordView = (Button) findViewById(R.id.tv_right_word);
		rightWordView.setVisibility(View.VISIBLE);
		rightWordView.setText(text);
		rightWordView.setOnClickListener(listener);
	}

	protected void initRightWordView(int resId, OnClickListener listener) {
		Button rightWordView = (Button) findViewById(R.id.tv_right_word);
		rightWordView.setVisibility(View.VISIBLE);
		rightWordView.setText(resId);
		rightWordView.setOnClickListener(listener);
	}
	/**
	 * Same pattern for the right_image button, using an image resource instead of text.
	 */
	protected void initTitleRightImageButton(int imageResId, OnClickListener listener) {
		ImageButton btnRight = (ImageButton) findViewById(R.id.right_image);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(imageResId);
		btnRight.setOnClickListener(listener);
	}
	
	/**
	 * Set only by showSearchView, so dismissSearchView does nothing until the panel has been shown
	 * once.
	 */
	protected View searchView;
	protected void showSearchView(OnClickListener listener){
		searchView=findViewById(R.id.llSearch);
		ImageView btnSearch = (ImageView) findViewById(R.id.btnSearch);
		Button btnCancel=(Button) findViewById(R.id.btnCancel);
		LinearLayout llTransparent=(LinearLayout) findViewById(R.id.llTransparent);
		btnSearch.setOnClickListener(listener);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden with the clicked view's window token before the llSearch
				// panel goes away.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				searchView.setVisibility(View.GONE); 
			}
		});
		// Tapping the transparent area behind the panel works just like the cancel button.
		llTransparent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				searchView.setVisibility(View.GONE);
			}
		});
		searchView.setVisibility(View.VISIBLE);
	}
	
	protected void dismissSearchView(){
		// isShown is true only when the view and all of its ancestors are visible, so a panel that
		// is already hidden is left alone.
		if(searchView!=null&&searchView.isShown()){
			searchView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * 返回首页
	 * 
	 * @param v
	 */
	public void onHomeClick(View v) {
		// CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
		// it in that task.
		Intent homeIntent = new Intent(this, MainActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
	}

	/**
	 * Writes to the default SharedPreferences under "session_key" and "uid", which is a different
	 * store from the "login_model" cache entry that getCacheLoginModel reads. commit writes
	 * synchronously, and its result is ignored.
	 */
	public void saveUserInfo(String sessionKey, String uid) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("session_key", sessionKey);
		ed.putString("uid", uid);
		ed.commit();
	}

	public void toastLong(CharSequence s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	public void toastShort(CharSequence s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	public void toastLong(int id) {
		Toast.makeText(this, id, Toast.LENGTH_LONG).show();
	}

	public void toastShort(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * With a null view it searches the activity's own layout; otherwise it searches inside the
	 * given view, such as a fragment's root.
	 */
	private RelativeLayout initLoadingLayout(View view){
		RelativeLayout rlLoading;
		if(view==null){
			rlLoading=(RelativeLayout) findViewById(R.id.rlLoading);
		}else{
			rlLoading=(RelativeLayout) view.findViewById(R.id.rlLoading);
		}
		return rlLoading;
	}
	
	public void showLoadingLayout(View view){
		RelativeLayout rlLoading=initLoadingLayout(view);
		rlLoading.setVisibility(View.VISIBLE);
	}
	
	public void showLoadingLayout(){
		showLoadingLayout(null);
	}
	
	public void dismissLoadingLayout(View view){
		RelativeLayout rlLoading=initLoadingLayout(view);
		rlLoading.setVisibility(View.GONE);
	}
	
	public void dismissLoadingLayout(){
		dismissLoadingLayout(null);
	}
	
	private LinearLayout initErrorLayout(View view){
		LinearLayout llError;
		if(view==null){
			llError=(LinearLayout) findViewById(R.id.llError);
		}else{
			llError=(LinearLayout) view.findViewById(R.id.llError);
		}
		return llError;
	}

	/**
	 * An errorIconId of -1 keeps the current icon. A null listener hides btnTestAgain, and any
	 * other listener shows it and wires it up.
	 */
	public void showErrorLayout(View view,int errorIconId,String errorInfo, OnClickListener listener){
		LinearLayout llError=initErrorLayout(view);
			ImageView ivError=(ImageView) llError.findViewById(R.id.ivError);
			TextView tvErrorInfo=(TextView) llError.findViewById(R.id.tvErrorInfo);
			Button btnTestAgain=(Button) llError.findViewById(R.id.btnTestAgain);
			if(errorIconId!=-1){
				ivError.setBackgroundResource(errorIconId);
			}
			tvErrorInfo.setText(errorInfo);
			if(listener!=null){
			    btnTestAgain.setVisibility(View.VISIBLE);
			    btnTestAgain.setOnClickListener(listener);
			}else{
				btnTestAgain.setVisibility(View.GONE);
			}
			llError.setVisibility(View.VISIBLE);
	}
	
	public void showErrorLayout(int errorIconId,String errorInfo, OnClickListener listener){	
		showErrorLayout(null,errorIconId,errorInfo,listener);
	}
	
	public void showNetOrSystemErrorLayout(View view,OnClickListener listener){
		LinearLayout llError=initErrorLayout(view);
		ImageView ivError=(ImageView) llError.findViewById(R.id.ivError);
		TextView tvErrorInfo=(TextView) llError.findViewById(R.id.tvErrorInfo);
		Button btnTestAgain=(Button) llError.findViewById(R.id.btnTestAgain);
		// When a network is connected, the failure is shown as a system error (icon_error2);
		// otherwise it is shown as a network error (icon_error1).
		if(SystemUtils.isNetworkConnected(this)){
			ivError.setBackgroundResource(R.drawable.icon_error2);
			tvErrorInfo.setText(R.string.common_system_error);
		}else{
			ivError.setBackgroundResource(R.drawable.icon_error1);
			tvErrorInfo.setText(R.string.common_network_error);
		}
		if(listener!=null){
			btnTestAgain.setVisibility(View.VISIBLE);
			btnTestAgain.setOnClickListener(listener);
		}else{
			btnTestAgain.setVisibility(View.GONE);
		}
		llError.setVisibility(View.VISIBLE);
	}
	
	public void showNetOrSystemErrorLayout(OnClickListener listener){
		showNetOrSystemErrorLayout(null,listener);
	}
	
	
	public void dismissErrorLayout(View view){
		LinearLayout llError=initErrorLayout(view);
		llError.setVisibility(View.GONE);
	}
	
	public void dismissErrorLayout(){
		dismissErrorLayout(null);
	}
	/**
	 * Created on first use and then reused. showLoadingDialog() with no message therefore shows
	 * the message set by any earlier showLoadingDialog(msg) call.
	 */
	private CommonDialog loadingDialog;
	public  void showLoadingDialog(){
		if(loadingDialog==null){	
			loadingDialog = new CommonDialog(this);
			loadingDialog.setTitleDismiss();
			loadingDialog.setContentLayout(R.layout.common_loading_dialog_layout);
		}
		// Touches outside the dialog are ignored on every show, so the user cannot dismiss the
		// loading dialog by tapping around it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	
	public  void showLoadingDialog(String msg){
		if(loadingDialog==null){
			loadingDialog = new CommonDialog(this);
			loadingDialog.setTitleDismiss();
			loadingDialog.setContentLayout(R.layout.common_loading_dialog_layout);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public  void showLoadingDialog(int msgId){
		if(loadingDialog==null){
			loadingDialog = new CommonDialog(this);
			loadingDialog.setTitleDismiss();
			loadingDialog.setContentLayout(R.layout.common_loading_dialog_layout);
		}
		loadingDialog.setMessage(getString(msgId));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	
	public void dismissLoadingDialog(){
		// The isShowing check makes repeated calls harmless, including calls made before any
		// dialog exists.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
/**
 * Each call builds a new dialog. A null listener is replaced by one that just dismisses, so both
 * buttons always close the dialog at least. The dialog is returned so the caller can keep a
 * reference to it.
 */
public CommonDialog dialogShowRemind(String title,String msgTxt,String posBtnTxt,String negBtnTxt,DialogInterface.OnClickListener posClickListener,DialogInterface.OnClickListener negClickListener){
		
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(msgTxt);
		dialog.setPositiveBtnTxt(posBtnTxt);
		dialog.setCancelBtnTxt(negBtnTxt);
		if(posClickListener!=null){
			dialog.setPositiveBtnListener(posClickListener);
		}else{
			dialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		if(negClickListener!=null){
			dialog.setCancelBtnListener(negClickListener);
		}else{
			dialog.setCancelBtnListener(new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
		return dialog;
	}

/**
 * Single-button form: only the positive button's text and listener are set.
 */
public CommonDialog dialogShowRemind(String title,String msgTxt,String posBtnTxt,DialogInterface.OnClickListener posClickListener){

	CommonDialog dialog = new CommonDialog(this);
	dialog.setTitle(title);
	dialog.setMessage(msgTxt);
	dialog.setPositiveBtnTxt(posBtnTxt);
	if(posClickListener!=null){
		dialog.setPositiveBtnListener(posClickListener);
	}else{
		dialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	dialog.show();
	return dialog;
}

	/**
	 * 登录过期或用户在别处登录调用的方法登出极光即时消息推送
	 * */
	private void logoutJG(Activity activtity){
		// The alias is the empty string and the helper is built with the given activity.
		RegistratJpushUtil jgUtil = new RegistratJpushUtil("", activtity);
		jgUtil.setAlias();//"" 空字符相当于登出
	}
	/**
	 * 判断返回结果登录状态是否超时
	 * 未超时返回true，超时或解析失败返回false
	 */
	
	public boolean checkLoginStatus(Activity activity,String result) {
		// Stays false unless the reply parses and is not a login rejection. Traces: null gives
		// false; text containing "toAppLogin" logs out and gives false;
		// {"code":"99","message":"m"} logs out, toasts "m" and gives false; {"code":"0"} gives
		// true; unparseable JSON prints the stack trace and gives false.
		boolean flag=false;
		if (result != null) {
			if (result.contains("toAppLogin")) {
				logoutJG(activity);
				toLogin(activity, getString(R.string.common_login_expired));
			} else {
				BaseResponse resp = new BaseResponse();
				try {
					JSONObject json = new JSONObject(result);
					resp.code = jsonUtils.getJsonStringByKey(json, "code");
					resp.message = jsonUtils.getJsonStringByKey(json, "message");

					if (resp.code.equals("99")) {
						logoutJG(activity);
						toLogin(activity, resp.message);
					}else{
						flag=true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	private void toLogin(Activity activity,String message){
		// Also calls dismissLoadingLayout(), so the current layout must contain rlLoading.
		dismissLoadingDialog();
		dismissLoadingLayout();
		
		toastShort(message);
		
		// The activity argument serves only as the intent's context; the activity is started from
		// this one, and neither activity is finished. isLoginAgain=true is passed to
		// LoginActivity.
		Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		intent.putExtra("isLoginAgain", true);
		startActivity(intent);
	}
	
	/**
	 *  init PullToRefreshListView Header
	 * @param pULVList
	 */
	public void initPullToRefreshListViewHeader(PullToRefreshListView pULVList){
		// Turns off the divider under list headers before the pull-down labels are set.
		pULVList.getRefreshableView().setHeaderDividersEnabled(false);  

		// Passing (true, false) returns the proxy for the header loading layout only, so these
		// labels apply to pull-down refresh.
		ILoadingLayout iLoadingLayoutHeader=pULVList.getLoadingLayoutProxy(true, false);
		iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
	}

	
	/**
	 *  init PullToRefreshListView Footer
	 * @param pULVList
	 */
	public void initPullToRefreshListViewFooter(PullToRefreshListView pULVList){
		pULVList.getRefreshableView().setFooterDividersEnabled(false);
		
		// Passing (false, true) selects only the footer, so these labels apply to pull-up
		// load-more.
		ILoadingLayout iLoadingLayoutBottom=pULVList.getLoadingLayoutProxy(false, true);
		iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
		iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
		iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
		// The footer's default loading drawable is replaced with R.drawable.no.
		iLoadingLayoutBottom.setLoadingDrawable(getResources().getDrawable(R.drawable.no));
	}
	/**
	 * umeng事件统计注册
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here pairs with MobclickAgent.onPause below for Umeng page
		// statistics, so subclasses that override either method must still call super.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
