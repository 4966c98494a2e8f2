/*
 * Sets up the application's shared services at start: after the base class's setup it initializes
 * the Baidu map SDK and the cache, gives the news module its resource and user-info providers,
 * registers with MlnxManager, and then installs the crash handler using the application context.
 */
package com.jalbenia.guanxinbing.patient;

import com.zalnelix.phone.android.pubblico.common.YdApp;

import com.baidu.mapapi.SDKInitializer;
import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.guanxinbing.common.util.MlnxManager;
import com.jalbenia.guanxinbing.patient.news.GPNewsResourceProvider;
import com.jalbenia.guanxinbing.patient.news.GPNewsUserInfoProvider;
import com.jalbenia.guanxinbing.patient.util.CatchHandler;

/**
 * 功能：Application初始化做的相关事情
 *
 */
public class GPApplication extends YdApp {


	@Override
	public void onCreate() {
		super.onCreate();
		//百度地图
		SDKInitializer.initialize(this);
		
		//缓存
		CacheManager.init(this);
		
		//新闻
		NewsConfiguration.sharedConfig().setResourceProvider(new GPNewsResourceProvider(this));
		NewsConfiguration.sharedConfig().setUserInfoProvider(new GPNewsUserInfoProvider());
		
		MlnxManager.registerMlnx(this);
		
		// Done last, so any failure in the earlier steps happens before this handler is in place.
		CatchHandler.getInstance().init(getApplicationContext());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}


}
