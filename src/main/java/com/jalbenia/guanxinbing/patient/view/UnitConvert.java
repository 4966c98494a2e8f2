/*
 * Converts dp values to pixels with the display metrics given at construction, e.g. 10dp at
 * density 2.0 gives 20px.
 */
package com.jalbenia.guanxinbing.patient.view;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class UnitConvert
{
	private DisplayMetrics mMetrics = null;
	
	public UnitConvert(DisplayMetrics metrics){
		mMetrics = metrics;
	}
	
	public float d2p(float dip){
		//dp = px/(dpi/160)
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mMetrics);
	}
}
