package com.jalbenia.guanxinbing.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnelix.phone.android.info.widget.MyTextView;

/**
 * 跑马灯文字（医院名称）：单行，超长时滚动。
 * The behaviour is MyTextView's (always focused, single line, marquee); this name is the one the
 * hospital list layouts, HospitalAdapter and NewHospitalAdapter use.
 */
public class MarqueeTextView extends MyTextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
