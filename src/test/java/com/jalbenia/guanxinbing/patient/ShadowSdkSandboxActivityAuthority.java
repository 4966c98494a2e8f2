package com.jalbenia.guanxinbing.patient;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: on SDK 35 ActivityThread.performLaunchActivity asks this authority about every
 * activity it launches, which Robolectric's package manager cannot answer. MainActivity hosts its
 * tabs through LocalActivityManager, which launches them that way. No app activity runs in an SDK
 * sandbox.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
