package com.zalnelix.phone.android.pubblico.interfaces;

/**
 * Told when the reader taps the font-size decrease button of a detail page.
 */
public interface OnFontSizeDecreaseListener {
	void onFontSizeDecrease();
}
