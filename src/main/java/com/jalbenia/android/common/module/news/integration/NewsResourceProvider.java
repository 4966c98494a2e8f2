/*
 * Settings the host app supplies to the news module: server address, app id and version, bar and
 * theme colors or drawables, and share configurations.
 */
package com.jalbenia.android.common.module.news.integration;

import android.graphics.drawable.Drawable;

import com.jalbenia.android.common.bean.ShareConfigBean;

import java.util.List;

public interface NewsResourceProvider {
	
	/**
	 * URLConfig falls back to this host when no provider is set at the time it initializes.
	 */
	public final static String DEFAULT_SERVER_HOST = "http://203.0.113.10/phoneserver";
	
	public String getServerPath();
	public String getModuleName();
	
	public int getAppId();
	public String getAppVersion();
	
	public int getTabbarBackgroundColor();
	public Drawable getTabbarBackgroundDrawable();
	
	public Drawable getTabItemBackground();
	
	public int getNavigationBarBackgroundColor();
	public Drawable getNavigationBarBackgroundDrawable();
	public int getThemeColor();
	
	public List<ShareConfigBean> getShareConfigs();
}
