package com.zalnelix.phone.android.pubblico.views;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Marks a "#topic#" topic, drawn in the link colour with no underline, like GotoActSpan.
 */
public class TopicSpan extends CharacterStyle {
    private final String text;

    public TopicSpan(String text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
