package com.jalbenia.guanxinbing.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnelix.phone.android.pubblico.views.AutoMeasureListView;

/**
 * 不滚动的列表：放在 ScrollView 里时显示全部行。
 * The measuring is AutoMeasureListView's (height measured AT_MOST at a very large size); this name
 * is the one the layouts and SelectCouponActivity use.
 */
public class NoScrollListView extends AutoMeasureListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
