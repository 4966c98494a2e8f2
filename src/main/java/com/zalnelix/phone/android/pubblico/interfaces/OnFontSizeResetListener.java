package com.zalnelix.phone.android.pubblico.interfaces;

/**
 * Told when the reader taps the font-size reset button of a detail page.
 */
public interface OnFontSizeResetListener {
	void onFontSizeReset();
}
