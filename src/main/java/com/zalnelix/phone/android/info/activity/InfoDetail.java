/*
 * Shows one news item's detail page. Once the window first gains focus, it binds the views,
 * registers share platforms from the configured share list, and starts a background fetch of the
 * item by the id and type from the launching intent. The fetched entity goes to handlerInfoResult,
 * which caches it to a file if not yet cached, renders its HTML in the WebView at the user's font
 * size, fills the like, comment and favorite counts, and schedules the source link to appear. Like
 * and favorite clicks flip a "0"/"1" view tag, change local counters at once and start background
 * requests. onDestroy cancels running fetches, the timer and any pending handler message.
 */
package com.zalnelix.phone.android.info.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.R;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.zalnelix.phone.android.info.action.InfoAction;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.InfoUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.activity.CommonWeb;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;
import com.zalnelix.phone.android.pubblico.common.AppConfig;
import com.zalnelix.phone.android.pubblico.util.FileUtil;
import com.zalnelix.phone.android.pubblico.util.NetworkUtil;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 热点资讯-热点资讯详情
 * 
 */
public class InfoDetail extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener,
		View.OnClickListener {
	/**
	 * Gets every touch from the scroll view and the WebView through onTouch; the gesture callbacks
	 * in this class all return false or do nothing.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Last entity passed to either result handler; null until a load returns data, and share2SNS
	 * returns early while it is null.
	 */
	private InfoEntity infoEntity;
	private WebView mWebView;
	private ScrollView scrollView;
	/**
	 * Taken from the "id" extra and sent, with infoType and the uid, to every fetch and every like
	 * or favorite request; also the key for the offline cache read.
	 */
	private String infoId;
	private String infoType;
	/**
	 * Publish time from the "time" extra, either dash-separated text or a count of seconds; see
	 * formatNewDate.
	 */
	private String infoTime;
	/**
	 * True when the intent carries any "is_center" extra; then like and favorite toggles also
	 * write the cancel_praise or cancel_collect preference.
	 */
	private boolean isUserCenter = false;
	/**
	 * Preference key that the first successful render sets to false.
	 */
	private String FIRST_INFO_DETAIL = "first_info_detail";
	private RelativeLayout netExceptionLayout;
	private LinearLayout news_loading_layout;
	/**
	 * Seeded by parseInt from the entity's like count, then raised or lowered by one on each like
	 * click without waiting for the server.
	 */
	private int praiseCount;
	/**
	 * Same scheme as praiseCount, for favorites.
	 */
	private int collectCount;
	private TextView collectCountTxt;
	private TextView commentCountTxt;
	// 字体大小
	private int fontSize;
	/**
	 * When this popup is showing, the back key dismisses it and the activity does not finish.
	 */
	private PopupWindow popupEducationFeatures;
	/**
	 * Set from StringUtil.getImgSrc on the full page HTML each time content is rendered.
	 */
	private String image4Share;// 分享用

	/**
	 * Its tag records the user's like state: "1" means liked; null or "0" means not liked. onClick
	 * reads the tag to choose between like and cancel-like.
	 */
	private TextView praiseCountTxt;

	private TextView tvTime;

	/**
	 * Empty until a result handler copies the entity's source into it; the delayed timer shows the
	 * source button only when StringUtil.valid accepts this value.
	 */
	private String sourceInfoUrl = "";// 查看原文

	private LinearLayout lookSourceInfo;

	/**
	 * Makes init run only on the first focus gain; later focus changes, such as returning from the
	 * comment screen, would otherwise rebind listeners and fetch again.
	 */
	private boolean isExecute = false;

	/**
	 * Holds the one pending delayed reveal of the source button; it is replaced on each render and
	 * cancelled in onDestroy.
	 */
	private Timer timer;

	/**
	 * Share controller from the SDK factory. initSocialConfig registers the SSO handlers, content
	 * objects and platform list on it, and share2SNS opens its panel.
	 */
	final UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * These content objects stay null until initSocialConfig creates them; share2SNS fills them
	 * just before opening the panel.
	 */
	QZoneShareContent qzone;
	WeiXinShareContent weixinContent;
	CircleShareContent circleMedia;
	QQShareContent qqShare;
	SinaShareContent sinaShare;

	/** 延时显示查看原文 **/
	private Handler hander = new Handler() {
		// Created on the main thread, so this runs there and lets the timer thread change view
		// visibility; what 0 is the only message sent.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				lookSourceInfo.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity_detail);
		// The title back view is set up here and again in initView.
		initTitleBackView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Setup waits for the first window focus; the flag set next prevents a second run.
		if (!isExecute) {
			init();
			isExecute = true;
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * initView must run first because initData and the result handlers use the views it binds;
	 * initSocialConfig creates the share content objects that a share click fills.
	 */
	private void init() {
		initView();
		initSocialConfig();
		initData();
	}

	private void initSocialConfig() {
		// The Sina SSO handler is registered in every case; WeChat and QQ handlers are added only
		// for platforms found in the configured share list.
		mUMSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
		boolean shareWechat = false;
		boolean shareQQ = false;
		List<ShareConfigBean> configs = NewsConfiguration.sharedConfig().getResourceProvider().getShareConfigs();
		for (ShareConfigBean shareConfigBean : configs) {
			// A Wechat entry registers a friend handler and a circle handler with the same app id
			// and secret. A QQ or a QZone entry registers both the QQ and the QZone handlers, so
			// either one enables both.
			switch (shareConfigBean.getPlatForm()) {
			case Wechat:
				shareWechat = true;
				UMWXHandler wxHandler = new UMWXHandler(this, shareConfigBean.getAppId(), shareConfigBean
						.getAppSecret());
				wxHandler.addToSocialSDK();
				UMWXHandler wxCircleHandler = new UMWXHandler(this, shareConfigBean.getAppId(), shareConfigBean
						.getAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				break;
			case QQ:
			case QZone:
				shareQQ = true;
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, shareConfigBean.getAppId(), shareConfigBean
						.getAppSecret());
				qqSsoHandler.addToSocialSDK();

				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, shareConfigBean.getAppId(), shareConfigBean
						.getAppSecret());
				qZoneSsoHandler.addToSocialSDK();

				break;
			default:
				break;

			}
		}
		// 分享平台类型设置
		qqShare = new QQShareContent();
		mUMSocialService.setShareMedia(qqShare);

		qzone = new QZoneShareContent();
		mUMSocialService.setShareMedia(qzone);

		sinaShare = new SinaShareContent();
		mUMSocialService.setShareMedia(sinaShare);

		weixinContent = new WeiXinShareContent();
		mUMSocialService.setShareMedia(weixinContent);

		circleMedia = new CircleShareContent();
		mUMSocialService.setShareMedia(circleMedia);

		// All five platforms are set first, and the unconfigured ones are removed after. Example:
		// a config with only a Wechat entry removes QQ and QZONE, leaving SINA, WEIXIN and
		// WEIXIN_CIRCLE.
		mUMSocialService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		if (!shareWechat) {
			mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		if (!shareQQ) {
			mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		}
		mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		setTitle("热点资讯");
		initTitleBackView();
		// Uses the application context so the pool does not hold on to this activity.
		AnimationPool.init(getApplicationContext());
		scrollView = (ScrollView) findViewById(R.id.layout_info_detail_scrollview);
		// Both the scroll view and the WebView send their touches to onTouch.
		scrollView.setOnTouchListener(this);
		netExceptionLayout = (RelativeLayout) findViewById(R.id.layout_net_exception);
		mGestureDetector = new GestureDetector(this);
		news_loading_layout = (LinearLayout) findViewById(R.id.news_loading_layout);

		// 点击"评论"按钮
		ImageView commentBtn = (ImageView) findViewById(R.id.info_detail_comment_btn_layout);
		commentBtn.setOnClickListener(this);

		// 点击"点赞"按钮
		ImageView praiseBtn = (ImageView) findViewById(R.id.info_detail_praise_btn_layout);
		praiseCountTxt = (TextView) findViewById(R.id.info_detail_praise_txt_layout);
		// Each count view stays hidden until a result handler or a click sets its text.
		praiseCountTxt.setVisibility(View.GONE);
		praiseBtn.setOnClickListener(this);

		// 点击"分享"按钮
		ImageView shareBtn = (ImageView) findViewById(R.id.info_detail_share_btn_layout);
		commentCountTxt = (TextView) findViewById(R.id.txt_comment_count);
		commentCountTxt.setVisibility(View.GONE);
		shareBtn.setOnClickListener(this);

		// 点击"收藏"按钮
		ImageView favorBtn = (ImageView) findViewById(R.id.imgbtn_favor);
		favorBtn.setOnClickListener(this);

		collectCountTxt = (TextView) findViewById(R.id.info_detail_collect_txt_layout);
		collectCountTxt.setVisibility(View.GONE);
		lookSourceInfo = (LinearLayout) findViewById(R.id.look_source_info_txt);
		lookSourceInfo.setOnClickListener(this);

		// 显示JS内容
		mWebView = (WebView) findViewById(R.id.layout_info_detail_webview);
		mWebView.setOnTouchListener(this);
		// Not focusable, so the WebView does not take focus from the surrounding scroll view.
		mWebView.setFocusable(false);
		// Page scripts can call CommonWebInteract under the name "yaodian"; JavaScript is enabled
		// below so those calls can run.
		mWebView.addJavascriptInterface(new CommonWebInteract(this), "yaodian");
		WebSettings settings = mWebView.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setCacheMode(0);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
	}

	private void initData() {
		Intent intent = getIntent();
		infoId = intent.getStringExtra("id");
		infoType = intent.getStringExtra("type");
		// 发布时间
		infoTime = intent.getStringExtra("time");
		tvTime = (TextView) findViewById(R.id.tv_time);
		// formatNewDate returns "" for a missing time extra, so the label is then blank.
		tvTime.setText(formatNewDate(infoTime, "yyyy-MM-dd"));

		// Only the presence of the extra matters, not its value.
		if (intent.getStringExtra("is_center") != null) {
			isUserCenter = true;
		} else {
			isUserCenter = false;
		}

		fontSize = PreferenceUtil.getShared(InfoDetail.this, "pref_read_font_size",
				AppConfig.READ_DEFAULT_FONT_SIZE);

		// The fetch starts whether or not the network is reported up; only when it is up does this
		// hide the error layout and show the scroll view.
		if (!NetworkUtil.getNetStatus(activity)) {
			startGetInfoContentTask();
		} else {
			startGetInfoContentTask();
			netExceptionLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		netExceptionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the error layout retries. Offline, it falls back to the entity cached on
				// disk for this id and keeps the error layout if no cache exists; online, it
				// fetches again.
				if (!NetworkUtil.getNetStatus(activity)) {
					// handlerInfoResult writes the cache under info.getId(), so this read finds
					// the file only when that id matches the intent's infoId.
					InfoEntity info = (InfoEntity) FileUtil.readListObjectFromSDFile(activity, infoId);
					if (info == null) {
						netExceptionLayout.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					} else {
						handlerInfoResult(info, true);
					}
				} else {
					startGetInfoContentTask();
					netExceptionLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's return value is passed back as this listener's result, telling the view
		// whether the event was consumed.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Every button here, including share and view-source, needs the network; offline, the
		// click only shows a toast.
		if (!NetworkUtil.getNetStatus(activity)) {
			toastShort("网络异常");
		} else {
			// 判断是否登录
			if (v.getId() == R.id.info_detail_praise_btn_layout) {
				// A user counts as logged in when the uid is valid and not "0"; otherwise login is
				// requested with code 4096, and the result comes back through onActivityResult.
				if (StringUtil.valid(getUid(), true) && !"0".equals(getUid())) {
					// Example: the count is 12 and the tag is null; a tap starts the like task,
					// sets the tag to "1", raises the count to 13 and shows the formatted 13. A
					// second tap takes the else branch and returns the count to 12.
					if (praiseCountTxt.getTag() == null || praiseCountTxt.getTag() == "0") {
						if (isUserCenter) {
							PreferenceUtil.updateSetting(activity, "cancel_praise", false);
						}
						// The new state and count are shown at once; the tasks' onPostExecute does
						// not read the server reply.
						startLikeTask();
						praiseCountTxt.setTag("1");
						praiseCount++;
						ImageView praiseBtn = (ImageView) findViewById(R.id.info_detail_praise_btn_layout);
						praiseBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_praise_pressed_bg);

					} else {
						if (isUserCenter) {
							PreferenceUtil.updateSetting(activity, "cancel_praise", true);
						}
						startCancelLikeTask();
						praiseCountTxt.setTag("0");
						praiseCount--;
						ImageView praiseBtn = (ImageView) findViewById(R.id.info_detail_praise_btn_layout);
						praiseBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_praise_normal_bg);

					}
					praiseCountTxt.setText(InfoUtil.getFormatNumber(String.valueOf(praiseCount)));
					praiseCountTxt.setVisibility(View.VISIBLE);
				} else {
					NewsConfiguration.sharedConfig().getUserInfoProvider().onRequestLogin(this, 4096);
				}

			} else if (v.getId() == R.id.imgbtn_favor) {
				if (StringUtil.valid(getUid(), true) && !"0".equals(getUid())) {
					ImageView favorBtn = (ImageView) findViewById(R.id.imgbtn_favor);
					// Unlike the praise check, this branch tests for the favorited state first:
					// any tag other than null or "0" means the item is already a favorite.
					if (favorBtn.getTag() != null && favorBtn.getTag() != "0") {
						if (isUserCenter) {
							PreferenceUtil.updateSetting(activity, "cancel_collect", true);
						}

						favorBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_collect_normal_bg);
						favorBtn.setTag("0");
						collectCount--;
						startCancelFavorTask();
					} else {
						if (isUserCenter) {
							PreferenceUtil.updateSetting(activity, "cancel_collect", false);
						}

						collectCount++;
						favorBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_collect_pressed_bg);
						favorBtn.setTag("1");
						startFavorTask();
					}
					collectCountTxt.setText(InfoUtil.getFormatNumber(String.valueOf(collectCount)));
					collectCountTxt.setVisibility(View.VISIBLE);
				} else {
					NewsConfiguration.sharedConfig().getUserInfoProvider().onRequestLogin(this, 4096);
				}
			} else if (v.getId() == R.id.info_detail_comment_btn_layout) {
				getUid();
				if (StringUtil.valid(getUid(), true) && !"0".equals(getUid())) {
					// InfoComment gets the item's id and type under the "info_id" and "info_type"
					// keys.
					Intent intent = new Intent(activity, InfoComment.class);
					intent.putExtra("info_id", infoId);
					intent.putExtra("info_type", infoType);
					startActivity(intent);
				} else {
					NewsConfiguration.sharedConfig().getUserInfoProvider().onRequestLogin(this, 4096);
				}
			} else if (v.getId() == R.id.info_detail_share_btn_layout) { // 分享

				share2SNS(v);
			} else if (v.getId() == R.id.look_source_info_txt) {
				// 查看原文
				Intent intent = new Intent(activity, CommonWeb.class);
				// This button is shown only after the timer has found a valid sourceInfoUrl.
				intent.putExtra("url", sourceInfoUrl);
				startActivity(intent);
			}
		}

	}

	/**
	 * 显示分享布局
	 * 
	 * @param v
	 */
	private void share2SNS(View v) {
		// 资讯尚未加载时无可分享内容
		if (infoEntity == null) {
			return;
		}
		// The QQ, QZone, Sina and WeChat friend contents get a single space as title and the
		// headline as body; the circle content uses the headline for both. All use the item's
		// image URL and share URL.
		String title = infoEntity.getTitle();
		String url4Share = infoEntity.getShareURL();
		qqShare.setTitle(" ");
		qqShare.setShareContent(title);
		qqShare.setShareImage(new UMImage(InfoDetail.this, infoEntity.getImg()));
		qqShare.setTargetUrl(url4Share);
		qzone.setShareContent(title);// 分享内容
		qzone.setTargetUrl(url4Share);// 链接
		qzone.setTitle(" ");
		qzone.setShareImage(new UMImage(InfoDetail.this, infoEntity.getImg()));// 分享图片
		sinaShare.setTitle(" ");
		sinaShare.setShareContent(title);
		sinaShare.setShareImage(new UMImage(InfoDetail.this, infoEntity.getImg()));
		sinaShare.setTargetUrl(url4Share);
		weixinContent.setShareContent(title);
		weixinContent.setTitle(" ");
		weixinContent.setTargetUrl(url4Share);
		weixinContent.setShareImage(new UMImage(InfoDetail.this, infoEntity.getImg()));
		circleMedia.setShareContent(title);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(InfoDetail.this, infoEntity.getImg()));
		circleMedia.setTargetUrl(url4Share);
		// Opens the platform chooser; snsPostListener gets the outcome.
		mUMSocialService.openShare(InfoDetail.this, snsPostListener);
	}

	SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
			// Only status code 200 shows the success toast; other codes pass silently.
			if (arg1 == 200) {
				toastShort("分享成功！");
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO authorization returns through this callback; the handler registered for requestCode
		// completes it. Codes with no handler, such as the 4096 login request, get null and are
		// skipped.
		UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private GetInfoContent getInfoContentTask;
	private GetInfoDetail getInfoDetailTask;

	private void startGetInfoContentTask() {
		// A running fetch is cancelled before the new one starts; AsyncTask skips onPostExecute
		// for a cancelled task, so only the newest fetch renders.
		if (getInfoContentTask != null && getInfoContentTask.getStatus() == AsyncTask.Status.RUNNING)
			getInfoContentTask.cancel(true);
		getInfoContentTask = new GetInfoContent();
		getInfoContentTask.execute();
	}

	private void startGetInfoDetailTask() {
		if (getInfoDetailTask != null && getInfoDetailTask.getStatus() == AsyncTask.Status.RUNNING)
			getInfoDetailTask.cancel(true);
		getInfoDetailTask = new GetInfoDetail();
		getInfoDetailTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps task callbacks from touching views after destroy; removeMessages
		// drops a reveal that the timer has already posted but the handler has not yet run.
		if (getInfoContentTask != null && getInfoContentTask.getStatus() == AsyncTask.Status.RUNNING)
			getInfoContentTask.cancel(true);
		if (getInfoDetailTask != null && getInfoDetailTask.getStatus() == AsyncTask.Status.RUNNING)
			getInfoDetailTask.cancel(true);
		if (timer != null) {
			timer.cancel();
		}
		hander.removeMessages(0);
		super.onDestroy();
	}

	/**
	 * Shows the loading overlay, fetches the content off the main thread, then passes the result
	 * on the main thread to handlerInfoResult with isUpdateDetail true, so counts and flags are
	 * filled too.
	 */
	class GetInfoContent extends AsyncTask<Void, Void, InfoEntity> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			news_loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected InfoEntity doInBackground(Void... params) {
			return InfoAction.GetInfoContent(infoId, infoType, getUid());
		}

		@Override
		protected void onPostExecute(InfoEntity result) {
			super.onPostExecute(result);
			handlerInfoResult(result, true);
		}
	}

	/**
	 * Same flow as GetInfoContent, but its result goes to handlerInfoDetailResult, which fills the
	 * title, counts and flags and leaves the WebView alone.
	 */
	class GetInfoDetail extends AsyncTask<Void, Void, InfoEntity> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			news_loading_layout.setVisibility(View.VISIBLE);
		}

		@Override
		protected InfoEntity doInBackground(Void... params) {
			return InfoAction.GetInfoDetail(infoId, infoType, getUid());
		}

		@Override
		protected void onPostExecute(InfoEntity result) {
			super.onPostExecute(result);
			handlerInfoDetailResult(result);
		}
	}

	/**
	 * Treats strTime as seconds and multiplies by 1000 to get the milliseconds Date expects, then
	 * formats it with the default locale and time zone; null gives "".
	 */
	public static String formatDate(String strTime, String pattern) {
		String ftime = "";
		if (strTime != null) {
			Date date = new Date(Long.parseLong(strTime) * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
			ftime = sdf.format(date);
		}
		return ftime;

	}

	/**
	 * Text containing "-" is treated as "date time" and cut at the first space, ignoring pattern:
	 * "x-y z" gives "x-y". Other text is parsed as seconds, as in formatDate, so "90" becomes
	 * Date(90000) formatted by pattern.
	 */
	public static String formatNewDate(String strTime, String pattern) {
		String ftime = "";
		if (strTime != null) {
			if (strTime.contains("-")) {
				ftime = strTime.split("\\ ")[0];
			} else {
				Date date = new Date(Long.parseLong(strTime) * 1000);
				SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
				ftime = sdf.format(date);
			}
		}
		return ftime;

	}

	/**
	 * Hides the loading overlay even when info is null; a null result leaves every field and view
	 * unchanged.
	 */
	public void handlerInfoDetailResult(InfoEntity info) {
		news_loading_layout.setVisibility(View.GONE);
		if (info != null) {
			infoEntity = info;
			TextView txtInfoTitle = (TextView) findViewById(R.id.txt_info_title);
			txtInfoTitle.setText(info.getTitle());

			// 喜欢
			praiseCount = Integer.parseInt(info.getLikeCount());
			praiseCountTxt.setText(InfoUtil.getFormatNumber(info.getLikeCount()));
			praiseCountTxt.setVisibility(View.VISIBLE);

			// 评论
			commentCountTxt.setText(InfoUtil.getFormatNumber(info.getCommentCount()));
			commentCountTxt.setVisibility(View.VISIBLE);

			// 收藏
			collectCount = Integer.parseInt(info.getFavorCount());
			collectCountTxt.setText(InfoUtil.getFormatNumber(info.getFavorCount()));
			collectCountTxt.setVisibility(View.VISIBLE);
			// 是否收藏
			if (info.isFavor()) {
				ImageView favorBtn = (ImageView) findViewById(R.id.imgbtn_favor);
				favorBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_collect_pressed_bg);
				favorBtn.setTag("1");
			}

			// 是否点赞
			if (info.isLike()) {
				ImageView praiseBtn = (ImageView) findViewById(R.id.info_detail_praise_btn_layout);
				praiseBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_praise_pressed_bg);
				praiseCountTxt.setTag("1");
			}

			sourceInfoUrl = info.getSource();
		}
	}

	/**
	 * With isUpdateDetail false, only the content is rendered and the counts, flags and source URL
	 * keep their values; GetInfoContent and the offline retry both pass true.
	 */
	public void handlerInfoResult(InfoEntity info, boolean isUpdateDetail) {
		news_loading_layout.setVisibility(View.GONE);
		if (info != null) {
			infoEntity = info;
			// Writes the cache only when no file exists yet, so a later load never replaces the
			// first cached copy that the offline retry reads.
			if (!FileUtil.isSDFileExists(activity, info.getId())) {
				FileUtil.writeListObjectToSDFile(activity, info.getId(), info);
			}
			TextView txtInfoTitle = (TextView) findViewById(R.id.txt_info_title);
			txtInfoTitle.setText(info.getTitle());

			// Zero body margin lets the content sit flush with the title area around the WebView.
			String htmlHead = "<html><head></head><body style='margin:0;'>";
			String htmlFoot = "</body></html>";
			String htmlContent = setFontSize(info.getContent());
			String webContent = htmlHead + htmlContent + htmlFoot;
			// With a null base URL, relative links and images in the content have no base to
			// resolve against.
			mWebView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
			mWebView.setVisibility(View.VISIBLE);
			// This client decides where tapped links open; see getViewClient.
			mWebView.setWebViewClient(getViewClient());
			// 如果为空则不显示查看原文按钮
			if (timer != null) {
				timer.cancel();
			}
			// Each render replaces the timer. After 2000 ms, on the timer thread, it checks
			// sourceInfoUrl, which is assigned later in this method, and posts message 0 if the
			// value is valid.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (StringUtil.valid(sourceInfoUrl, true)) {
						hander.sendEmptyMessage(0);
					}
				}
			}, 2000);

			if (PreferenceUtil.getShared(activity, FIRST_INFO_DETAIL, true)) {
				PreferenceUtil.updateSetting(activity, FIRST_INFO_DETAIL, false);
			}

			// Extracts an image source from the full HTML, including the wrapper added above.
			image4Share = StringUtil.getImgSrc(webContent);
			if (isUpdateDetail) {

				// 喜欢
				praiseCount = Integer.parseInt(info.getLikeCount());
				praiseCountTxt.setText(InfoUtil.getFormatNumber(info.getLikeCount()));
				praiseCountTxt.setVisibility(View.VISIBLE);

				// 评论
				commentCountTxt.setText(InfoUtil.getFormatNumber(info.getCommentCount()));
				commentCountTxt.setVisibility(View.VISIBLE);

				// 收藏
				collectCount = Integer.parseInt(info.getFavorCount());
				collectCountTxt.setText(InfoUtil.getFormatNumber(info.getFavorCount()));
				collectCountTxt.setVisibility(View.VISIBLE);
				// 是否收藏
				if (info.isFavor()) {
					ImageView favorBtn = (ImageView) findViewById(R.id.imgbtn_favor);
					favorBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_collect_pressed_bg);
					favorBtn.setTag("1");
				}

				// 是否点赞
				if (info.isLike()) {
					ImageView praiseBtn = (ImageView) findViewById(R.id.info_detail_praise_btn_layout);
					praiseBtn.setImageResource(R.drawable.yaodian_detail_bottom_menu_praise_pressed_bg);
					praiseCountTxt.setTag("1");
				}

				sourceInfoUrl = info.getSource();
			}
		}
	}

	/**
	 * set font size
	 * 
	 * @param content
	 * @return
	 */
	private String setFontSize(String content) {
		String htmlContent = "";
		if (StringUtil.valid(content, true)) {
			// The lazy match stops at the first semicolon, so each font-size declaration is
			// replaced on its own.
			Pattern p = Pattern.compile("font-size:.*?;");
			Matcher m = p.matcher(content);
			// fontSize indexes this array, from 0 for 21px to 3 for 13px. Example: with fontSize
			// 2, "font-size:14px;color:red" becomes "font-size:16px;color:red". Content that
			// StringUtil.valid rejects gives "", leaving the page body empty.
			String[] fontSizeAry = new String[] { "21px", "19px", "16px", "13px" };
			String fontSizeStr = "font-size:" + fontSizeAry[fontSize] + ";";
			htmlContent = m.replaceAll(fontSizeStr);
			htmlContent = htmlContent.replaceAll("background:white", "background:#fff8f8f8");
		}
		return htmlContent;
	}

	private WebViewClient getViewClient() {
		return new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Locale.US keeps the scheme test independent of the device's default locale.
				String lowerUrl = url.toLowerCase(Locale.US);
				// http and https links open in a new CommonWeb screen; other URLs load in this
				// WebView. Returning true stops the WebView from also loading the URL itself.
				if (lowerUrl.startsWith("http:") || lowerUrl.startsWith("https:")) {
					Intent intent = new Intent(activity, CommonWeb.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		};
	}

	private LikeInfoTask likeInfoTask;
	private FavorInfoTask favorInfoTask;
	private CancelFavorInfoTask cancelFavorInfoTask;
	private CancelLikeInfoTask cancelLikeInfoTask;

	/**
	 * Each toggle task follows the same pattern as the fetches: a running task of the same kind is
	 * cancelled and replaced. Like and cancel-like use separate fields, so neither cancels the
	 * other.
	 */
	private void startLikeTask() {
		if (likeInfoTask != null && likeInfoTask.getStatus() == AsyncTask.Status.RUNNING)
			likeInfoTask.cancel(true);
		likeInfoTask = new LikeInfoTask();
		likeInfoTask.execute();
	}

	private void startFavorTask() {
		if (favorInfoTask != null && favorInfoTask.getStatus() == AsyncTask.Status.RUNNING)
			favorInfoTask.cancel(true);
		favorInfoTask = new FavorInfoTask();
		favorInfoTask.execute();
	}

	private void startCancelFavorTask() {
		if (cancelFavorInfoTask != null && cancelFavorInfoTask.getStatus() == AsyncTask.Status.RUNNING)
			cancelFavorInfoTask.cancel(true);
		cancelFavorInfoTask = new CancelFavorInfoTask();
		cancelFavorInfoTask.execute();
	}

	private void startCancelLikeTask() {
		if (cancelLikeInfoTask != null && cancelLikeInfoTask.getStatus() == AsyncTask.Status.RUNNING)
			cancelLikeInfoTask.cancel(true);
		cancelLikeInfoTask = new CancelLikeInfoTask();
		cancelLikeInfoTask.execute();
	}

	/**
	 * The four toggle tasks each send the uid, the user name, the item id and its type; the string
	 * that comes back is not used.
	 */
	class CancelLikeInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return InfoAction.cancelLikeInfo(getUid(), getUname(), infoId, infoType);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	class CancelFavorInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return InfoAction.cancelFavorInfo(getUid(), getUname(), infoId, infoType);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	class LikeInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return InfoAction.likeInfo(getUid(), getUname(), infoId, infoType);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	class FavorInfoTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			return InfoAction.favorInfo(getUid(), getUname(), infoId, infoType);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The popup is dismissed if showing, otherwise the activity finishes; super.onKeyDown is
		// still called in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupEducationFeatures != null && popupEducationFeatures.isShowing()) {
				popupEducationFeatures.dismiss();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
