package com.zalnelix.phone.android.pubblico.views;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks an "@name" mention, drawn in the link colour with no underline, like GotoActSpan.
 */
public class AtSpan extends CharacterStyle {
    private final String text;

    public AtSpan(String text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
