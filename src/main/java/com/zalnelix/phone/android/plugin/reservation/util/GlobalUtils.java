package com.zalnelix.phone.android.plugin.reservation.util;

/**
 * The reservation plugin's network access.
 */
public class GlobalUtils {

	private static GlobalUtils globalUtils;

	private GlobalUtils() {
	}

	public static synchronized GlobalUtils getGlobalUtils() {
		if (globalUtils == null) {
			globalUtils = new GlobalUtils();
		}
		return globalUtils;
	}

	/**
	 * GET of urlpath, the body as UTF-8 text, or null when the request fails.
	 */
	public String httpGet(String urlpath) {
		return HttpUtils.getStringFromUrl(urlpath);
	}
}
