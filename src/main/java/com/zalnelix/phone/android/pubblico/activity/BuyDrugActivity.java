/*
 * Shows the drug-purchase web page in a WebView, built in onCreate from the stored user id and the
 * device id and kept in url as the home page. A WebViewClient shows a progress dialog while a page
 * loads, records load errors in isError and routes tel: links to CommonWebInteract. The title back
 * button and the hardware back key both refuse to leave while the current page is one of the
 * order-processing pages. The back key returns to the home page instead of stepping through
 * history.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.business.CommonWebInteract;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.DeviceUtil;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;
import com.zalnelix.phone.android.pubblico.views.YdToast;

public class BuyDrugActivity  extends BaseActivity {
	public static final String BUY_DRUG_URL = "http://mobile.example/ydzx/business/dayao/index.php";
	
	/** ProgressDialog */
	private ProgressDialog loadingDialog;
	private WebView mWebView;
	String url = null;
	private boolean isError = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSettings must run first because it assigns mWebView, which loadUrl below needs.
		initSettings();
		PreferenceUtil.updateSetting(BuyDrugActivity.this, "isFirstIn", false);
		
		String uid = getUid();
		String did = DeviceUtil.getUID(YdApp.getInstance().getApplicationContext());
		// Example: uid "42" and device id "abc" give BUY_DRUG_URL + "?uid=42&sid=abc"; a
		// logged-out user gives an empty uid parameter.
		url = BuyDrugActivity.BUY_DRUG_URL + "?uid=" + uid + "&sid=" + did;
		mWebView.loadUrl(url);
	}
	
	private void initSettings() {
		setContentView(R.layout.pubblico_activity_buy_drug);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载数据中...");
		
		initTitleBackView();
		setTitle("我要买药");
		
		mWebView = (WebView) findViewById(R.id.pubblico_webview_buy_drug);
		
		// Caching
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 10 bytes, a 10 MB limit on the application cache kept in the private
		// "cache" directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
		webSettings.setAllowFileAccess(true);
		
		// Optimize for tablet
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		
		mWebView.setWebViewClient(mWebViewClient);
	}

	
	@Override
	protected void initTitleBackView() {
		View layout_back = findViewById(R.id.layout_back);

		layout_back.setVisibility(View.VISIBLE);

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the page is user3.php, user5.php or user6.php, or contains infoCheckPay!,
				// a toast says the order is still being processed and the screen stays open; any
				// other page closes it.
				if(mWebView.getUrl().contains("user3.php")||mWebView.getUrl().contains("user5.php")||mWebView.getUrl().contains("user6.php"))
				{
					toastShort("药品需求单仍在处理中...");
				}else if(mWebView.getUrl().contains("infoCheckPay!"))
				{
					toastShort("药品需求单仍在处理中...");
				}else
				{
					finish();
				}
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only handled when the WebView has history; otherwise the key falls through to the
		// default behaviour. Checks run in order: on the home page the screen closes, after a load
		// error the home page reloads, and on order-processing pages a toast is shown. Any other
		// page also reloads the home page rather than going back one step. Returning true consumes
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			if(mWebView.getUrl().equals(url))
			{
				finish();
			}else if(isError==true)
			{
				mWebView.loadUrl(url);
			}else if(mWebView.getUrl().contains("user3.php")||mWebView.getUrl().contains("user5.php")||mWebView.getUrl().contains("user6.php"))
			{
				toastShort("药品需求单仍在处理中...");
			}else if(mWebView.getUrl().contains("infoCheckPay!"))
			{
				toastShort("药品需求单仍在处理中...");
			}else
			{
				mWebView.loadUrl(url);
			}
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.contains("tel:")){
				// Everything after the first "tel:" is taken as the number, e.g. "tel:12345" gives
				// "12345".
				int startIndex = url.indexOf("tel:") + "tel:".length();
				String phoneNumber = url.substring(startIndex);
				CommonWebInteract cwi = new CommonWebInteract(BuyDrugActivity.this);
				cwi.startTel(phoneNumber);
			} else {
				// Other links load in this WebView, and returning true tells it the load is
				// already handled.
				mWebView.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Cleared at each page start so that an error from an earlier page does not change
			// back-key handling on the next one.
			isError = false;
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Stays set until the next page start, and while set the back key reloads the home
			// page.
			isError = true;
			showNoNetworkView();
			YdToast.makeText(BuyDrugActivity.this, "未请求到数据", Toast.LENGTH_SHORT).show();
		}

	};
	
	
	
}
