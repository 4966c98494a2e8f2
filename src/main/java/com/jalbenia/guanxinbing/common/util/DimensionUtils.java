package com.jalbenia.guanxinbing.common.util;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.util.DensityUtil;

public class DimensionUtils {

	/**
	 * dp转px, rounded to the nearest pixel.
	 */
	public static int dp2px(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}
}
