/*
 * Shows a message-detail page in a pull-to-refresh WebView and sends certain navigations to native
 * screens. onCreate reads the url, title and action extras, initPullWeb makes a pull reload that
 * url, and initView sets up the WebView and its client. onResume reloads the page on every return
 * and sets back_flag, which hides the loading overlay for the next page start. onPageStarted
 * checks connectivity, opens LiuyanRevertActivity for reply URLs, and passes login URLs to
 * checkLoginStatus before closing. onPageFinished ends the refresh and hides the overlay.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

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
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * WebView 我的留言，列表项详情页
 * 
 */
public class LiuyanDetailActivity extends BaseActivity {

	@ViewInject(R.id.liuyan_my_detail_web)
	PullToRefreshWebView pullWeb;

	WebView liuyanMyWeb;
	String liuyanMyDetailUrl;
	String title;
	String action;
	/**
	 * When true, the next page start should skip the loading overlay; onResume sets it and the
	 * first onPageStarted that follows clears it.
	 */
	private boolean back_flag = false;
	String id;
	String flag;
	String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liuyan_detail_layout);
		ViewUtils.inject(this);
		
		setTitle("我的留言");
		initTitleBackView();
		liuyanMyDetailUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		action = getIntent().getStringExtra("action");

		initPullWeb();
		initView();

	}

	/**
	 * 刷新
	 */
	private void initPullWeb() {
		// This assignment must happen before initView and onResume use liuyanMyWeb, which is why
		// onCreate calls initPullWeb first.
		liuyanMyWeb = pullWeb.getRefreshableView();

		// 刷新
		pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				liuyanMyWeb.loadUrl(liuyanMyDetailUrl);
			}
		});
	}

	/**
	 * 判断网络
	 */
	private void isNetworkWeb() {
		// The error layout appears only when offline; its retry click hides the layout and reloads
		// the same url.
		if (!SystemUtils.isNetworkConnected(LiuyanDetailActivity.this)) {
			showNetOrSystemErrorLayout(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissErrorLayout();
					liuyanMyWeb.loadUrl(liuyanMyDetailUrl);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		back_flag = true;
		if ("liuyan".equals(action)) {
			// onResume also runs right after onCreate, so this call is the first load as well as
			// the reload on each return.
			liuyanMyWeb.loadUrl(liuyanMyDetailUrl);
		} else {
			liuyanMyWeb.loadUrl(liuyanMyDetailUrl);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (liuyanMyWeb != null) {
			liuyanMyWeb.destroy();
			liuyanMyWeb.destroy();
		}
		super.onDestroy();
	}

	private void initView() {
		WebSettings settings = liuyanMyWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		liuyanMyWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		liuyanMyWeb.setHorizontalScrollBarEnabled(false);
		settings.setSupportZoom(true);// 缩放
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("utf-8");
		liuyanMyWeb.setHorizontalScrollbarOverlay(true);
		liuyanMyWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every finished load, whether it came from a pull, onResume or a link, ends the
				// pull animation and hides the loading overlay.
				pullWeb.onRefreshComplete();
				dismissLoadingLayout();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isNetworkWeb();
				LogUtils.e("我的留言，回复的跳转----"+url);
				// For reply URLs the reply screen opens with the same url, and the load in this
				// WebView is not stopped.
				if (url.contains("/doctor/toMessageReply")) {
					Intent intent = new Intent(LiuyanDetailActivity.this,LiuyanRevertActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					
				} else
				if (url.contains("/html5/zhyl/index.php/toAppLogin")) {
					// When the loading overlay is skipped on this one start, back_flag is reset so
					// that later starts show it again.
					if (!back_flag)
						showLoadingLayout();
					back_flag = false;
					// Here the page URL, not a response body, is passed to checkLoginStatus, and
					// this screen then closes.
					checkLoginStatus(LiuyanDetailActivity.this, url);
					finish();
				} else {
					if (!back_flag)
						showLoadingLayout();
					back_flag = false;
				}
			}
		});
	}
}
