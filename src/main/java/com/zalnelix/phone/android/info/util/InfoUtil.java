package com.zalnelix.phone.android.info.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 资讯模块工具类
 */
public class InfoUtil {

	/**
	 * 格式化显示数量: below 10000 as given, from 10000 as "1.2万"; text that is not a number
	 * (and null) is returned as given.
	 */
	public static String getFormatNumber(String count) {
		if (count == null) {
			return null;
		}
		try {
			long number = Long.parseLong(count.trim());
			if (number < 10000) {
				return String.valueOf(number);
			}
			return new DecimalFormat("#0.0").format(number / 10000.0) + "万";
		} catch (NumberFormatException e) {
			return count;
		}
	}

	/**
	 * 弹出软键盘, for the view that has the focus; flags as for InputMethodManager.showSoftInput.
	 */
	public static void showSoftInput(Activity activity, int flags) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.showSoftInput(focus, flags);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 服务器时间转为显示时间. The server gives unix seconds or "yyyy-MM-dd HH:mm:ss". Less than a
	 * minute ago reads "刚刚", less than an hour "N分钟前", less than a day "N小时前", older
	 * "yyyy-MM-dd HH:mm". null gives ""; any other text (such as an already converted time) is
	 * returned as given.
	 */
	public static String serverToClientTime(String time) {
		if (time == null) {
			return "";
		}
		Date date;
		try {
			date = new Date(Long.parseLong(time.trim()) * 1000);
		} catch (NumberFormatException e) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				sdf.setLenient(false);
				date = sdf.parse(time.trim());
			} catch (ParseException e1) {
				return time;
			}
		}
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 60) {
			return "刚刚";
		} else if (seconds < 3600) {
			return seconds / 60 + "分钟前";
		} else if (seconds < 86400) {
			return seconds / 3600 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}
}
