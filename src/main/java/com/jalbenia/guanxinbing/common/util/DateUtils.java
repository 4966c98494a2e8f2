package com.jalbenia.guanxinbing.common.util;

import android.content.Context;

import com.jalbenia.guanxinbing.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	/**
	 * The calendar's moment in the given pattern, e.g. "yyyy-MM-dd".
	 */
	public static String formatCalendar(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/**
	 * The text in the given pattern as a calendar; null when the text does not fit the pattern.
	 */
	public static Calendar parseCalendar(String date, String pattern) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(pattern).parse(date));
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The calendar's weekday name (R.string.monday .. sunday, e.g. "周一").
	 */
	public static String getDayOfWeek(Context context, Calendar calendar) {
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			return context.getString(R.string.monday);
		case Calendar.TUESDAY:
			return context.getString(R.string.tuesday);
		case Calendar.WEDNESDAY:
			return context.getString(R.string.wednesday);
		case Calendar.THURSDAY:
			return context.getString(R.string.thursday);
		case Calendar.FRIDAY:
			return context.getString(R.string.friday);
		case Calendar.SATURDAY:
			return context.getString(R.string.saturday);
		default:
			return context.getString(R.string.sunday);
		}
	}

	/** 将php时间戳(秒)按指定格式转成字符串 */
	public static String formatPhpTime(String pattern, long seconds) {
		return DateCommonUtils.getAgency().formatPhpTime(pattern, seconds);
	}

	/**
	 * 相差的整年数 from startDate to endDate, both in pattern: the age on endDate of someone born
	 * on startDate ("1980-06-01" to "2015-05-31" gives 34). 0 when either date does not parse.
	 */
	public static int getDateApartYear(String startDate, String endDate, String pattern) {
		Calendar start = parseCalendar(startDate, pattern);
		Calendar end = parseCalendar(endDate, pattern);
		if (start == null || end == null) {
			return 0;
		}
		int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
		if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
				|| (end.get(Calendar.MONTH) == start.get(Calendar.MONTH)
						&& end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return years;
	}
}
