package com.zalnelix.phone.android.info.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕参数: the screen size and density of the activity that called init, for the channel grid.
 */
public class Configure {

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float screenDensity = 0;

	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
	}
}
