/*
 * Base screen for fragment-hosting activities. onCreate reads the logged-in user's id, name,
 * avatar URL and nickname from preferences and takes an image loader from GlobalContext. onResume
 * reads the four values again and resumes the loader, and onPause pauses it. Subclasses build on
 * this shared state through helpers for the title bar's back and right buttons, image loading with
 * placeholders, toasts, view lookups, the detail-page bottom toolbar and a login map.
 * startActivity and startActivityForResult are overridden so that an in-package target whose class
 * cannot be loaded shows a dialog instead of starting.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.CommonDialog;
import com.zalnelix.phone.android.pubblico.views.YdToast;

import java.util.HashMap;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Ends in "city=", so a city value is appended to it to form the request.
	 */
	public static final String IF_SHOW_BUY_DRUG_URL = "http://mobile.example/yaodian.php?mod=show_cities&city=";

	/**
	 * Set to this in onCreate so anonymous listeners and subclasses can refer to the screen as an
	 * Activity.
	 */
	protected Activity	activity				= null;

	/**
	 * Assigned in onCreate and used by loadImg, onResume and onPause, so subclasses must call
	 * super.onCreate before loading any image.
	 */
	protected BitmapUtils	finalBitmap;
	
	/**
	 * 当前登录用户信息
	 */
	protected String uid, uname, avatarURL, nickname;
	
	/**
	 * Not assigned in this class; hideTitle has no effect until a subclass sets it.
	 */
	protected RelativeLayout	titleWapper			= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " created.");
		activity = this;
		
		// The same four reads repeat in onResume; here they make the values available to a
		// subclass's onCreate once super.onCreate returns.
		uid = PreferenceUtil.getShared(this, "pref_user_login_userid", "");
    	uname = PreferenceUtil.getShared(this, "pref_user_login_username", "");
    	avatarURL = PreferenceUtil.getShared(this, "pref_user_login_avatar_url", "");
    	nickname = PreferenceUtil.getShared(this, "pref_user_login_nickname", "");
		
		finalBitmap = GlobalContext.getInstance().getBitmapProxy(getApplicationContext());
	}

	public void initLoadingView() {

	}
	
	
	/**
	 * 返回上一个界面
	 */
	protected void initTitleBackView() {
		// The layout must contain R.id.layout_back; the view is shown and wired to close the
		// screen.
		View layout_back = findViewById(R.id.layout_back);

		layout_back.setVisibility(View.VISIBLE);

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	protected void initTitleBackView(View.OnClickListener onClickListener) {
		// A null listener falls back to the same finish-on-click behaviour as the no-argument
		// version.
		View layout_back = findViewById(R.id.layout_back);

		layout_back.setVisibility(View.VISIBLE);
		if (onClickListener != null) {
			layout_back.setOnClickListener(onClickListener);
		} else {
			layout_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	protected void titleToIndex(Context context){
	}

	public void hideTitle() {
		if (titleWapper != null) {
			titleWapper.setVisibility(View.GONE);
		}
	}

	public void toastLong(CharSequence msg) {
		YdToast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void toastShort(CharSequence msg) {
		YdToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void loadImg(View imgView, String url) {
		loadImg(imgView, url, false);
	}

	/**
	 * An empty or invalid URL gets a placeholder at once. isScale picks pubblico_default_img,
	 * otherwise pubblico_list_default_img, which is set as the image of an ImageView or as the
	 * background of any other view.
	 */
	protected void loadImg(View imgView, String url, boolean isScale) {
		// 图片加载
		if (!StringUtil.valid(url, true)) {
			if( imgView instanceof ImageView ) {
				if( isScale ) {
					((ImageView) imgView).setImageResource(R.drawable.pubblico_default_img);
				} else {
					((ImageView) imgView).setImageResource(R.drawable.pubblico_list_default_img);
				}
			} else {
				if( isScale ) {
					imgView.setBackgroundResource(R.drawable.pubblico_default_img);
				} else {
					imgView.setBackgroundResource(R.drawable.pubblico_list_default_img);
				}
			}
			
		} else {
			// The loading and failure images are set on finalBitmap before every display, so each
			// call gets its own placeholder instead of keeping whatever an earlier call with the
			// other isScale value configured.
			if( isScale ) {
				finalBitmap.configDefaultLoadFailedImage(R.drawable.pubblico_default_img);
				finalBitmap.configDefaultLoadingImage(R.drawable.pubblico_default_img);
			} else {
				finalBitmap.configDefaultLoadFailedImage(R.drawable.pubblico_list_default_img);
				finalBitmap.configDefaultLoadingImage(R.drawable.pubblico_list_default_img);
			}
			finalBitmap.display(imgView, url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " resumed.");
		
		// Read again on every resume so that a login or logout done on another screen shows up
		// when the user returns here.
		uid = PreferenceUtil.getShared(this, "pref_user_login_userid", "");
		uname = PreferenceUtil.getShared(this, "pref_user_login_username", "");
		avatarURL = PreferenceUtil.getShared(this, "pref_user_login_avatar_url", "");
		nickname = PreferenceUtil.getShared(this, "pref_user_login_nickname", "");
		
		// Paired with pause in onPause, so the loader is paused while the screen is not in the
		// foreground.
		finalBitmap.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " paused.");
		
		finalBitmap.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByTag(View view, Object tag) {
		return (T) view.findViewWithTag(tag);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int resid) {
		return (T) findViewById(resid);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(View view, int resid) {
		return (T) view.findViewById(resid);
	}
	
	/**
	 * 设置控件可见性，view为空时不处理
	 */
	protected void toggleView(View view, int methodName) {
		// methodName is passed straight to setVisibility, so it takes View.VISIBLE, View.INVISIBLE
		// or View.GONE.
		if( view != null ) {
			view.setVisibility(methodName);
		}
	}
	
	/**
	 * 设置界面标题
	 */
	protected void setTitle(String title) {
		// Only the empty string is skipped; any other value, null included, reaches setText. The
		// layout must have R.id.txt_title.
		if (!"".equals(title)) {
			TextView title_txt = (TextView) findViewById(R.id.txt_title);
			title_txt.setText(title);
		}
	}
	
	/**
	 * 文章详情页底部工具栏设置
	 * */
	protected void setDetailBottomTab(boolean save, boolean comment, boolean share, boolean font) {
		// Starts at the four toolbar entries and drops one for each entry hidden. Example: save
		// and share false leave tabNum at 2, so the menu stays and viewpage_layout gets 50 pixels
		// of bottom padding. With all four false the whole detail_operate_menu is hidden and no
		// padding is added.
		int tabNum = 4;
		if (!save) {
			LinearLayout collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
			collect_layout.setVisibility(View.GONE);
			tabNum--;
		}
		if (!comment) {
			LinearLayout comment_Layout = (LinearLayout) findViewById(R.id.comment_layout);
			comment_Layout.setVisibility(View.GONE);
			tabNum--;
		}
		if (!share) {
			LinearLayout share_layout = (LinearLayout) findViewById(R.id.share_layout);
			share_layout.setVisibility(View.GONE);
			tabNum--;
		}
		if (!font) {
			LinearLayout font_layout = (LinearLayout) findViewById(R.id.font_layout);
			font_layout.setVisibility(View.GONE);
			tabNum--;
		}
		LinearLayout line = (LinearLayout) findViewById(R.id.detail_operate_menu);
		if (tabNum == 0) {
			Logger.v("tabNum == 0" + tabNum);
			line.setVisibility(View.GONE);
		} else {
			LinearLayout viewpage_layout = (LinearLayout) findViewById(R.id.viewpage_layout);
			if (viewpage_layout != null) {
				viewpage_layout.setPadding(0, 0, 0, 50);
			}
		}
	}
	
	protected HashMap<String, String> isLogin(){
		// Both keys are always present. They hold uid and uname only when both pass
		// StringUtil.valid, otherwise both are empty strings, so one missing value clears the
		// other. The values come from the last onCreate or onResume read.
		HashMap<String, String> data = new HashMap<>();
		if (	StringUtil.valid(uid, true) &&
				StringUtil.valid(uname, true) ) {
			data.put("uid", uid);
			data.put("uname", uname);
		} else {
			data.put("uid", "");
			data.put("uname", "");
		}
		return data;
	}
	
	@Override
	public void startActivity(Intent intent) {
		// An intent with no explicit component, or one in another package, goes straight to the
		// system; if nothing can handle it the user sees a short toast instead of a crash.
		if( intent.getComponent() == null || !getPackageName().equals(intent.getComponent().getPackageName()) ){
			try {
				super.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				toastShort("系统未安装相关应用，无法启动");
			}
		} else {
			try {
				// Class.forName checks that the in-package target class exists in this build; when
				// it does not, a dialog tells the user the module is not available and nothing is
				// started.
				Class.forName(intent.getComponent().getClassName());
				// The short class name is split on dots and only its last segment is compared,
				// e.g. ".activity.IndexNew" gives "IndexNew"; setFlags then replaces any flags
				// already on the intent with FLAG_ACTIVITY_CLEAR_TOP.
				String[] classNameSplit = intent.getComponent().getShortClassName().split("\\.");
				if( "IndexNew".equals(classNameSplit[classNameSplit.length-1]) ) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			} catch (ClassNotFoundException e) {
				CommonDialog dialog = new CommonDialog(BaseFragmentActivity.this);
				dialog.setMessage("暂时没有该模块权限");
				dialog.show();
				return;
			} catch (Exception e) {
				super.startActivity(intent);
				return;
			}
			super.startActivity(intent);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Same routing as startActivity, except that a missing handler is rethrown to the caller
		// and only ClassNotFoundException is caught during the check.
		if( intent.getComponent() == null || !getPackageName().equals(intent.getComponent().getPackageName()) ){
			try {
				super.startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException e) {
				throw e;
			}
		} else {
			try {
				Class.forName(intent.getComponent().getClassName());
				String[] classNameSplit = intent.getComponent().getShortClassName().split("\\.");
				if( "IndexNew".equals(classNameSplit[classNameSplit.length-1]) ) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			} catch (ClassNotFoundException e) {
				CommonDialog dialog = new CommonDialog(BaseFragmentActivity.this);
				dialog.setMessage("暂时没有该模块权限");
				dialog.show();
				return;
			}
			super.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Forwards to YdApp unchanged; request building and callback delivery happen there, as for
	 * httpPostUrl.
	 */
	public void httpGetUrl(String url, RequestCallBack<? extends Object> requestCallBack) {
		YdApp.httpGetUrl(url, requestCallBack);
	}

	public void httpPostUrl(String url, RequestParams requestParams, RequestCallBack<? extends Object> requestCallBack) {
		YdApp.httpPostUrl(url, requestParams, requestCallBack);
	}
	
	/**
	 * A positive resId replaces the icon inside R.id.btn_right1. The listener decides visibility,
	 * so passing null hides the button even if an icon was just set. setTitleRightBtn2 follows the
	 * same rules for the second button.
	 */
	public void setTitleRightBtn1(int resId, View.OnClickListener listener) {
		View layout_right_btn1 = getViewById(R.id.layout_right_btn1);
		
		if( resId > 0 ) {
			ImageView btn_right1 = (ImageView)layout_right_btn1.findViewById(R.id.btn_right1);
			btn_right1.setImageResource(resId);
		}
		
		if( listener != null ) {
			layout_right_btn1.setOnClickListener(listener);
			layout_right_btn1.setVisibility(View.VISIBLE);
		} else {
			layout_right_btn1.setVisibility(View.GONE);
		}
	}
	
	public void setTitleRightBtn2(int resId, View.OnClickListener listener) {
		View layout_right_btn2 = getViewById(R.id.layout_right_btn2);
		
		if( resId > 0 ) {
			ImageView btn_right2 = (ImageView)layout_right_btn2.findViewById(R.id.btn_right2);
			btn_right2.setImageResource(resId);
		}
		
		if( listener != null ) {
			layout_right_btn2.setOnClickListener(listener);
			layout_right_btn2.setVisibility(View.VISIBLE);
		} else {
			layout_right_btn2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The four getters return values cached at the last onCreate or onResume, not a fresh
	 * preference read.
	 */
	public String getUid() {
		return uid;
	}
	
	public String getUname() {
		return uname;
	}
	
	public String getAvatarURL() {
		return avatarURL;
	}
	
	public String getNickname() {
		return nickname;
	}
}
