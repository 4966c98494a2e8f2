/*
 * Hosts the user's community page in a pull-to-refresh WebView, sending topic and reply links to
 * native activities and driving a two-step delete mode in the page through script calls. The
 * title-bar button toggles between entering delete mode and confirming it, and confirmation goes
 * through LoginActivity first when loginModel is null. onResume sets back_flag and reloads the
 * start URL, and onPageStarted uses that flag to skip the loading overlay once. Each page start
 * first checks the network; when offline, it hides the button and shows an error layout with a
 * retry instead of routing.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshWebView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleDetailActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的圈子
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class CircleMyWebActivity extends BaseActivity {

	@ViewInject(R.id.add_circle_web)
	PullToRefreshWebView pullWeb;

	String commonUrl;

	WebView CircleMyWeb = null;

	String id;

	String content;

	String title;

	String flag;

	String action;

	Button deleteBtn;

	// True when the next click will enter delete mode; false when it will confirm.
	boolean isdelete = true;

	// Set by the first click. After that, every myTopic page start resets the label to 删除 and
	// sets isdelete back to true.
	boolean ischange = false;

	// Set on resume so the first unmatched page start after it does not show the loading overlay.
	private Boolean back_flag = false;

	// Request code that marks a LoginActivity result as coming from the delete confirmation.
	private static final int REQUEST_DELETE = 10003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_circle_layout);
		ViewUtils.inject(this);
		commonUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		action = getIntent().getStringExtra("action");
		setTitle("我的社区");
		initTitleBackView();
		initPullWeb();
		initView();
		deleteBtn = (Button) findViewById(R.id.tv_right_word);
		initRightWordView(R.string.delete, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Trace from the start: the first click calls fnToDelete, sets the label to 取消 and
				// flips isdelete to false; the second click confirms through toDelete or login and
				// flips it back to true.
				if (isdelete) {
					CircleMyWeb.loadUrl("javascript:fnToDelete()");
					deleteBtn.setText("取消");
				} else {
					// With no loginModel, the label stays 取消 until onActivityResult gets RESULT_OK
					// and calls toDelete.
					if (loginModel == null) {
						Intent intent = new Intent(CircleMyWebActivity.this, LoginActivity.class);
						startActivityForResult(intent, REQUEST_DELETE);
					} else {
						toDelete();
					}
				}
				// Flips even when the login branch is taken, so the next click enters delete mode
				// again regardless of the login result.
				isdelete = !isdelete;
				ischange = true;
			}
		});
	}

	/**
	 * 删除动作
	 * 
	 * @Title: toDelete
	 * @return void 返回类型
	 */
	private void toDelete() {
		// Tells the page to leave delete mode and restores the button label.
		CircleMyWeb.loadUrl("javascript:fnCancleDelete()");
		deleteBtn.setText("删除");
	}

	/**
	 * 初始化下拉列表
	 */
	private void initPullWeb() {
		CircleMyWeb = pullWeb.getRefreshableView();
		pullWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> arg0) {
				// Unlike onResume, a pull reloads whatever page is currently shown.
				CircleMyWeb.reload();
			}
		});
	}

	@Override
	protected void onResume() {
		// Set before the load so onPageStarted can see it on the resumed page.
		back_flag = true;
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
	@SuppressLint("JavascriptInterface")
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
				pullWeb.onRefreshComplete();
				CircleMyWeb.requestFocus();
				dismissLoadingLayout();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtils.e("我的圈子的链接----------" + url);
				// When offline, super.onPageStarted and all routing are skipped for this URL.
				if (!isNetworkWeb()) {
					findViewById(R.id.tv_right_word).setVisibility(View.INVISIBLE);
					return;
				}
				findViewById(R.id.tv_right_word).setVisibility(View.VISIBLE);
				// Substring routing, where the first match wins; the topic and reply-list branches
				// also start new activities.
				if (url.contains("/circle/toMyPublicTopic")) {
					Intent intent = new Intent(CircleMyWebActivity.this, CircleDetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "话题详情");
					startActivity(intent);
				} else if (url.contains("/circle/toMyReplyList")) {
					// Only the url extra is passed, so the detail screen gets null title and
					// action.
					Intent intent = new Intent(CircleMyWebActivity.this, CircleMyReleaseDetailActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else if (url.contains("/circle/myTopic")) {
					// Only after the button has been clicked at least once.
					if (ischange) {
						deleteBtn.setText("删除");
						isdelete = true;
					}
					LogUtils.e("------------");
				} else if (url.contains("/html5/zhyl/index.php/toAppLogin")) {
					checkLoginStatus(CircleMyWebActivity.this, url);
				} else {
					// Shows the overlay unless this is the first unmatched start after a resume,
					// then clears the flag so later starts show it.
					if (!back_flag) {
						showLoadingLayout();
					}
					back_flag = false;
				}
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	private boolean isNetworkWeb() {
		boolean networkconnected = SystemUtils.isNetworkConnected(CircleMyWebActivity.this);
		if (!networkconnected) {
			// The retry hides the error layout and reloads the current page, which runs the
			// network check again.
			showNetOrSystemErrorLayout(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismissErrorLayout();
					CircleMyWeb.reload();
				}
			});
		}
		return networkconnected;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The delete is confirmed only when login succeeds for this request code.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DELETE) {
			toDelete();
		}
	}

}
