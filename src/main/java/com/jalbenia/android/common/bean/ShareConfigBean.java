package com.jalbenia.android.common.bean;

/**
 * One share platform the host app has registered, with the app id and secret (QQ: app key) that
 * the platform issued to it.
 */
public class ShareConfigBean {

	public enum PlatForm {
		Wechat, QQ, QZone
	}

	private PlatForm platForm;
	private String appId;
	private String appSecret;

	public ShareConfigBean(PlatForm platForm, String appId, String appSecret) {
		this.platForm = platForm;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public PlatForm getPlatForm() {
		return platForm;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}
}
