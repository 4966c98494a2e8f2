/*
 * Shows, in a pull-to-refresh WebView, a web page of posts the user has replied to, and routes the
 * page's own navigation to native screens. The url extra is loaded on every resume and on each
 * pull, and the page's start and finish callbacks drive the loading overlay and the refresh
 * spinner. The Delete button in the title bar only calls a script function in the loaded page. The
 * WebView is assigned in initPullWeb and configured in initView, so those run in that order before
 * any load.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.annotation.SuppressLint;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CircleMyReleaseDetailActivity extends BaseActivity{
	
	@ViewInject(R.id.add_circle_web)
	PullToRefreshWebView pullWeb;
	
	String commonUrl;
	
	WebView CircleMyWeb = null;
	
	String id;
	
	String content;
	
	String title;
	
	String flag;
	
	String action;
	
	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_circle_layout);
		ViewUtils.inject(this);
		// The title bar shows fixed text, not the title extra read here.
		commonUrl= getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		action = getIntent().getStringExtra("action");
		setTitle("我回复的帖子");
		initTitleBackView();
		// Must run before initView, because it assigns CircleMyWeb and initView would otherwise
		// dereference null.
		initPullWeb();
		initView();
		initRightWordView(R.string.delete, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page's script does the deletion; this activity only triggers it.
				CircleMyWeb.loadUrl("javascript:fnDeleteJoinTopic()");	
			}
		});
	}
	/**
	 * 初始化下拉列表
	 */
	private void initPullWeb() {
		CircleMyWeb= pullWeb.getRefreshableView();
		pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> arg0) {
				// A pull goes back to the start URL rather than reloading the current page, so it
				// also leaves any page navigated to inside the WebView.
				CircleMyWeb.loadUrl(commonUrl);
			}
		});
	}
	@Override
	protected void onResume() {
		// Reloading on every resume refreshes the list after a screen opened from it returns.
		CircleMyWeb.loadUrl(commonUrl);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (CircleMyWeb != null) {
			CircleMyWeb.stopLoading();
			CircleMyWeb.destroy();
		}
		super.onDestroy();
	}
	/**
	 * 初始，加载页面
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		WebSettings webSettings = CircleMyWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		CircleMyWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		CircleMyWeb.setHorizontalScrollBarEnabled(false);
		CircleMyWeb.requestFocus();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		CircleMyWeb.setHorizontalScrollbarOverlay(true);
		CircleMyWeb.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clears both the pull spinner and the overlay that onPageStarted may have shown.
				pullWeb.onRefreshComplete();
				CircleMyWeb.requestFocus();
				dismissLoadingLayout();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Routing is by substring and the first match wins: a myTopic URL closes this
				// screen, and a topic-detail URL is also opened in a new activity tagged
				// releaseDetail.
				if (url.contains("/circle/myTopic")) {
					finish();
				}else if(url.contains("/circle/toTopicDetail")){
					Intent intent= new Intent(CircleMyReleaseDetailActivity.this, CircleMyWebDetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("action", "releaseDetail");
					startActivity(intent);
				}else if (url.contains("/html5/zhyl/index.php/toAppLogin")) {
					// Only the login and unmatched branches show the loading overlay.
					showLoadingLayout();
					checkLoginStatus(CircleMyReleaseDetailActivity.this, url);
				}else{
					showLoadingLayout();
				}
				super.onPageStarted(view, url, favicon);
			}
		});
	}
}
