/*
 * Displays a web page whose title and URL come from the starting intent, with JavaScript on, no
 * caching and a CommonWebInteract object exposed to scripts as "yaodian". Before each load,
 * keepBridgeToOwnPages removes that bridge when the address is outside the news server host.
 * Without a network a no-network view is shown, and its retry listener loads again once the
 * network is back. Instruction and nearby-drugstore links get the device location appended.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenia.android.common.module.news.R;
import com.jalbenia.android.common.module.news.common.URLConfig;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;
import com.zalnelix.phone.android.pubblico.common.LocationManager;
import com.zalnelix.phone.android.pubblico.util.NetworkUtil;

public class CommonWeb extends BaseActivity {

	private static final String TAG = "CommonWeb";

	// 说明书关键字
	private static final String INSTRUCTION_DAETAIL = "/instruction.html?q=";
	// 周边药店关键字
	private static final String AROUND_DRUGSTORE = "/html/around/index.html?q=";

	private WebView mWebView;

	// 载入url
	private String url = "";

	//错误监听
	private View.OnClickListener requestErrorListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap while still offline does nothing, leaving the no-network view in place.
			if (NetworkUtil.getNetStatus(activity)) {
				loadData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drugshop_webview);
		init();
	}

	@SuppressLint("JavascriptInterface")
	private void init() {
		initTitleBackView();

		mWebView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 滚动条
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHorizontalScrollBarEnabled(false);
		// 缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setWebViewClient(getViewClient());
		// 添加js 对象
		mWebView.addJavascriptInterface(new CommonWebInteract(this), "yaodian");

		// 初始化页面数据
		Intent intent = getIntent();
		// A missing "url" extra leaves url null, which keepBridgeToOwnPages treats as a foreign
		// page.
		if (intent != null) {
			setTitle(intent.getStringExtra("title"));
			url = intent.getStringExtra("url");
		}

		// 加载数据
		if (!NetworkUtil.getNetStatus(CommonWeb.this)) {
			initNoNetworkView(requestErrorListener);
			showNoNetworkView();
		} else {
			loadData();
		}
	}

	/**
	 * 网络加载数据
	 * */
	private void loadData() {
		showLoadingDialog();
		// Called before loadUrl so the bridge is already gone when a foreign page starts running
		// scripts.
		keepBridgeToOwnPages(url);
		// 请求数据
		mWebView.loadUrl(url);
	}

	/**
	 * 获取webview client对象
	 * */
	private WebViewClient getViewClient() {
		return new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadingView();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Clears any error view from a failed attempt once a page finishes, along with the
				// loading view and the dialog opened by loadData.
				hideRequestErrorView();
				hideLoadingView();
				hideLoadingDialog();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				keepBridgeToOwnPages(url);
				// When a location is known, "_latitude_longitude" is appended and the page is
				// loaded here; e.g. a q value of "abc" at 30.5, 114.3 becomes "abc_30.5_114.3".
				// Without a location the link loads unchanged through the default handling.
				if( url.contains(INSTRUCTION_DAETAIL) && LocationManager.getMyLocation() != null) {
					url += "_" + LocationManager.getMyLocation().getLatitude() + "_" + LocationManager.getMyLocation().getLongitude();
					mWebView.loadUrl(url);
					return true;
				} else if( url.contains(AROUND_DRUGSTORE) && LocationManager.getMyLocation() != null ) {
					url += "_" + LocationManager.getMyLocation().getLatitude() + "_" + LocationManager.getMyLocation().getLongitude();
					mWebView.loadUrl(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
	}

	/**
	 * The "yaodian" bridge serves the news server's own pages: a page from anywhere else takes it
	 * away before it loads, and it stays away for the rest of this screen (back included).
	 */
	private void keepBridgeToOwnPages(String pageUrl) {
		// The trailing slash means an address that only begins with NEWS_SERVER_HOST but continues
		// with other characters fails the check.
		if (pageUrl == null || !pageUrl.startsWith(URLConfig.NEWS_SERVER_HOST + "/")) {
			mWebView.removeJavascriptInterface("yaodian");
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back through WebView history before closing the screen.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
