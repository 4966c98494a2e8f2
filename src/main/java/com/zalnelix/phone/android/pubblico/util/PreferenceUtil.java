/*
 * Reads and writes single values in the application's default SharedPreferences, with one typed
 * getter or setter for each kind of value.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 设置读写：the application's default SharedPreferences, which DetailPageManage and
 * ActionListAdapter also read directly.
 */
public class PreferenceUtil {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * If the key holds a value of another type, the typed getter throws ClassCastException instead
	 * of returning the default.
	 */
	public static String getShared(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getShared(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getShared(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void updateSetting(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns, at the cost
		// of blocking the calling thread.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void updateSetting(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
