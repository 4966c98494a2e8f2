/*
 * Shows the given text in a short toast on the given context.
 */
package com.jalbenia.guanxinbing.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * 短时间提示
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
