package com.zalnelix.phone.android.pubblico.interfaces;

/**
 * Told when the reader taps the font-size increase button of a detail page.
 */
public interface OnFontSizeIncreaseListener {
	void onFontSizeIncrease();
}
