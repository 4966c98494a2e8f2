package com.jalbenia.android.common.module.news.common;

import android.os.Environment;

import com.jalbenia.android.common.module.news.integration.NewsConfiguration;

public class DataConfig {

	public static final String SAVE_USER_CHANNEL_FILE_NAME = "user_channel.bin";

	public static final String INFO_SUBSCRIPTION_NEWEST_NAME = "最新资讯";

	/**
	 * 定义fling距离
	 */
	public static final float FLING_DINSTANCE_Y = 50F;
	public static final float FLING_DINSTANCE_X = 50F;

	/**
	 * Built once, when the class loads. If no resource provider is set at that moment, the app id
	 * part is 0. For example, appId 12 gives "<sdcard>/.jalbenia/news/12/file/".
	 */
	public static final String OFFLINE_INFO_FILE_PATH = Environment.getExternalStorageDirectory() + "/.jalbenia/news/"+ (NewsConfiguration.sharedConfig().getResourceProvider() != null ? NewsConfiguration.sharedConfig().getResourceProvider().getAppId() : 0) + "/file/";

}
