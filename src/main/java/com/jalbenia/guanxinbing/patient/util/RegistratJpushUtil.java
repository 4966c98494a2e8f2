/*
 * Holds a uid and an activity from construction; setAlias() hands the uid to JPush as this
 * device's alias through the application context, and the callback only writes the outcome to the
 * log.
 */
package com.jalbenia.guanxinbing.patient.util;

import android.app.Activity;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送别名: binds this device's pushes to the user, alias = uid; "" clears it (logout).
 */
public class RegistratJpushUtil {

	private static final String TAG = "RegistratJpushUtil";

	private String uid;
	private Activity activity;

	public RegistratJpushUtil(String uid, Activity activity) {
		this.uid = uid;
		this.activity = activity;
	}

	public void setAlias() {
		JPushInterface.setAlias(activity.getApplicationContext(), uid, new TagAliasCallback() {
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				// Response code 0 counts as success; any other code is logged with the alias, so a
				// failed binding shows up in the log.
				if (responseCode == 0) {
					Log.i(TAG, "alias set: \"" + alias + "\"");
				} else {
					Log.w(TAG, "alias \"" + alias + "\" not set, code " + responseCode);
				}
			}
		});
	}
}
