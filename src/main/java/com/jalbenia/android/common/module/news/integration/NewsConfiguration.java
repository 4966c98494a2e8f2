/*
 * Keeps the process-wide resource and user-info providers in one lazily created instance. Setting
 * the resource provider also copies its server path into URLConfig.NEWS_SERVER_HOST and logs one
 * URL built from the host.
 */
package com.jalbenia.android.common.module.news.integration;

import com.jalbenia.android.common.module.news.common.URLConfig;
import com.lidroid.xutils.util.LogUtils;

public class NewsConfiguration {

	private static NewsConfiguration mConfig;
	
	private NewsResourceProvider mResourceProvider;
	
	private NewsUserInfoProvider mUserInfoProvider;
	
	private NewsConfiguration() {
		
	}
	
	public static NewsConfiguration sharedConfig() {
		if(mConfig == null) {
			mConfig = new NewsConfiguration();
		}
		
		return mConfig;
	}
	
	private void updateResources() {
		// Reads the provider that was just stored, so setResourceProvider(null) throws
		// NullPointerException here after the field is already null.
		URLConfig.NEWS_SERVER_HOST = mResourceProvider.getServerPath();
		
		LogUtils.d("CHANNEL_SUBSCRIBE=" + URLConfig.CHANNEL_SUBSCRIBE);
	}

	public NewsResourceProvider getResourceProvider() {
		return mResourceProvider;
	}

	public void setResourceProvider(NewsResourceProvider mResourceProvider) {
		this.mResourceProvider = mResourceProvider;
		updateResources();
	}

	public NewsUserInfoProvider getUserInfoProvider() {
		return mUserInfoProvider;
	}

	public void setUserInfoProvider(NewsUserInfoProvider mUserInfoProvider) {
		this.mUserInfoProvider = mUserInfoProvider;
	}
	
	
}
