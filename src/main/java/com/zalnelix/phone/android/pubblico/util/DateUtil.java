package com.zalnelix.phone.android.pubblico.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 当前时间按pattern格式化，例如 "MM/dd HH:mm:ss"
	 */
	public static String format(String pattern) {
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state. The
		// default locale and time zone apply.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
