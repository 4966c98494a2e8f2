/*
 * Shows a follow-up result page in a WebView. onCreate reads the report and relate ids from the
 * intent and prefers relate_id when it is non-empty. initView then either shows the error layout
 * when offline, or fills the page template with the URL-encoded id and user id, appends version
 * and session data through CommonUtil, and loads it. The loading layout shown at the start is
 * hidden in the offline branch or when the page finishes.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 随访详情 
 */
public class SuifangDetailActivity extends BaseActivity {
	String report_id;
	@ViewInject(R.id.llError)
	LinearLayout llError;  
	@ViewInject(R.id.webView1)
	WebView webView1;
	String sss;
	String relate_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suifang_detail_layout_1);
		ViewUtils.inject(this);
		report_id = getIntent().getStringExtra("report_id");
		relate_id = getIntent().getStringExtra("relate_id");
//		互联网随访详情接口    返回一个随访结果页面 wap的
		sss = "http://app.health.example:52106/html5/zhyl/index.php/report/interviewInfo?report_id={0}&user_id={1}";
		// A non-empty relate_id replaces report_id, e.g. report_id 12 with relate_id 34 loads
		// report 34. A null or empty relate_id leaves report_id as passed.
		if (relate_id != null && !relate_id.isEmpty()) {
			report_id = relate_id;
		}
		initView();
	}
	public void getSuifangDetail(String report_id){
		
	}
	public void initView(){
		showLoadingLayout();
		setTitle(R.string.interviewdetail);
		initTitleBackView();
		// 判断网络连接 
		if (!SystemUtils.isNetworkConnected(this)) {
			llError.setVisibility(View.VISIBLE);
			dismissLoadingLayout();
		}
		else
		{
		WebView webView = (WebView)findViewById(R.id.webView);  
		try {
			// Null ids become empty strings instead of being encoded. Encoding keeps characters
			// such as & or spaces from breaking the query string.
			sss = MessageFormat.format(sss,report_id == null ? "" : URLEncoder.encode(report_id,"UTF-8"),(uid == null) ?"": URLEncoder.encode(uid, "UTF-8"));
			sss = CommonUtil.getAgency().addUrlVersionSessionKey(this, sss);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		   //WebViewClient 浏览器控制
	   webView1.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);
		    	// Hides the loading layout shown at the top of initView once the page has loaded.
		    	dismissLoadingLayout();
		    }
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    	super.onPageStarted(view, url, favicon);
		    }
  
		   });
		webView1.loadUrl(sss);
		}
	}
	
}
