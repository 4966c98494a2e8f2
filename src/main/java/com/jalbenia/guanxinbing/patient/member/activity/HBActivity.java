/*
 * Shows an order's web page in a pull-to-refresh WebView. The layout is declared by @ContentView,
 * and ViewUtils.inject applies it along with the view fields. initWebView then reads the
 * "order_sn" extra, sets up the inner WebView with JavaScript on and caching off, and loads a URL
 * that ends with that order number.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 红包
 *
 */
@ContentView(R.layout.hongbao_layout)
public class HBActivity extends BaseActivity {

	@ViewInject(R.id.hb_webview)
	PullToRefreshWebView hbWebview;
	WebView HBMyWeb = null;
	private String orderSn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inject call sets the @ContentView layout and fills hbWebview, both of which
		// initWebView needs.
		ViewUtils.inject(this);
		
		this.initWebView();
	}

	private void initWebView() {
		orderSn = getIntent().getStringExtra("order_sn");
		// The settings are applied to the WebView held inside the pull-to-refresh wrapper.
		HBMyWeb = hbWebview.getRefreshableView();
		WebSettings settings = HBMyWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE, together with the app cache turned off, makes each load fetch the page
		// from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		HBMyWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		HBMyWeb.setHorizontalScrollBarEnabled(false);
		HBMyWeb.requestFocus();
		settings.setSupportZoom(true);// 缩放
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
		HBMyWeb.setHorizontalScrollbarOverlay(true);
		String url = "http://hb.service.example/index.php/weixin/productShare/"+orderSn;
		HBMyWeb.loadUrl(url);
	}

}
