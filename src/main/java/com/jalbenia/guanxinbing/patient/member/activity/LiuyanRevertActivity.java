/*
 * Hosts a reply page from the url extra in a pull-to-refresh WebView. The title bar's commit
 * button calls the page's JavaScript function fnReplyComment, so initView must keep JavaScript
 * enabled. The URL is reloaded on each resume and on each pull. onPageStarted finishes the
 * activity once the page moves to a myMessageDetail URL, and hands a login path to
 * checkLoginStatus.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LiuyanRevertActivity extends BaseActivity{


    String title;
    String liuyanMyUrl;
    WebView liuyanRevertWeb;
    @ViewInject(R.id.liuyan_revert)
    PullToRefreshWebView pullWeb;
    /**
     * Set on each resume so that the load started there does not show the loading layout; every
     * page start clears it.
     */
    private boolean back_flag = false;
    String action;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liuyan_revert_layout);
        ViewUtils.inject(this);

        setTitle("留言回复");

        liuyanMyUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        action = getIntent().getStringExtra("action");
        initTitleBackView();

        initRightWordView(R.string.commit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relies on the loaded page defining fnReplyComment; nothing else is sent
                        // from the native side on commit.
                        liuyanRevertWeb.loadUrl("javascript:fnReplyComment()");

                    }
                });

        initPullWeb();
        initView();
    }

    private void initPullWeb() {

        liuyanRevertWeb = pullWeb.getRefreshableView();

        pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // With an empty or missing url extra nothing loads, and since onRefreshComplete is
                // only called from onPageFinished, the indicator is not ended here.
                if (!TextUtils.isEmpty(liuyanMyUrl)) {
                    // Unlike the list screen, this URL is loaded exactly as passed in, without
                    // going through addUrlVersionSessionKey.
                    liuyanRevertWeb.loadUrl(liuyanMyUrl);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        back_flag = true;
        // Reloads the page on every resume, including the first one right after onCreate.
        if (!TextUtils.isEmpty(liuyanMyUrl)) {
            liuyanRevertWeb.loadUrl(liuyanMyUrl);
        }
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        if(liuyanRevertWeb != null){
            liuyanRevertWeb.stopLoading();
            liuyanRevertWeb.destroy();
        }
        super.onDestroy();
    }

    private void initView() {
        WebSettings webSettings = liuyanRevertWeb.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        liuyanRevertWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        liuyanRevertWeb.setHorizontalScrollBarEnabled(false);// 取消水平滚动条

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        //设置默认的编码
        webSettings.setDefaultTextEncodingName("utf-8");

        liuyanRevertWeb.setHorizontalScrollbarOverlay(true);


        liuyanRevertWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("---111111111--loading--------------" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pullWeb.onRefreshComplete();
                dismissLoadingLayout();
                LogUtils.e("---111111111--finish--------------url" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                LogUtils.e("---111111111--start-------------url" + url);
                // Navigating to a detail URL closes this screen. The loading-layout code below
                // still runs in the same call.
                if (url.contains("/doctor/myMessageDetail")) {
                    finish();
                } else if (url.contains("/html5/zhyl/index.php/toAppLogin")) {
                    checkLoginStatus(LiuyanRevertActivity.this, url);
                }

                // back_flag is cleared after every page start, whichever branch ran, so only the
                // first start after onResume skips the loading layout.
                if (!back_flag) {
                    showLoadingLayout();
                }
                back_flag = false;

            }
        });
    }
}
