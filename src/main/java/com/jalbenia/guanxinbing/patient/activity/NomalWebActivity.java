/*
 * Hosts a pull-to-refresh WebView for an H5 page whose address, title and mode ("action") come
 * from the launching Intent. onCreate reads the extras, wires the refresh listener, picks the
 * header and configures the WebView, and onResume then does the actual load, rebuilding the
 * address from a template in "quanzi" mode. The WebViewClient intercepts every navigation:
 * "toAppShare" links are split into a title and target URL and opened in the Umeng share panel,
 * "backMyHome" links close the screen, and all others load in the same view. onPageFinished keeps
 * commonUrl on the last finished page, so a pull-to-refresh reloads what the user is looking at.
 * onActivityResult passes SSO login results back to the handler registered for that request code.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

/**
 * 公用webview页面，用于加载h5页面
 * 
 */
public class NomalWebActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call.
	 */
	@ViewInject(R.id.wv_common)
	PullToRefreshWebView pullWeb;
	/**
	 * Taken from pullWeb in initPullWeb, and initView and onResume use it, so initPullWeb must run
	 * before both.
	 */
	WebView wv_common = null;
	/**
	 * Starts as the Intent's "url" extra and is later overwritten by onPageFinished and, in
	 * "quanzi" mode, by onResume.
	 */
	String commonUrl;// 当前加载的地址
	String title;
	String flag;
	String id;
	String content;
	/**
	 * "quanzi", "liuyan" and "quanzi_my" hide the title bar, and only "quanzi" also rebuilds the
	 * address on resume.
	 */
	String action;


	/**************************** 分享sdk ************************************/
	final UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonl_web_layout);
		ViewUtils.inject(this);

		/************** 获取加载地址 ****************/
		commonUrl = this.getIntent().getStringExtra("url");
		title = this.getIntent().getStringExtra("title");
		action = this.getIntent().getStringExtra("action");


		// Must come before initView, which reads wv_common.
		initPullWeb();

		// A missing or empty "title" extra falls back to the default header text.
		if (title != null && !title.equals("")) {
			setTitle(title);
		} else {
			setTitle("患者端");
		}


		if ("quanzi".equals(action) || "liuyan".equals(action) || "quanzi_my".equals(action)) {
			((RelativeLayout) findViewById(R.id.title_lv)).setVisibility(View.GONE);
		} else {
			//初始化title返回键
			initTitleBackView();
		}
		// Nothing is loaded here; the first load happens in onResume, which follows onCreate.
		initView();

	}

	private void initPullWeb() {
		wv_common = pullWeb.getRefreshableView();
		// Refresh reloads commonUrl, which onPageFinished keeps in step, so it reloads the current
		// page rather than the first one.
		pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				wv_common.loadUrl(commonUrl);
			}
		});

	}

	@Override
	protected void onResume() {
		// For "quanzi" the URL is rebuilt from QUANZI_URL on every resume: {0} is the URL-encoded
		// user id (empty when not logged in or the id is null), {1} is always "no", {2} the screen height.
		if ("quanzi".equals(action)) {
			// The raw template is fetched again on each resume so that an address formatted on an
			// earlier resume is not formatted a second time.
			commonUrl = SystemUtils.getAgency().QUANZI_URL;
			try {
				if (loginModel != null) {
					// The user id is URL-encoded, so "12 3" becomes "12+3". With a 1920-pixel-high
					// screen, {0}, {1} and {2} are filled with "12+3", "no" and "1920".
					commonUrl = MessageFormat.format(commonUrl, (loginModel.user_id == null ? "" : URLEncoder.encode(loginModel.user_id, "UTF-8")), "no", String.valueOf(getResources().getDisplayMetrics().heightPixels));
				} else {
					commonUrl = MessageFormat.format(commonUrl, "", "no", String.valueOf(getResources().getDisplayMetrics().heightPixels));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Both branches reload on every resume, including a return from the share panel or
			// from another screen.
			wv_common.loadUrl(commonUrl);
		} else {
			wv_common.loadUrl(commonUrl);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (wv_common != null) {
			// Loading stops before destroy so that no request is still running on a destroyed
			// view.
			wv_common.stopLoading();
			wv_common.destroy();
		}
		super.onDestroy();
	}

	// 解析形如 toAppShare?title=...&url=... 的地址并分享
	private void parseUrlToShare(String url, String flag) {

		// split takes a regex, so the "?" in the flag is escaped, giving "toAppShare\?title=". For
		// "…toAppShare?title=Hi%20there&url=page%3Fid%3D7" this yields the title "Hi there" and
		// the URL "page?id=7".
		String[] sArr = url.split(flag.replace("?", "\\?") + "title=");
		// Exactly two parts are needed. If the marker is missing or repeated, nothing is shared,
		// and split drops a trailing empty part, so an empty title-and-url tail is ignored too.
		if (sArr.length == 2) {
			// "&url=" must appear exactly once, and the URL after it must not be empty. A title
			// that contains a literal "&url=" makes the link be ignored.
			String[] sArrChild = sArr[1].split("&url=");
			if (sArrChild.length == 2) {
				String title = sArrChild[0];
				String httpUrl = sArrChild[1];
				if (httpUrl != null) {
					// The one-argument decode uses the platform default charset and turns both
					// "%20" and "+" into spaces.
					httpUrl = URLDecoder.decode(httpUrl);
				}
				if (title != null) {
					title = URLDecoder.decode(title);
				}
				// toShare only acts when the flag is "toAppShare?", which is the only value passed
				// here.
				toShare(flag, title, httpUrl);
			}
		}

	}

	/**
	 * 初始化UMENT
	 */
	private void initSocialConfig() {


		// 设置新浪SSO handler
		mUMSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
		// 腾讯微博
		mUMSocialService.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// These record whether the share config listed Wechat or QQ/QZone, so that the platforms
		// with no handler can be removed below.
		boolean shareWechat = false;
		boolean shareQQ = false;

		//添加微信、QQ
		List<ShareConfigBean> configs = NewsConfiguration.sharedConfig().getResourceProvider().getShareConfigs();
		// QQ and QZone share one case, so either entry registers both the QQ and the QZone handler
		// with that entry's app id and secret. A config listing both registers them twice, and any
		// other platform value is skipped.
		for (ShareConfigBean shareConfigBean : configs) {
			switch (shareConfigBean.getPlatForm()) {
				case Wechat:
					shareWechat = true;
					// Two handlers are built from the same credentials: this one shares to
					// friends, and the next one, with setToCircle(true), shares to Moments.
					UMWXHandler wxHandler = new UMWXHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
					wxHandler.addToSocialSDK();

					// 添加微信朋友圈
					UMWXHandler wxCircleHandler = new UMWXHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
					wxCircleHandler.setToCircle(true);
					wxCircleHandler.addToSocialSDK();

					break;
				case QQ:
				case QZone:
					shareQQ = true;
					UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
					qqSsoHandler.addToSocialSDK();

					QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());

					qZoneSsoHandler.addToSocialSDK();
					break;


			}
		}

		// All five platforms are set first, and those without a configured handler are then
		// removed, so the panel always offers Sina plus whichever of Wechat and QQ are set up.
		mUMSocialService.getConfig().setPlatforms(
				SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);


		if (false == shareWechat) {
			mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		if (false == shareQQ) {
			mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		}

		mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);

	}

	/**
	 * Every platform gets the same text and target URL with a single-space title, and openShare
	 * then shows the picker. initSocialConfig must have run first so the handlers exist.
	 */
	private void share2SNS(String shareText, String url) {

		QQShareContent qqShare = new QQShareContent();
		qqShare.setTitle(" ");
		qqShare.setShareContent(shareText);
		qqShare.setTargetUrl(url);
		mUMSocialService.setShareMedia(qqShare);


		//QQ空间
		QZoneShareContent qzone = new QZoneShareContent ();
		qzone.setShareContent (shareText);
		String targetUrl = url;
		qzone.setTargetUrl (targetUrl);
		qzone.setTitle (" ");
		mUMSocialService.setShareMedia (qzone);

		// 新浪微博
		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setTitle(" ");
		sinaShare.setShareContent(shareText);
		sinaShare.setTargetUrl(url);
		mUMSocialService.setShareMedia(sinaShare);


		// 设置微信好友的分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle(" ");
		weixinContent.setTargetUrl(url);
		mUMSocialService.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareText);
		circleMedia.setTitle(" ");
		circleMedia.setTargetUrl(url);
		mUMSocialService.setShareMedia(circleMedia);



		mUMSocialService.openShare(this, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

				// 200 is success and stays silent. -101 gets an explanatory label, and any other
				// code is shown bare, for example "分享失败[40000] ".
				if (eCode != 200) {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}

					toastShort("分享失败[" + eCode + "] " + eMsg);
				}
			}
		});
	}


	/**
	 * 分享sdk数据返回 （非常重要不能删除）
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	private void toShare(String flag, String title, String httpUrl) {
		// An exact string match, so a flag without the trailing "?" shares nothing.
		if ("toAppShare?".equals(flag)) {
			initSocialConfig();
			share2SNS(title, httpUrl);
		}
	}

	/**
	 * 初始化组件和监听
	 */
	private void initView() {


		WebSettings settings = wv_common.getSettings();
		settings.setJavaScriptEnabled(true);
		// With no cache and app cache off, each load, refresh and resume reload goes back to the
		// network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);

		wv_common.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv_common.setHorizontalScrollBarEnabled(false);
		wv_common.requestFocus();
		settings.setSupportZoom(true);
		// Pinch zoom stays on, but no on-screen zoom buttons are drawn.
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
		wv_common.setHorizontalScrollbarOverlay(true);
		wv_common.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matching is by substring anywhere in the URL, and "toAppShare" is checked before
				// "backMyHome". Returning true stops the WebView from navigating by itself:
				// ordinary links are loaded explicitly so they stay in this view, while share and
				// back links are never loaded.
				if (url.contains("toAppShare")) {

					parseUrlToShare(url, "toAppShare?");
				} else if (url.contains("backMyHome")) {
					finish();
				} else {

					view.loadUrl(url);
				}


				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Remembering the finished URL lets refresh and later resumes reload this page; in
				// "quanzi" mode onResume rebuilds the address anyway.
				commonUrl = url;
				// Stops the pull spinner whether the page came from a refresh or from a link.
				pullWeb.onRefreshComplete();
				wv_common.requestFocus();
				dismissLoadingLayout();
			}

			@Override
			public void onPageStarted(WebView view, String arg1, Bitmap arg2) {
				// Each page start shows the loading layout, and onPageFinished hides it again.
				showLoadingLayout();
				super.onPageStarted(view, arg1, arg2);
			}

		});
	}



}
