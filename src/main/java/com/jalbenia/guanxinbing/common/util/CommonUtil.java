/*
 * Builds the parameters the app attaches to its requests: version name, device, session key, the
 * login user id sent as oauth_token, a debug flag and a millisecond timestamp.
 * addUrlVersionSessionKey appends them to a URL's query string, and addCommonBodyParameter adds
 * the same set as xUtils body parameters. Each append checks for '?' so the first parameter opens
 * the query and later ones join with '&'. compressionImage rewrites URLs from one image host to a
 * resized form. getAgency lazily creates a single shared instance, and sIsDebug is a mutable
 * static seen by every caller.
 */
package com.jalbenia.guanxinbing.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lidroid.xutils.http.RequestParams;

public class CommonUtil {

	private static CommonUtil agency = null;

	/**
	 * Only actionDebug reads this: when true, URLs get debug=0, and when false no debug parameter
	 * is added to URLs.
	 */
	public static boolean sIsDebug = true;

	public static CommonUtil getAgency() {
		if (agency == null)
			agency = new CommonUtil();
		return agency;
	}

	/**
	 * 添加url版本号
	 */
	public String addUrlVersionSessionKey(Context mContext, String url) {

		if (url != null) {
			if (url.contains("?"))
				url = url + "&ver=" + getVersion(mContext) + "&device=android&rand_str="
						+ System.currentTimeMillis();
			else
				url = url + "?ver=" + getVersion(mContext) + "&device=android&rand_str="
						+ System.currentTimeMillis();

			// By this point the URL always contains '?', so these helpers always append with '&'.
			url = addSessionKey(mContext, url);
			url = addOauthToken(mContext, url);

			url = actionDebug(mContext, url);

		}
		return url;
	}

	/** 添加通用body参数 */
	public void addCommonBodyParameter(Context mContext, RequestParams params) {
		String session_key = PreferenceUtil.getShared(mContext, PreferenceCommonKey.PREF_SESSION_KEY,
				"");
		String oauth_token = PreferenceUtil.getShared(mContext, PreferenceCommonKey.PREF_LOGIN_USERID,
				"");

		params.addBodyParameter("ver", getVersion(mContext));
		params.addBodyParameter("device", "android");
		params.addBodyParameter("session_key", session_key);
		params.addBodyParameter("oauth_token", oauth_token);
		// The body always carries debug=0, whatever the value of sIsDebug.
		params.addBodyParameter("debug", "0");
		params.addBodyParameter("rand_str", "" + System.currentTimeMillis());

	}

	/**
	 * 获取当前应用版本号
	 */
	public String getVersion(Context mContext) {

		String versionname = "";
		// A null context or an unknown package name leaves the result empty, so ver is sent blank
		// instead of throwing.
		if (mContext != null) {
			try {
				PackageManager pm = mContext.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
				versionname = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}

		return versionname;

	}

	/**
	 * 添加session_key
	 */
	public String addSessionKey(Context mContext, String url) {

		String sessionKey = PreferenceUtil.getShared(mContext, PreferenceCommonKey.PREF_SESSION_KEY, "");

		if (url != null) {
			if (url.contains("?"))
				url = url + "&session_key=" + sessionKey;
			else
				url = url + "?session_key=" + sessionKey;
		}
		return url;
	}

	/**
	 * 添加oauth_token
	 */
	public String addOauthToken(Context mContext, String url) {
		String oauth_token = PreferenceUtil.getShared(mContext, PreferenceCommonKey.PREF_LOGIN_USERID,
				"");
		if (url != null) {
			if (url.contains("?"))
				url = url + "&oauth_token=" + oauth_token;
			else
				url = url + "?oauth_token=" + oauth_token;
		}
		return url;
	}

	/**
	 * 是否需要调试
	 */
	public String actionDebug(Context mContext, String url) {
		if (url != null) {
			if (sIsDebug)
				if (url.contains("?"))
					url = url + "&debug=0";
				else
					url = url + "?debug=0";
		}
		return url;
	}

	public String compressionImage(String imgUrl) {
		if (imgUrl != null) {
			// Only URLs with this prefix are rewritten; any other URL is returned unchanged, and
			// null becomes an empty string.
			if (imgUrl.startsWith("http://image-store.example")) {
				StringBuffer newUrl = new StringBuffer();
				String[] imageUrlBodies = imgUrl.split("/");
				newUrl.append("http://img.appsite.example/");
				// The last '/' segment is kept, so .../a/pic.jpg becomes the new host, then
				// pic.jpg, then the fixed suffix, then .jpg; any URL not ending in jpg gets .png.
				newUrl.append(imageUrlBodies[imageUrlBodies.length - 1]);
				newUrl.append("@1e_100w_100h_1c_0i_1o_50Q_1x");
				if (imgUrl.endsWith("jpg")) {
					newUrl.append(".jpg");
				} else {
					newUrl.append(".png");
				}
				imgUrl = newUrl.toString();
			}
		} else {
			imgUrl = "";
		}

		return imgUrl;
	}
}
