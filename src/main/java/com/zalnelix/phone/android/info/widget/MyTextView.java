package com.zalnelix.phone.android.info.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，超长时滚动。
 * It always reports itself focused, so the marquee runs without the view holding real focus
 * (several of them can scroll at once, e.g. in list or grid rows).
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
