package com.zalnelix.phone.android.pubblico.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化：keeps the kind of network in use, updated on each connectivity broadcast it receives.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	private static final int NET_NONE = 0;
	private static final int NET_WIFI = 1;
	private static final int NET_MOBILE = 2;

	private static int netState = NET_NONE;

	/**
	 * 当前网络：0 无网络，1 WIFI，2 移动网络 (as of the last broadcast received)
	 */
	public static int getNetState() {
		return netState;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			netState = NET_NONE;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netState = NET_WIFI;
		} else {
			netState = NET_MOBILE;
		}
	}
}
