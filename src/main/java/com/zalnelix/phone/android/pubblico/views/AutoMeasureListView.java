/*
 * A ListView that swaps the parent's height constraint for an AT_MOST spec, so it measures the
 * full height of its rows.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoMeasureListView extends ListView {
	public AutoMeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoMeasureListView(Context context) {
		super(context);
	}

	public AutoMeasureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		/*
		 * 调用父类的方法，将高度参数改写为 AT_MOST 模式，使列表按内容的实际高度显示
		 */
		heightMeasureSpec = Math.min(MeasureSpec.makeMeasureSpec((1 << 29) - 1,
				MeasureSpec.AT_MOST), 200);

		// The AT_MOST mode sets the int's sign bit, so the built spec is negative and Math.min
		// always returns it over 200. The size (1 << 29) - 1 fits in the low size bits.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
