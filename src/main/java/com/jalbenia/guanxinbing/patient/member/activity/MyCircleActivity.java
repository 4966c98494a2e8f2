/*
 * Shows the user's circle page in a WebView. It loads SystemUtils' MY_QUANZI_URL with {0} replaced
 * by the URL-encoded uid, or by an empty string when uid is null.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

public class MyCircleActivity extends BaseActivity {

    @ViewInject(R.id.webView1)
    WebView webView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_circle);
        ViewUtils.inject(this);

        initView();
    }

    public void initView() {
        setTitle(R.string.mycircle);
        initTitleBackView();

        String url = SystemUtils.getAgency().MY_QUANZI_URL;
        String data = url;
        try {
            data = MessageFormat.format(url, uid == null ? "" : URLEncoder.encode(uid, "UTF-8"), "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A plain WebChromeClient is attached before loading, so the page's browser-chrome
        // callbacks get default handling.
        webView1.setWebChromeClient(new WebChromeClient());
        webView1.loadUrl(data);
    }

}
