package com.zalnelix.phone.android.pubblico.util;

/**
 * 图片地址
 */
public class AppUtil {

	/**
	 * 列表用的小图地址. The news server serves each picture at one address, whatever size it is
	 * shown at, so the small form is that address.
	 */
	public static String getSmallImgUrl(String url) {
		return url;
	}

	/**
	 * 轮播用的大图地址, the same single address as getSmallImgUrl.
	 */
	public static String getBigImgUrl(String url) {
		return url;
	}
}
