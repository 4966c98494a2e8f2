/*
 * Shows the service agreement page by loading a fixed web URL into a WebView under a title bar
 * with a back button.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 服务协议
 *
 */
public class ServiceProActivity extends BaseActivity{

	@ViewInject(R.id.wv_protocol) WebView wvProtocol;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_servicepro);
		ViewUtils.inject(this);

		initTitleBackView();
		setTitle(R.string.service_pro);
		// Hides the vertical scroll bar only; the page itself still scrolls.
		wvProtocol.setVerticalScrollBarEnabled(false);
		wvProtocol.loadUrl("http://app.example:52106/html5/zhyl/index.php/circle/protocol");
	}

}
