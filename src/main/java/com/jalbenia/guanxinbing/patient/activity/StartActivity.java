/*
 * Routes the app at launch: each Intent it gets, first in onCreate and later through onNewIntent,
 * either finishes the screen when "exit" is "1", opens GuideActivity on first run, or opens
 * MainActivity.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalbenia.guanxinbing.patient.R;
import com.lidroid.xutils.util.LogUtils;

/**
 * 程序开始界面，判断程序是否第一次运行，如果是则显示引导页面
 * 
 */
public class StartActivity extends BaseActivity {

	private String exit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);

		processIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		processIntent(intent);
	}

	/**
	 * 判断是否正常退出，是否第一次启动
	 * @param intent
	 */
	private void processIntent(Intent intent) {
		exit = intent.getStringExtra("exit");
		LogUtils.d("exit:" + exit);
		if ("1".equals(exit)) {
			finish();//退出
		} else {
			String firstStart = (String) cacheManager.getObject("firstStart");
			// A null or empty cached "firstStart" both count as a first run; this screen never
			// writes that key.
			if (null == firstStart || "".equals(firstStart)) {//第一次启动显示引导页
				Intent nextIntent = new Intent(this, GuideActivity.class);
				startActivity(nextIntent);
			} else {
				Intent nextIntent = new Intent(this, MainActivity.class);
				startActivity(nextIntent);
				overridePendingTransition(R.anim.anim_stay, R.anim.anim_stay);
			}
		}
	}

}
