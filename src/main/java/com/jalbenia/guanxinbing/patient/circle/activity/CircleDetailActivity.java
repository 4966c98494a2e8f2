/*
 * Shows a topic page in a pull-to-refresh WebView, loaded from the "url" extra, and turns some of
 * the page's link clicks into app actions. shouldOverrideUrlLoading catches every navigation. A
 * toAppShare link is split into a title and a target URL by parseUrlToShare. initSocialConfig then
 * builds the Umeng share settings from the configured platforms, and share2SNS fills each
 * platform's content and opens the share panel. A comment link opens CircleRevertActivity with
 * request code 1001; when it returns RESULT_OK, the page reloads commonUrl. The title-bar share
 * button only runs the page's fnShare() script; sharing starts only when a toAppShare navigation
 * is caught.
 */
package com.jalbenia.guanxinbing.patient.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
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
 * 描述：   话题详情
 */
public class CircleDetailActivity extends BaseActivity {
    /**
     * title 标题
     */
    String title;

    //是否返回
    private Boolean back_flag = false;

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.circle_detail_web)
    PullToRefreshWebView pullWeb;

    /**
     * 要打开的页面的地址
     */
    String commonUrl;
    String action;

    /**
     * The WebView inside pullWeb, assigned in initPullWeb; initView, the share button and the
     * first load all need it set first.
     */
    WebView webDetailCircle = null;

    // 友盟分享服务
    final UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    String content;
    String id;
    String flag;
    /**
     * 针对具体的分享进行设置
     */
    QQShareContent qqShare;
    /**
     * These content objects stay null until initSocialConfig creates them, and share2SNS writes
     * into them, so share2SNS must run after initSocialConfig.
     */
    QZoneShareContent qzone;
    SinaShareContent sinaShare;
    WeiXinShareContent weixinContent;
    CircleShareContent circleMedia;

    /**
     * 分享回调监听
     */
    SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        /**
         * 分享完成的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            // Only status code 200 shows the toast; any other code finishes silently.
            if (stCode == 200) {
                toastShort("分享成功！");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_detail_layout);
        // Must come before initPullWeb, which reads the injected pullWeb.
        ViewUtils.inject(this);

        // commonUrl is kept for the whole screen's life: pull-to-refresh and the return from the
        // comment screen reload it, not whatever page is current.
        commonUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        action = getIntent().getStringExtra("action");

        setTitle("话题详情");

        // 初始化返回键
        initTitleBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pressing the back button reports RESULT_OK to the caller every time.
                setResult(RESULT_OK);
                finish();
            }
        });

        // initPullWeb must run before initView, because initView configures the webDetailCircle
        // that initPullWeb assigns.
        initPullWeb();

        initView();

        initTitleRightImageButton(R.drawable.circle_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 调用分享
                webDetailCircle.loadUrl("javascript:fnShare()");
            }
        });

        // Loaded only after initView has installed the WebViewClient, so links on the first page
        // are already caught.
        webDetailCircle.loadUrl(commonUrl);

    }

    /**
     * 初始化pullweb控件
     */
    private void initPullWeb() {
        webDetailCircle = pullWeb.getRefreshableView();
        pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Reloads the starting address, so pulling to refresh after moving within the page
                // returns to the original topic.
                webDetailCircle.loadUrl(commonUrl);

            }
        });

    }

    @Override
    protected void onResume() {

        back_flag = true;

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the WebView before the activity goes away, so the page stops loading
        // once the screen closes.
        if (webDetailCircle != null) {
            webDetailCircle.stopLoading();
            webDetailCircle.destroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化webview窗口
     */
    private void initView() {
        WebSettings webSetting = webDetailCircle.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // With no cache, every reload, including the one after a comment is posted, fetches the
        // page from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(false);

        // 设置滚动条样式
        webDetailCircle.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webDetailCircle.setHorizontalScrollBarEnabled(false);
        webDetailCircle.requestFocus();

        // 设置可以支持缩放
        webSetting.setSupportZoom(true);
        // 不显示缩放工具
        webSetting.setBuiltInZoomControls(false);

        webSetting.setDefaultTextEncodingName("utf-8");
        // 横向滚动条覆盖在内容上
        webDetailCircle.setHorizontalScrollbarOverlay(true);

        webDetailCircle.setWebViewClient(new WebViewClient() {
            // 重写shouldOverrideUrlLoading方法，页面内的跳转由应用处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The checks use contains and run in order, so a URL holding both toAppShare and
                // backMyHome only shares. Returning true for every URL means links that match none
                // of these are not loaded at all.
                if (url.contains("toAppShare")) {
                    // 分享按钮
                    parseUrlToShare(url, "toAppShare?");
                } else if (url.contains("backMyHome")) {
                    finish();
                } else if (url.contains("/circle/toAddComment?")) {
                    Intent intent = new Intent(CircleDetailActivity.this, CircleRevertActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "发表评论");
                    // Request code 1001 is the one onActivityResult checks before reloading the
                    // topic.
                    startActivityForResult(intent, 1001);
                    LogUtils.e("跳转了发表评论的页面");
                } else if (url.contains("/html5/zhyl/index.php/toAppLogin")) {
                    checkLoginStatus(CircleDetailActivity.this, url);
                }
                return true;
            }

            // 结束加载网页
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh spinner that a refresh started, since this load is
                // done.
                pullWeb.onRefreshComplete();
                webDetailCircle.requestFocus();
                // 销毁"正在加载"的界面
                dismissLoadingLayout();

            }

            // 开始加载网页
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the comment screen reloads the topic, so the new comment
        // shows; a canceled return leaves the page as it is.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            webDetailCircle.loadUrl(commonUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 解析分享参数，取出标题和分享地址。
     *
     * @param url 全路径地址
     * @param shareType 分享类型前缀
     */
    private void parseUrlToShare(String url, String shareType) {
        // Escapes the "?" so split treats it literally. For "toAppShare?" the pattern is
        // toAppShare\?title=, and a URL ending toAppShare?title=A%20B&url=p%3Fq%3D1 splits into a
        // prefix and "A%20B&url=p%3Fq%3D1".
        String regex = shareType.replace("?", "\\?") + "title=";

        String[] urlSplit = url.split(regex);
        // If the marker is missing or appears more than once, nothing is shared. The same happens
        // when nothing follows "title=", because split drops the trailing empty string and leaves
        // one part.
        if (urlSplit.length == 2) {
            String shareSplit = urlSplit[1];
            // In the example this gives "A%20B" and "p%3Fq%3D1", decoded below to the title "A B"
            // and the URL "p?q=1". A second "&url=" or a missing one gives a length other than 2
            // and cancels the share.
            String[] shareSplitTemp = shareSplit.split("&url=");
            if (shareSplitTemp.length == 2) {
                String mTitle = shareSplitTemp[0];
                String shareUrl = shareSplitTemp[1];
                if (shareUrl != null) {
                    // URLDecoder also turns "+" into a space, so a "+" in the title or URL comes
                    // out as a space.
                    shareUrl = URLDecoder.decode(shareUrl);
                }
                if (mTitle != null) {
                    mTitle = URLDecoder.decode(mTitle);
                }
                toShare(shareType, mTitle, shareUrl);
            }

        }

    }

    private void toShare(String shareType, String mTitle, String shareUrl) {
        // Only the "toAppShare?" prefix leads to a share; any other prefix does nothing.
        if ("toAppShare?".equals(shareType)) {
            // 跳转到分享
            initSocialConfig();
            share2SNS(mTitle, shareUrl);
        }
    }

    /**
     * 初始化友盟社会化配置
     */
    private void initSocialConfig() {
        // Sina and Tencent Weibo SSO handlers are set on every call, whatever the configured
        // platforms are.
        mUMSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
        mUMSocialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        boolean shareWechat = false;
        boolean shareQQ = false;
        // Each config entry supplies the app id and secret for its platform. A QQ or QZone entry
        // registers both the QQ and QZone handlers with the same credentials, a Wechat entry
        // registers the friend and moments handlers, and any other platform is skipped.
        List<ShareConfigBean> configs = NewsConfiguration.sharedConfig().getResourceProvider().getShareConfigs();
        for (ShareConfigBean shareConfigBean : configs) {
            switch (shareConfigBean.getPlatForm()) {
                case QQ:
                case QZone:
                    shareQQ = true;
                    //添加QQ平台
                    UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    qqSsoHandler.addToSocialSDK();

                    //添加QZone平台
                    QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    qZoneSsoHandler.addToSocialSDK();
                    break;
                case Wechat:
                    shareWechat = true;
                    //添加微信平台
                    UMWXHandler wxHandler = new UMWXHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    wxHandler.addToSocialSDK();

                    //支持微信朋友圈
                    UMWXHandler wxCircleHandler = new UMWXHandler(this, shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
                    wxCircleHandler.setToCircle(true);
                    wxCircleHandler.addToSocialSDK();

                    break;
            }
        }
        //设置分享平台：新浪、微信、微信朋友圈、QQ、QQ空间
        mUMSocialService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        if (!shareWechat) {
            mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (!shareQQ) {
            mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }

        //设置分享列表的平台排序
        mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

        // 设置分享的到社交平台的内容.
        qqShare = new QQShareContent();
        // New content objects are made on each share, so nothing set for an earlier share carries
        // over.
        mUMSocialService.setShareMedia(qqShare);

        qzone = new QZoneShareContent();

        mUMSocialService.setShareMedia(qzone);

        sinaShare = new SinaShareContent();
        mUMSocialService.setShareMedia(sinaShare);

        weixinContent = new WeiXinShareContent();
        mUMSocialService.setShareMedia(weixinContent);

        circleMedia = new CircleShareContent();
        mUMSocialService.setShareMedia(circleMedia);


    }

    /**
     * 友盟分享到SNS
     **/
    private void share2SNS(String mTitle, String url) {
        // Marks the shared link as opened outside the app. Example: "p?q=1" becomes
        // "p?q=1&isapp=no", and "p" becomes "p?isapp=no". A null URL is passed on unchanged.
        if (url != null) {
            //添加参数isapp=no，表示非本应用内打开
            if (url.contains("?")) {
                url += "&isapp=no";
            } else {
                url += "?isapp=no";
            }
        }
        // qq

        qqShare.setTitle(" ");
        // Every platform gets the launcher icon as its image. QQ, QZone, Sina and WeChat friends
        // use a single space as the title and the topic title as the body.
        qqShare.setShareContent(mTitle);
        qqShare.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        qqShare.setTargetUrl(url);

        // qzone

        qzone.setShareContent(mTitle);
        qzone.setTargetUrl(url);
        qzone.setTitle(" ");
        UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
        qzone.setShareImage(localImage);

        // sina
        sinaShare.setTitle(" ");
        sinaShare.setShareContent(mTitle);
        localImage = new UMImage(this, R.drawable.ic_launcher);
        sinaShare.setShareImage(localImage);
        sinaShare.setTargetUrl(url);

        // 微信好友分享内容
        weixinContent.setShareContent(mTitle);
        // 设置title
        weixinContent.setTitle(" ");
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(url);
        localImage = new UMImage(this, R.drawable.ic_launcher);

        weixinContent.setShareImage(localImage);

        // 微信朋友圈分享内容
        circleMedia.setShareContent(mTitle);
        // WeChat moments is the only platform that uses the topic title as its title. The share
        // panel opens with snsPostListener, which shows the success toast.
        circleMedia.setTitle(mTitle);
        localImage = new UMImage(this, R.drawable.ic_launcher);
        circleMedia.setShareImage(localImage);
        circleMedia.setTargetUrl(url);

        // 打开友盟分享面板
        mUMSocialService.openShare(this, snsPostListener);

    }


}
