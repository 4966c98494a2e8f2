/*
 * Process-wide static latitude and longitude strings, null until some code assigns them.
 */
package com.jalbenia.guanxinbing.patient.bean;

public class AppData {

	public static String latitude;// 纬度
	public static String longitude;// 经度
}
