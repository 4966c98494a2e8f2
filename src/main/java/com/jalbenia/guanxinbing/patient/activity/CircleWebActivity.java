/*
 * Hosts an in-app HTML5 page in a pull-to-refresh WebView, with a bottom tab bar that hands
 * navigation back to other screens through broadcasts. onCreate reads the "url", "title" and
 * "action" extras, sets up the WebView and measures the screen height. onResume then builds and
 * loads the URL each time the screen comes forward. The WebViewClient catches links whose paths
 * match known circle routes and opens native activities for them instead. onPageFinished stores
 * the last finished URL in commonUrl, so reloads after returning from those activities show the
 * same page.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.circle.activity.AddCircleActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleClassifyActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 文 件 名: CircleWebActivity<br/>
 * 功 能: 展示app内部的html5页面：我的、圈子<br/>
 */
public class CircleWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the login screen opened from the title-bar add button; a RESULT_OK reply
     * with this code runs the page's fnToAddTopic script.
     */
    private static final int REQUEST_POST = 10004;

    /**
     * Starts as the "url" extra. In the "quanzi" case onResume replaces it with the formatted
     * circle URL, and onPageFinished overwrites it with each finished page URL, so later loads
     * reuse the last page shown.
     */
    String commonUrl;//根据标志

    String action;
    String flag;
    String content;
    String id;
    String title;
    @ViewInject(R.id.circle_web)
    PullToRefreshWebView pullWeb;
    @ViewInject(R.id.llShouyeTab)
    private FrameLayout llShouYeTab;//首页
    @ViewInject(R.id.llHospitalTab)
    private FrameLayout llHospitalTab;//医院
    @ViewInject(R.id.llDoctorTab)
    private FrameLayout llExpertTab;//专家
    @ViewInject(R.id.llCircleTab)
    private FrameLayout llCircleTab;//圈子
    @ViewInject(R.id.llMeTab)
    private FrameLayout llMeTab;//我

    WebView webCircle = null;
    private int height;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_web_layout);
        ViewUtils.inject(this);

        commonUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        action = getIntent().getStringExtra("action");

        setTitle("社区");
        initTitleBackView();

        // initPullWeb must run before initView, because initView configures the WebView that
        // initPullWeb takes out of the pull-to-refresh container.
        initPullWeb();
        initView();
        showLoadingLayout();

        // The display height is read here, before onResume first runs, because onResume writes it
        // into the circle URL.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        initTitleRightImageButton(R.drawable.add_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a cached login, adding a topic goes to login first; onActivityResult
                // then calls the page script once login returns RESULT_OK.
                if (loginModel == null) {
                    // 跳转到登录页面
                    Intent intent = new Intent(CircleWebActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_POST);
                } else {
                    webCircle.loadUrl("javascript:fnToAddTopic()");
                }
            }
        });

    }


    private void initPullWeb() {
        webCircle = pullWeb.getRefreshableView();
        pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // A pull-down reloads the current WebView page; onPageFinished later hides the
                // loading layout and ends the refresh animation.
                showLoadingLayout();
                webCircle.reload();
            }
        });

    }

    /**
     * 判断网络是否能够连接
     */
    private boolean isNetworkWeb() {
        // Returns false and shows a retry layout when offline; the retry dismisses the layout and
        // reloads the WebView's current page.
        boolean flag = true;
        if (!SystemUtils.isNetworkConnected(CircleWebActivity.this)) {
            showNetOrSystemErrorLayout(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissErrorLayout();
                    webCircle.reload();
                }
            });
            flag = false;
        }
        return flag;
    }


    @Override
    protected void onResume() {
        /**
         * 我的 + 圈子
         */

        if ("quanzi".equals(action)) {

            commonUrl = SystemUtils.getAgency().QUANZI_URL;
            try {
                // The cached login is read again here so the URL carries the current user id, or
                // an empty id when no one is logged in.
                loginModel = (LoginModel) cacheManager.getObject("login_model");
                if (loginModel != null) {
                    // Placeholders: {0} the URL-encoded user id (empty if null), {1} "no", {2} the
                    // screen height in pixels (as digits, without grouping).
                    commonUrl = MessageFormat.format(commonUrl, loginModel.user_id == null ? "" : URLEncoder.encode(loginModel.user_id, "UTF-8"), "no", String.valueOf(height));
                } else {
                    // Uses the same pattern with an empty user id, so the placeholders are filled
                    // whether or not a login exists.
                    commonUrl = MessageFormat.format(commonUrl, "", "no", String.valueOf(height));
                }
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this path is not expected to run; if it did,
                // commonUrl would still hold the pattern as read and would be loaded as is.
                e.printStackTrace();
            }

            commonUrl = CommonUtil.getAgency().addUrlVersionSessionKey(this, commonUrl);
            webCircle.loadUrl(commonUrl);

        } else {
            // Any other action loads commonUrl as it stands, which after the first page is the
            // last finished URL rather than the original extra.
            webCircle.loadUrl(commonUrl);//直接加载页面
        }

        super.onResume();
    }

    private void initView() {
        llHospitalTab.setOnClickListener(this);
        llShouYeTab.setOnClickListener(this);
        llExpertTab.setOnClickListener(this);
        llCircleTab.setOnClickListener(this);
        llMeTab.setOnClickListener(this);

        WebSettings webSettings = webCircle.getSettings();
        // JavaScript is needed for the page's scripts and for the javascript: calls this activity
        // makes; caching is off so each load fetches fresh content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webCircle.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webCircle.setHorizontalScrollBarEnabled(false);//水平不显示只展示垂直的
        webCircle.requestFocus();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webCircle.setHorizontalScrollbarOverlay(true);
        webCircle.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("圈子当前的url：" + url);
                // When offline, isNetworkWeb shows the error layout and the method falls through
                // to return true, so the link is not loaded.
                if (isNetworkWeb()) {

                    // Routes are matched by substring in this order and the first hit wins; a
                    // matched link opens a native screen and returns true, so the WebView stays on
                    // the current page.
                    if (url.contains("/circle/toAddTopic")) {//跳转到发起话题
                        Intent intent = new Intent(CircleWebActivity.this, AddCircleActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (url.contains("/circle/toTopicDetail")) {//帖子详情

                        Intent intent = new Intent(CircleWebActivity.this, CircleDetailActivity.class);
                        intent.putExtra("url", url);
                        // Request code 1000 makes onActivityResult reload commonUrl after the
                        // detail screen returns RESULT_OK.
                        startActivityForResult(intent, 1000);

                    } else if (url.contains("/html5/zhyl/index.php/toAppLogin")) {//跳转到登录

                        checkLoginStatus(CircleWebActivity.this, url);
                    } else if (url.contains("/circle/toCircleListForType")) {//跳转到分类列表
                        Intent intent = new Intent(CircleWebActivity.this, CircleClassifyActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // An unmatched URL returns false, which lets the WebView load it itself.
                        return false;
                    }

                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Storing the finished URL lets onResume and onActivityResult reload the page the
                // user was on. The following lines end the refresh animation and the loading
                // layout started in onCreate or by a pull-down.
                commonUrl = url;
                pullWeb.onRefreshComplete();
                webCircle.requestFocus();
                dismissLoadingLayout();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies do anything; a cancelled login or detail screen leaves the page
        // as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_POST) {//帖子
                webCircle.loadUrl("javascript:fnToAddTopic()");
            } else if (requestCode == 1000) {//帖子
                webCircle.loadUrl(commonUrl);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sends a broadcast whose action string is its tab index and then finishes: home
        // "0", doctor "1" (the view held in llExpertTab), hospital "2", circle "3", me "4".
        Intent backIntent = new Intent();
        switch (v.getId()) {
            case R.id.llShouyeTab:
                // .去往首页
                backIntent.setAction("0");
                sendBroadcast(backIntent);
                this.finish();
                break;
            case R.id.llDoctorTab:
                // .去往专家
                backIntent.setAction("1");
                sendBroadcast(backIntent);
                this.finish();
                break;
            case R.id.llHospitalTab:
                // .去往医院
                backIntent.setAction("2");
                sendBroadcast(backIntent);
                this.finish();
                break;
            case R.id.llCircleTab:
                // . 去往圈子
                backIntent.setAction("3");
                sendBroadcast(backIntent);
                this.finish();
                break;
            case R.id.llMeTab:
                // . 去往我的
                backIntent.setAction("4");
                sendBroadcast(backIntent);
                this.finish();
                break;
        }
    }
}
