package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

	/**
	 * dip转px，四舍五入
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds ±0.5 before the cast truncates toward zero. At density 1.5, 3dip gives 4.5 + 0.5,
		// which becomes 5, and -3dip gives -5.
		return (int) (dipValue * scale + (dipValue < 0 ? -0.5f : 0.5f));
	}
}
