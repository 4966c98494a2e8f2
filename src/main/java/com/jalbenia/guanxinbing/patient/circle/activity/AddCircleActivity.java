/*
 * Hosts a topic-adding web page in a pull-to-refresh WebView and links it to native login.
 * onCreate reads the start URL, sets up the refresh listener and WebView settings, and adds a
 * release button to the title bar. The page itself first loads in onResume. The release button
 * either runs the page's fnSubmitAddTopic script directly or, when no login is cached, opens
 * LoginActivity and runs the script from onActivityResult. The WebViewClient closes this screen
 * when the page starts loading the circle list, hands the app-login URL to checkLoginStatus, and
 * tracks the current URL so refresh can reload it.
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

public class AddCircleActivity extends BaseActivity{
    /**
     * Assigned in initPullWeb from the pull-to-refresh view. onDestroy checks it for null in case
     * the screen never got that far.
     */
    WebView webCircle=null;
    String commonUrl;
    String title;
    String action;
    String id;
    String content;
    String flag;
    @ViewInject(R.id.add_circle_web)PullToRefreshWebView pullWeb;
    /**
     * Request code for the login screen opened by the release button. A successful return runs the
     * page's submit script, the one submit of a logged-out user.
     */
    private static final int REQUEST_COMIT=10005;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_circle_layout);
        // Injection fills pullWeb from the layout, so it must follow setContentView and come
        // before initPullWeb, which reads pullWeb.
        ViewUtils.inject(this);
        // commonUrl starts as the "url" extra. Each finished page then replaces it, so refresh
        // reloads the page last shown.
        commonUrl=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        action=getIntent().getStringExtra("action");
        setTitle("添加话题");
        initTitleBackView();
        // initPullWeb must run before initView, because initView configures the webCircle that
        // initPullWeb assigns.
        initPullWeb();
        initView();
        initRightWordView(R.string.release, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginModel comes from BaseActivity. After a login it is filled by
                // getCacheLoginModel, so null here sends the user to log in first.
                if (loginModel==null) {
                    Intent intent=new Intent(AddCircleActivity.this, LoginActivity.class);
                    startActivityForResult(intent,REQUEST_COMIT);
                } else {
                webCircle.loadUrl("javascript:fnSubmitAddTopic()");
                }
            }
        });

    }

    private void  initPullWeb(){
        webCircle=pullWeb.getRefreshableView();
        pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // The refresh spinner keeps showing until onPageFinished calls onRefreshComplete
                // for this load.
                webCircle.loadUrl(commonUrl);

            }
        });
    }

    @Override
    protected void onResume() {
        // The first resume after onCreate makes the page's only initial load. A later resume, as on
        // the return from the login screen, keeps the page and what was typed into it.
        if (webCircle.getUrl() == null) {
            webCircle.loadUrl(commonUrl);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webCircle!=null){
            // Loading stops before destroy, so no page load is still running when the WebView is
            // torn down.
            webCircle.stopLoading();
            webCircle.destroy();
        }

        super.onDestroy();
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
        webCircle.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow every link itself. All routing for this
                // page therefore happens in onPageStarted.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Saved so pull-to-refresh reloads the current page rather than the start URL.
                commonUrl=url;
                pullWeb.onRefreshComplete();
                webCircle.requestFocus();
                dismissLoadingLayout();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
              // When offline, isNetworkWeb shows the error layout, whose retry reloads the page.
              // None of the routing, the loading layout or the super call runs then.
              if (isNetworkWeb()){
                  if(url.contains("/circle/toCircleList")){
                      // When the page moves on to the circle list, this screen closes and control
                      // returns to the activity that opened it.
                      finish();
                      LogUtils.e("我点击了添加圈子哦！！！");
                  }else if (url.contains("/html5/zhyl/index.php/toAppLogin")){
                      // 需要判断用户的登陆状态
                      checkLoginStatus(AddCircleActivity.this, url);
                  }
                  showLoadingLayout();
                  super.onPageStarted(view, url, favicon);
                  LogUtils.e("圈子的链接----5555555555ttttttt--"+commonUrl);
              }
            }
        });
    }

    /** 判断是否有网络 */
    private boolean isNetworkWeb(){
        // Stays true unless the connectivity check fails. In that case the error layout is shown
        // as a side effect before false is returned.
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return to REQUEST_COMIT submits, now as the logged-in user. Cancel or other codes do nothing.
        if (resultCode==(Activity.RESULT_OK)){
            if(requestCode==REQUEST_COMIT){
                getCacheLoginModel();
                webCircle.loadUrl("javascript:fnSubmitAddTopic()");
            }
        }
    }
}
