package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtil {

	private static final String PREF_DEVICE_UID = "pref_device_uid";

	/**
	 * The phone's IMEI. Where the system does not give it (no permission, no telephony, or an
	 * Android version that keeps it from apps), the device id of getUID stands in for it.
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			Logger.e("getImei: " + e.getMessage());
		}
		if (!StringUtil.valid(imei, true)) {
			imei = getUID(context);
		}
		return imei;
	}

	/**
	 * 设备唯一标识: ANDROID_ID, or, where the system has none, a random id made once and kept in
	 * the preferences.
	 */
	public static String getUID(Context context) {
		String uid = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (StringUtil.valid(uid, true)) {
			return uid;
		}
		uid = PreferenceUtil.getShared(context, PREF_DEVICE_UID, "");
		if (!StringUtil.valid(uid, true)) {
			uid = UUID.randomUUID().toString().replace("-", "");
			PreferenceUtil.updateSetting(context, PREF_DEVICE_UID, uid);
		}
		return uid;
	}
}
