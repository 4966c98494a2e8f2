/*
 * Finds a generated resource ID by name at run time, by reflecting on the app's R class.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 动态获取资源id
 * 
 */
public class ResUtil {
	public static int getResid(Context context, String res, String res_id) {
		int resId = 0;
		try {
			// For res "drawable" and res_id "icon" this reads <package>.R$drawable.icon; any
			// failure is swallowed and 0 returned.
			Class<?> cls = Class.forName(context.getPackageName()
					+ ".R$" + res);

			Field field = cls.getField(res_id);

			resId = Integer.parseInt(field.get(field.getName()).toString());

		} catch (Exception e) {

		}
		return resId;
	}
}
