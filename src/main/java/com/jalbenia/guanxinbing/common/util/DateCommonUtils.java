/*
 * Formats a timestamp given in seconds as text, using a caller-supplied SimpleDateFormat pattern
 * and a lazily created shared instance.
 */
package com.jalbenia.guanxinbing.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCommonUtils {
	private static DateCommonUtils agency = null;

	public static DateCommonUtils getAgency() {
		if (agency == null)
			agency = new DateCommonUtils();
		return agency;
	}

	/** 将php时间戳(秒)按指定格式转成字符串 */
	public String formatPhpTime(String type, long reciveTime) {

		SimpleDateFormat sdf = new SimpleDateFormat(type);
		Date date = new Date();
		// Converts seconds to milliseconds; for example, 1500 becomes 1500000.
		long mTime = reciveTime * 1000L;
		date.setTime(mTime);
		return sdf.format(date);

	}

}
