/*
 * Shows the community web page in a pull-to-refresh WebView and sends some of its links to native
 * screens. Add-topic links open AddCircleActivity, topic-detail links open CircleDetailActivity
 * for a result, and the app-login link goes to checkLoginStatus; other links load in place. The
 * title-bar add button runs the page's fnToAddTopic script, going through LoginActivity first when
 * no login is cached. A successful return from the detail screen reloads the start URL.
 */
package com.jalbenia.guanxinbing.patient.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CircleClassifyActivity extends BaseActivity {
    @ViewInject(R.id.circle_classify_web)
    private PullToRefreshWebView circleClassifyWeb;
    WebView webCircle=null;
    /**
     * A successful login returned under this code runs fnToAddTopic, so the add action the user
     * asked for goes ahead.
     */
    private static final int REQUEST_POST=10004;
    String commonUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_classify);
        ViewUtils.inject(this);
        // commonUrl is never reassigned in this class, so every later reload by URL goes back to
        // this start page.
        commonUrl=getIntent().getStringExtra("url");
        setTitle("社区");
        initTitleBackView();
        initPullWeb();
        initView();
        initTitleRightImageButton(R.drawable.add_circle,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (loginModel==null){
                    Intent intent = new Intent(CircleClassifyActivity.this, LoginActivity.class);
                    startActivityForResult(intent,REQUEST_POST);
                }else {
                    webCircle.loadUrl("javascript:fnToAddTopic()");
                }

            }
        });
        // This load runs after initView has installed the WebViewClient, so its routing and finish
        // callbacks apply to it.
        webCircle.loadUrl(commonUrl);
    }

    private void  initPullWeb(){
        webCircle=circleClassifyWeb.getRefreshableView();
        circleClassifyWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // The loading layout stays up until onPageFinished dismisses it and ends the
                // refresh.
                showLoadingLayout();
                webCircle.reload();

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==(Activity.RESULT_OK)){
            if(requestCode==REQUEST_POST){
                getCacheLoginModel();
                webCircle.loadUrl("javascript:fnToAddTopic()");
            }else if (requestCode== 1000){
                webCircle.loadUrl(commonUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** 判断是否有网络 */
    private boolean isNetworkWeb(){
        boolean falg=true;
        if (!SystemUtils.isNetworkConnected(this)){
            showNetOrSystemErrorLayout(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissErrorLayout();
                    webCircle.reload();
                }
            });
            falg=false;
        }
        return falg;

    }
    private void  initView(){
        WebSettings settings=webCircle.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(webCircle.getSettings().LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        webCircle.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webCircle.setHorizontalScrollBarEnabled(false);
        webCircle.requestFocus();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("utf-8");
        webCircle.setHorizontalScrollbarOverlay(true);
        webCircle.loadUrl(commonUrl);
        webCircle.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView on the current page; returning false lets it
                // load the link itself.
                LogUtils.d("圈子当前的url："+url);
                // When offline, the error layout appears and the method returns true, so the
                // tapped link is not followed.
                if (isNetworkWeb()){
                    if(url.contains("/circle/toAddTopic")){
                        Intent intent=new Intent(CircleClassifyActivity.this, AddCircleActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else if (url.contains("/circle/toTopicDetail")){
                        Intent intent=new Intent(CircleClassifyActivity.this,CircleDetailActivity.class);
                        intent.putExtra("url", url);
                        // Started for a result, so onActivityResult can reload the list when the
                        // detail screen returns RESULT_OK.
                        startActivityForResult(intent, 1000);

                    }else if (url.contains("/html5/zhyl/index.php/toAppLogin")){
                        // 需要判断用户的登陆状态
                            checkLoginStatus(CircleClassifyActivity.this,url);
                    }else{
                        // Links that match no route load inside this WebView.
                        return false;
                    }
                }

                // Routed links and offline taps return true, so the WebView does not navigate to them.
                return true;
            }
            // Empty, so navigating within the page shows no loading layout. In this class only
            // pull-to-refresh shows one.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the pull-to-refresh indicator for both refresh reloads and ordinary page
                // loads.
                circleClassifyWeb.onRefreshComplete();
                webCircle.requestFocus();
                dismissLoadingLayout();
            }
        });
    }
}
