/*
 * A ProgressDialog subclass that adds no behavior beyond passing the context to its parent.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框
 *
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
