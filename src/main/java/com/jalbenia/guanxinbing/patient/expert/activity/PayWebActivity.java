/*
 * Hosts a WebView that loads a payment page and watches its navigations to learn the payment
 * outcome. init reads the payment URL and the order extras from the launching Intent, and sets up
 * the WebView with JavaScript and DOM storage on and caching off. It adds session and token
 * parameters when they are missing, then loads the page. PayWebViewClient checks each navigation:
 * a success or failure address opens PayResultActivity with the order extras and a result code,
 * then closes this screen, and any other address loads in the same WebView. The loading overlay
 * shows when a page starts and hides when it finishes or progress reaches 100.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayWebActivity extends BaseActivity{
	@ViewInject(R.id.wv_pay)
	private WebView wvPay;
	/**
	 * These three values come from the launching Intent and are passed unchanged to
	 * PayResultActivity.
	 */
	private String payUrl;
	private int type;
	private String orderId;
	private String orderSn;
	/**
	 * 支付成功的网址中的部分字段
	 */
	private static final String PAY_SUCCESS = "wap_success";
	/**
	 * 支付失败的网址
	 */
	private static final String PAY_FAIL = "http://app.example:52106/public/index.php/alipay/wap_fail";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_web_layout);
		// Injection must come after setContentView so wvPay is bound before init uses it.
		ViewUtils.inject(this);
		setTitle("WAP支付");
		initTitleBackView();
		init();
	}
	
	private void init()
	{
		Intent intent = getIntent();
		payUrl = intent.getStringExtra("payUrl");
		// If the caller did not send type, it defaults to 0.
		type = intent.getIntExtra("type", 0);
		orderId = intent.getStringExtra("orderId");
		orderSn = intent.getStringExtra("orderSn");
		
		wvPay.getSettings().setJavaScriptEnabled(true);
		wvPay.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wvPay.getSettings().setAppCacheEnabled(false);
		wvPay.getSettings().setSupportZoom(true);
		// 不保存表单数据
		wvPay.getSettings().setSaveFormData(false);
		wvPay.getSettings().setDomStorageEnabled(true);
		wvPay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		wvPay.getSettings().setUseWideViewPort(false);

		wvPay.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					dismissLoadingLayout();
				}
			}
		});
		wvPay.setWebViewClient(new PayWebViewClient());
		showLoadingLayout();
		// 只记录地址的路径部分，不把会话参数写进日志
		LogUtils.d("payUrl1："+payUrl.split("\\?")[0]);
		// These are plain substring tests, so each parameter is added only when its name appears
		// nowhere in the URL, which avoids adding it twice.
		if(!payUrl.contains("session_key")){
			payUrl = CommonUtil.getAgency().addSessionKey(this, payUrl);
		}
		if(!payUrl.contains("oauth_token")){
			payUrl = CommonUtil.getAgency().addOauthToken(this, payUrl);
		}
		LogUtils.d("payUrl2："+payUrl.split("\\?")[0]);
		wvPay.loadUrl(payUrl);
	}
	
	class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.d("shouldOverrideUrlLoading:"+url);
			// Success matches any URL that contains the marker. Failure needs exact equality with
			// the whole address, so a failure URL with extra query text goes to the else branch
			// and loads as a normal page.
			if(url.contains(PAY_SUCCESS))
			{
				Intent intent = new Intent(PayWebActivity.this,PayResultActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderSn", orderSn);
				intent.putExtra("payResult", 0);
				startActivity(intent);
				// Loading stops before finish so the result address is not rendered in this
				// WebView.
				view.stopLoading();
				finish();
			}
			else if(url.equals(PAY_FAIL))
			{
				Intent intent = new Intent(PayWebActivity.this,PayResultActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderSn", orderSn);
				intent.putExtra("payResult", -1);
				startActivity(intent);
				view.stopLoading();
				finish();
			}
			else
			{
				// With true always returned, the WebView does not follow the link itself, so every
				// address that is not a result is loaded here explicitly.
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtils.d("onPageStarted:"+url.split("\\?")[0]);
			showLoadingLayout();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtils.d("onPageFinished:"+url.split("\\?")[0]);
			dismissLoadingLayout();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Errors are only logged by path, and no error layout is shown.
			LogUtils.d("onReceivedError:"+failingUrl.split("\\?")[0]);
		}
	}

}
