package com.zalnelix.phone.android.plugin.reservation;

import android.content.Context;

/**
 * The context the reservation plugin looks its resources up in.
 */
public class ResContext {
	public static Context context;
}
