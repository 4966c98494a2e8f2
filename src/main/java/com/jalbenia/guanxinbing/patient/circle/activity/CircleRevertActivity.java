/*
 * Hosts the comment-posting web page in a pull-to-refresh WebView, opened by the topic detail
 * screen for a result. The page at the "url" extra is loaded in onResume rather than onCreate, so
 * it loads again each time the screen returns to the front. Links back to a topic detail or to "my
 * topics" close the screen. Login links go to checkLoginStatus. Every other link loads inside this
 * WebView, and the loading layout stays up until onPageFinished hides it.
 */
package com.jalbenia.guanxinbing.patient.circle.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * description： 圈子回复评论界面
 */

public class CircleRevertActivity extends BaseActivity {
    /**
     * title 标题
     */
    String title;
    /**
     * Assigned from pullWeb in initPullWeb; it is null until then, so initView and onResume depend
     * on that call having run.
     */
    WebView circleRevertWeb;
    @ViewInject(R.id.circle_revert)
    PullToRefreshWebView pullWeb;
    /**
     * 评论页面的地址
     */
    String circleRevertUrl;
    String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_revert_layout);
        ViewUtils.inject(this);
        // A null or empty address makes both refresh and onResume skip loading, leaving the
        // WebView blank.
        circleRevertUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        action = getIntent().getStringExtra("action");

        setTitle("发表评论");

        // Back finishes without calling setResult, so unless commit was pressed first, the caller
        // gets the default RESULT_CANCELED and does not reload.
        initTitleBackView(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        initRightWordView(R.string.commit, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Sets RESULT_OK so the detail screen reloads the topic. Runs the page's
                // fnAddComment() to submit; the page then links back to the topic, which finishes.
                setResult(RESULT_OK);
                circleRevertWeb.loadUrl("javascript:fnAddComment()");
            }
        });
        // initPullWeb must come first because initView configures the WebView it assigns. The page
        // loads later, in onResume, once the client is in place.
        initPullWeb();
        initView();
    }

    /**
     * 初始化pullweb控件
     */
    private void initPullWeb() {
        circleRevertWeb = pullWeb.getRefreshableView();
        pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> arg0) {
                if (!TextUtils.isEmpty(circleRevertUrl)) {
                    circleRevertWeb.loadUrl(circleRevertUrl);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        getCacheLoginModel();
        // Loads the page on every resume, including the first one right after onCreate.
        if (!TextUtils.isEmpty(circleRevertUrl)) {
            circleRevertWeb.loadUrl(circleRevertUrl);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (circleRevertWeb != null) {
            circleRevertWeb.stopLoading();
            circleRevertWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化webview窗口
     */
    private void initView() {
        WebSettings webSetting = circleRevertWeb.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(false);

        // 设置滚动条样式
        circleRevertWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        circleRevertWeb.setHorizontalScrollBarEnabled(false);

        // 设置可以支持缩放
        webSetting.setSupportZoom(true);
        // 设置出现缩放工具
        webSetting.setBuiltInZoomControls(true);

        webSetting.setDefaultTextEncodingName("utf-8");
        // 横向滚动条覆盖在内容上
        circleRevertWeb.setHorizontalScrollbarOverlay(true);

        circleRevertWeb.setWebViewClient(new WebViewClient() {
            // 重写shouldOverrideUrlLoading方法，页面内的跳转由应用处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Both "back to topic" links close the screen. The caller receives RESULT_OK only
                // if commit was pressed before; otherwise it receives the default canceled result.
                if (url.contains("/circle/toTopicDetail?")) {
                    finish();
                } else if (url.contains("/circle/toMyPublicTopic")) {
                    finish();
                } else if (url.contains("/html5/zhyl/index.php/toAppLogin")) {
                    showLoadingLayout();
                    checkLoginStatus(CircleRevertActivity.this, url);
                } else {
                    // Loads the link in this WebView and shows the loading layout, which
                    // onPageFinished hides.
                    showLoadingLayout();
                    view.loadUrl(url);
                }

                return true;
            }

            // 结束加载网页
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading layout shown before interception-driven loads. The first load
                // from onResume never showed it.
                dismissLoadingLayout();
            }

            // 开始加载网页
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }
}
