/*
 * Shows a message list page in a pull-to-refresh WebView and sends some in-page navigations to
 * other activities. onCreate reads the intent extras and, when toDetail is set, prepares a detail
 * URL. onResume then builds or reuses the list URL, passes it through
 * CommonUtil.getAgency().addUrlVersionSessionKey and loads it, on every resume. The WebViewClient
 * keeps all navigation inside this view. onPageStarted checks the network, opens the pending
 * detail page once, and dispatches by URL substring to LiuyanDetailActivity, LiuyanRevertActivity
 * or checkLoginStatus. back_flag, set on each resume, keeps the loading layout hidden for the
 * first page start after it.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class LiuyanMyWebActivity extends BaseActivity {

    String title;
    String liuyangUrl;
    String content;
    String flag;
    String id;
    WebView wv_common;
    @ViewInject(R.id.liuyan_my_web)
    PullToRefreshWebView pullWeb;
    String action;
    //我的留言请求码
    private static final int REQUEST_MY_LIUYAN = 10008;
    /**
     * True from onResume until the next page start, so the reload that resuming triggers does not
     * show the loading layout; onPageStarted clears it only on the login and default routes, not
     * on the detail or reply routes.
     */
    private boolean back_flag = false;
    /**
     * Read from the extra of the same name and used once: onPageStarted clears it after opening
     * the detail page.
     */
    private boolean toDetail;//是否跳转详情页
    private String toDetailUrl;//详情页url


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liuyan_my_web_layout);
        ViewUtils.inject(this);

        setTitle("留言");
        initTitleBackView();

        liuyangUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        action = getIntent().getStringExtra("action");
        toDetail = getIntent().getBooleanExtra("toDetail",false);
        // When toDetail is set, the incoming url is a pattern whose {0} placeholder gets the
        // URL-encoded uid, or an empty string when uid is null. toDetailUrl first takes the raw
        // url, so an encoding failure still leaves a value. This must run here, before onResume
        // replaces liuyangUrl with MY_LIUYAN_URL in this case.
        if(toDetail){
            toDetailUrl = liuyangUrl;
            try {
                toDetailUrl = MessageFormat.format(liuyangUrl, uid == null ? "" : URLEncoder
                        .encode(uid, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            toDetailUrl = CommonUtil.getAgency().addUrlVersionSessionKey(this, toDetailUrl);
        }
        // initPullWeb has to run before initView, because it assigns wv_common, which initView
        // then configures.
        initPullWeb();
        initView();
    }

    /**
     * 判断网络状态
     * @return
     */
    private boolean isNetworkWeb(){
        boolean network = true;
        // With no connection, shows the error layout, whose retry button hides it and reloads the
        // current page. It then returns false, so onPageStarted skips all routing.
        if (!SystemUtils.isNetworkConnected(this)){
            showNetOrSystemErrorLayout(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissErrorLayout();
                    wv_common.reload();
                }
            });
            network = false;
        }
        return network;
    }

    //popRefresh初始化
    private void initPullWeb() {

        wv_common = pullWeb.getRefreshableView();

        pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Reloads whatever page is current; the refresh indicator is ended only in
                // onPageFinished.
                wv_common.reload();
            }
        });
    }

    @Override
    protected void onResume() {
        back_flag = true;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    	int screenHeight = wm.getDefaultDisplay().getHeight();
    	// The pattern's third argument is the screen height in pixels minus 50, so a 1920-pixel
    	// screen gives "1870". The second argument is always "no", and {0} is the encoded uid.
    	int height = screenHeight - 50 ;

        // For the "liuyan" action or a detail launch, the list URL is rebuilt from MY_LIUYAN_URL;
        // otherwise the url extra is loaded as given.
        if("liuyan".equals(action) || toDetail){
            liuyangUrl = SystemUtils.getAgency().MY_LIUYAN_URL;
            try {
                liuyangUrl = MessageFormat.format(liuyangUrl, uid == null ? "" : URLEncoder
                        .encode(uid, "UTF-8"),"no",String.valueOf(height));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs on every resume, so coming back from a detail or reply screen reloads the list.
        wv_common.loadUrl(CommonUtil.getAgency().addUrlVersionSessionKey(this, liuyangUrl));

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        if(wv_common != null){
            wv_common.stopLoading();
            wv_common.destroy();
        }
        super.onDestroy();
    }

    //公共部分初始化
    private void initView(){

        WebSettings webSettings = wv_common.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        wv_common.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_common.setHorizontalScrollBarEnabled(false);// 取消水平滚动条

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        //设置默认的编码
        webSettings.setDefaultTextEncodingName("utf-8");

        wv_common.setHorizontalScrollbarOverlay(true);


        wv_common.setWebViewClient(new WebViewClient() {

            // Loads every link in this same WebView and returns true, so navigation stays here and
            // every URL reaches onPageStarted below.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pullWeb.onRefreshComplete();
                dismissLoadingLayout();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Routing happens on page start, so a matched URL also begins loading in this view
                // while the target activity opens.
                if(isNetworkWeb()){
                    // Fires on the first page start after a detail launch, normally the list load
                    // from onResume, so the list sits beneath the detail screen that opens.
                    if(toDetail){
                        toDetail = false;
                        Intent intent = new Intent(LiuyanMyWebActivity.this ,LiuyanDetailActivity.class);
                        intent.putExtra("url", toDetailUrl);
                        startActivity(intent);
                    }
                    // Matches by substring: detail paths go to LiuyanDetailActivity, reply paths
                    // to LiuyanRevertActivity, and the login path to checkLoginStatus. Any other
                    // URL only shows the loading layout, unless it is the first load after a
                    // resume.
                    if (url.contains("/doctor/myMessageDetail")) {

                        Intent intent = new Intent(LiuyanMyWebActivity.this ,LiuyanDetailActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else if (url.contains("/doctor/toMessageReply")) {
                        Intent intent = new Intent(LiuyanMyWebActivity.this ,LiuyanRevertActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else if (url.contains("/html5/zhyl/index.php/toAppLogin")){
                        if(!back_flag){
                            showLoadingLayout();
                        }

                        back_flag = false;

                        checkLoginStatus(LiuyanMyWebActivity.this, url);
                    }else{
                        if(!back_flag){
                            showLoadingLayout();
                        }
                        back_flag = false;
                    }
                }

            }
        });

    }
}
