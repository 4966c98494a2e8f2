/*
 * Shows a circle post's web page inside a pull-to-refresh WebView and links the page to native
 * actions. onCreate reads url, title and action from the launching intent, sets up the WebView and
 * decides which panel buttons show; onResume loads the URL each time the screen returns, and
 * pulling down reloads it. The share and delete buttons only call JavaScript functions in the
 * page, while the WebViewClient intercepts certain URLs to open sharing, close the screen, open
 * the comment screen or check login. Sharing parses a title and link out of the intercepted URL,
 * registers the platforms allowed by NewsConfiguration, then opens the Umeng share panel.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleRevertActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.net.URLDecoder;
import java.util.List;

/**
 * 圈子帖子详情的web页面
 * 面板上有分享和删除帖子两个按钮，点击后调用页面中的js方法
 */
public class CircleMyWebDetailActivity extends BaseActivity {
	
	/**
	 * Pull-to-refresh wrapper; initPullWeb takes its inner WebView and stores it in
	 * webDetailCircleMy.
	 */
	@ViewInject(R.id.circle_detail_web)
	PullToRefreshWebView  pullWeb ;
	
    /**
     * One share service per activity; initSocialConfig and share2SNS both configure this same
     * instance before openShare is called.
     */
    final com.umeng.socialize.controller.UMSocialService mUMSocialService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
	
	/**
	 * Taken from the "url" extra and loaded on every resume and on every pull-to-refresh.
	 */
	String  commonUrl ; //先制定一个常用的地址
	String  title ;
	/**
	 * "releaseDetail" hides the delete button; any other non-empty value shows both buttons; empty
	 * or missing leaves the layout's own visibility.
	 */
	String  action ; 
	String content;
	/**圈子的帖子id*/
	String  id;  
	String flag;  
	/**
	 * Stays null until initPullWeb runs, which is why onDestroy checks it.
	 */
	WebView webDetailCircleMy = null ; //web上显示的内容，里面有相应的点击事件

	@ViewInject(R.id.btn_com_detele)
	Button btn_com_detele;  //删除帖子


	@ViewInject(R.id.iv_com_share)
	ImageView  com_share_iv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_layout);
		// Fills the @ViewInject fields, so it must come before any use of pullWeb or the buttons.
		ViewUtils.inject(this);
		commonUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		action = getIntent().getStringExtra("action");
		setTitle("圈子");
		initTitleBackView();
		// Must run before initView, which configures webDetailCircleMy and would otherwise find it
		// null.
		initPullWeb();
		initView();  //初始化页面
		if(!TextUtils.isEmpty(action)){
				if("releaseDetail".equals(action)){
					com_share_iv.setVisibility(View.VISIBLE);
					btn_com_detele.setVisibility(View.GONE);
				}else{
					com_share_iv.setVisibility(View.VISIBLE);
					btn_com_detele.setVisibility(View.VISIBLE);
				}
		}
			
		
		
		//分享到第三方
		com_share_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only asks the page to run fnShare; native sharing starts when a toAppShare link
				// reaches shouldOverrideUrlLoading.
				webDetailCircleMy.loadUrl("javascript:fnShare()");	
			}
		});
		//删除我的帖子
		btn_com_detele.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				webDetailCircleMy.loadUrl("javascript:fnDeleteTopic()");
			}
		});
		LogUtils.e("我是圈子详情页.........");
	}
	 
	private void initPullWeb() {
		 webDetailCircleMy = pullWeb.getRefreshableView(); 
		pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>(){
            @Override
            public void onRefresh(
                    PullToRefreshBase<WebView> refreshView) {
            	// Reloads the original commonUrl rather than the current page, so a refresh after
            	// in-page navigation returns to the post itself.
            	webDetailCircleMy.loadUrl(commonUrl);
            }
        });
	}
	

	/**
	 * Loads on every return to the foreground, including the first start and coming back from
	 * CircleRevertActivity, so the page shows current content.
	 */
	@Override
	protected void onResume() {
		//加载页面
		webDetailCircleMy.loadUrl(commonUrl);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops any load in progress before destroying the WebView, and only if initPullWeb ever
		// assigned it.
		if(webDetailCircleMy != null){
			webDetailCircleMy.stopLoading();
			webDetailCircleMy.destroy();
		}
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		WebSettings settings = webDetailCircleMy.getSettings(); 
		// Required for the javascript: calls made by the share and delete buttons.
		settings.setJavaScriptEnabled(true);
		
		// With no cache, every load and refresh fetches the page from the server.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		webDetailCircleMy.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webDetailCircleMy.setHorizontalScrollBarEnabled(false); // 去掉水平底部拖动条
		webDetailCircleMy.requestFocus();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		
		settings.setDefaultTextEncodingName("utf-8");
		
		webDetailCircleMy.setHorizontalScrollbarOverlay(true);
		
		webDetailCircleMy.setWebViewClient(new WebViewClient() {
		

		    // Returns true in every branch, so the WebView never navigates by itself: "toAppShare"
		    // links go to parseUrlToShare, "backMyHome" closes the screen, and any other URL is
		    // loaded explicitly in this same view.
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	if(url.contains("toAppShare")){
		    		String diff = "toAppShare?";
					parseUrlToShare(url, diff);
				}else if(url.contains("backMyHome")){
					finish();
				}else {
					view.loadUrl(url);
				}
		        return true;
		    }
                                                                                                        
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		        // Ends the pull spinner and hides the loading layout that onPageStarted may have
		        // shown.
		        pullWeb.onRefreshComplete();
		        webDetailCircleMy.requestFocus();
		        dismissLoadingLayout();
		    }
                                                                                                        
		    @Override
		    public void onPageStarted(WebView view, String url,
		            Bitmap favicon) {
		    	LogUtils.e("圈子详情的链接---------"+url);
		    	// The comment screen is opened with this URL, but the load in this WebView is not
		    	// cancelled, since super.onPageStarted still runs.
		    	if(url.contains("/circle/toAddComment?")){ //回复评论的页面
		    		Intent  i = new Intent(CircleMyWebDetailActivity.this,CircleRevertActivity.class);
		    		i.putExtra("url", url);
		    		i.putExtra("title", "发表评论");
		    		startActivity(i);
		    		LogUtils.e("跳转了发表评论的页面");
		    	}else if(url.contains("/circle/myTopic")){
		    		finish();
		    	}else if(url.contains("/html5/zhyl/index.php/toAppLogin")){
					// The login URL is handed to checkLoginStatus together with this activity.
					checkLoginStatus(CircleMyWebDetailActivity.this, url);
				}else {
					// The loading layout appears only for ordinary pages; the special cases above
					// skip it.
					showLoadingLayout();
				}
		    	super.onPageStarted(view, url, favicon);
		    }
		    
		});	// 设置WebViewClient
	}


	private void parseUrlToShare(String url, String diff) {
		String []nativeAParams = url.split(diff.replace("?", "\\?") + "title=");
		if (nativeAParams.length == 2) {
		    String param = nativeAParams[1];
		    // title=<标题>&url=<编码后的链接>
		    nativeAParams = param.split("&url=");
		    if (nativeAParams.length == 2) {
		                    String title = nativeAParams[0];
		                    String httpUrl = nativeAParams[1];
		                   if (httpUrl != null) {
			                        httpUrl = URLDecoder.decode(httpUrl);
			                    }
		                   if (title != null) {
		                        title = URLDecoder.decode(title);
		                    }
		                   toShare(diff, title, httpUrl);
		                }
            }
	}

	private void toShare(String diff, String title, String httpUrl) {
		// Only the "toAppShare?" separator leads to sharing, which is the only value
		// parseUrlToShare receives.
		if ("toAppShare?".equals(diff)) {
			initSocialConfig();// 初始化第三方分享内容
			share2SNS(title,httpUrl);
		}
	}
	

	/**
	 * @功能描述 : 初始化第三方分享内容
	 */
	private void initSocialConfig() {
		// Sina and Tencent Weibo handlers are registered on every share; WeChat and QQ handlers
		// depend on the configured entries below.
		mUMSocialService.getConfig().setSsoHandler(new SinaSsoHandler());//新浪
		mUMSocialService.getConfig().setSsoHandler(new TencentWBSsoHandler());//腾讯微博
        
		boolean shareWechat = false;
        boolean shareQQ = false;
        // A Wechat entry registers both the friends and moments handlers; a QQ or QZone entry
        // registers both QQ and QZone handlers with that entry's id and secret.
        List<ShareConfigBean> configs = NewsConfiguration.sharedConfig().getResourceProvider().getShareConfigs();
        for (ShareConfigBean shareConfigBean : configs) {
            switch (shareConfigBean.getPlatForm()) {
                case Wechat: {
                    shareWechat = true;
                    UMWXHandler wxHandler = new UMWXHandler(this,
                            shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    wxHandler.addToSocialSDK();
                    UMWXHandler wxCircleHandler = new UMWXHandler(this,
                            shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    wxCircleHandler.setToCircle(true);
                    wxCircleHandler.addToSocialSDK();
                    break;
                }
                case QZone:
                case QQ: {
                    shareQQ = true;
                    UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                            shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    qqSsoHandler.addToSocialSDK();
                    QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                            shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    qZoneSsoHandler.addToSocialSDK();
                    break;
                }
                default:
                    break;
            }
        }
        // Starts from the full platform list, then removes the WeChat pair or the QQ pair when no
        // configuration entry enabled it.
        mUMSocialService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        if (!shareWechat) {
            mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (!shareQQ) {
            mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
        mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        if (!shareWechat) {
            mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (!shareQQ) {
            mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
        mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}
	

	private void share2SNS(String title, String url) {
			String decodedUrl = url;
			//QQ分享
			QQShareContent  qqShare = new QQShareContent();
			// The title is left as a single space; the post title goes into the share text, with
			// the launcher icon and decoded link as image and target on every platform.
			qqShare.setTitle(" ");
			qqShare.setShareContent(title);
			qqShare.setShareImage(new UMImage(this, R.drawable.ic_launcher));
			qqShare.setTargetUrl(decodedUrl);
			mUMSocialService.setShareMedia(qqShare);
		    //QQ空间分享
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(title);
			qzone.setTargetUrl(decodedUrl);
			qzone.setTitle(" ");
			qzone.setShareImage(new UMImage(this, R.drawable.ic_launcher));
			mUMSocialService.setShareMedia(qzone);
			//新浪微博分享
			SinaShareContent sinaShare = new SinaShareContent();
			sinaShare.setTitle(" ");
			sinaShare.setShareContent(title);
			sinaShare.setShareImage(new UMImage(this, R.drawable.ic_launcher));
			sinaShare.setTargetUrl(decodedUrl);
			mUMSocialService.setShareMedia(sinaShare);
			//微信好友分享
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(title);
			weixinContent.setTitle(" ");
			weixinContent.setTargetUrl(decodedUrl);
			weixinContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
			mUMSocialService.setShareMedia(weixinContent);
			//朋友圈分享
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(title);
            circleMedia.setTitle(" ");
            circleMedia.setShareImage(new UMImage(this, R.drawable.ic_launcher));
            circleMedia.setTargetUrl(decodedUrl);
            mUMSocialService.setShareMedia(circleMedia);

			// Opens the share panel; only the completion callback does anything.
			mUMSocialService.openShare(this, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					// 200 counts as success; any other code shows a toast such as "分享失败[-101]
					// 没有授权", where the extra text appears only for -101.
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

}
