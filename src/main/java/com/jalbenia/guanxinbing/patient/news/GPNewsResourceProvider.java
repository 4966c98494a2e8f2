package com.jalbenia.guanxinbing.patient.news;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.integration.NewsResourceProvider;
import com.jalbenia.guanxinbing.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * What the news module takes from this app: the news server, the app's version and colours, and
 * the share platforms. The server and the platform keys are settings of the installation, read
 * from JVM system properties:
 * <ul>
 * <li>news.server: the news server, without a trailing slash (default http://news.example:52106);</li>
 * <li>news.appId: this app's id on the news server (default 0);</li>
 * <li>share.wechat.appId / share.wechat.appSecret, share.qq.appId / share.qq.appKey: the keys that
 * WeChat and QQ issued to the app (default empty).</li>
 * </ul>
 */
public class GPNewsResourceProvider implements NewsResourceProvider {

	/** The app's title bar blue. */
	private static final int THEME_COLOR = 0xFF2A8DD8;

	private Context context;

	public GPNewsResourceProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getServerPath() {
		return System.getProperty("news.server", "http://news.example:52106");
	}

	@Override
	public String getModuleName() {
		return "资讯";
	}

	@Override
	public int getAppId() {
		return Integer.getInteger("news.appId", 0);
	}

	@Override
	public String getAppVersion() {
		return CommonUtil.getAgency().getVersion(context);
	}

	@Override
	public int getTabbarBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public Drawable getTabbarBackgroundDrawable() {
		return null;
	}

	@Override
	public Drawable getTabItemBackground() {
		return null;
	}

	@Override
	public int getNavigationBarBackgroundColor() {
		return THEME_COLOR;
	}

	@Override
	public Drawable getNavigationBarBackgroundDrawable() {
		return null;
	}

	@Override
	public int getThemeColor() {
		return THEME_COLOR;
	}

	@Override
	public List<ShareConfigBean> getShareConfigs() {
		List<ShareConfigBean> configs = new ArrayList<ShareConfigBean>();
		configs.add(new ShareConfigBean(ShareConfigBean.PlatForm.Wechat, System.getProperty("share.wechat.appId", ""),
				System.getProperty("share.wechat.appSecret", "")));
		configs.add(new ShareConfigBean(ShareConfigBean.PlatForm.QQ, System.getProperty("share.qq.appId", ""),
				System.getProperty("share.qq.appKey", "")));
		return configs;
	}
}
