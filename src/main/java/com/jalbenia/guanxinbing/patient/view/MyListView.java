package com.jalbenia.guanxinbing.patient.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnelix.phone.android.pubblico.views.AutoMeasureListView;

/**
 * 首页“最新动态”列表：放在 ScrollView 里时显示全部行。
 * The measuring is AutoMeasureListView's (height measured AT_MOST at a very large size); this name
 * is the one the layouts and PatientMainActivity use.
 */
public class MyListView extends AutoMeasureListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
