/*
 * A text view styled as a small notification badge. Every constructor runs setup(), which sets the
 * padding, bold white single-line text at size 11 and the badge background, and starts the view
 * hidden. setBadgeText then sets the text and shows the view only for non-empty text other than
 * "0".
 */
package com.jalbenia.guanxinbing.patient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;

/**
 * 徽章控件。
 *
 */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        setup();
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        UnitConvert uc = new UnitConvert(getContext().getResources().getDisplayMetrics());
        // Horizontal padding is d2p(3) rounded; vertical padding is a third of it by integer
        // division. For example, 9 gives 3, and a value under 3 gives zero vertical padding.
        int p1 = Math.round(uc.d2p(3));
        int p2 = p1 / 3;
        setPadding(p1, p2, p1, p2);
        setTextSize(11);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        setSingleLine(true);
        setBackgroundResource(R.drawable.notify_newmessage);
        // Starts hidden, so a badge shows nothing until setBadgeText supplies visible text.
        setVisibility(View.GONE);
    }

    /**
     * 设置抹角文字内容。当内容为空，或者null，或者数字0，它将隐藏。
     *
     * @param text
     */
    public void setBadgeText(String text) {
        // Null becomes the empty string, so setText and the length check below both get a non-null
        // value.
        if (text == null) {
            text = "";
        }
        setText(text);

        // Only an exact "0" hides the badge; "00" or " " still show.
        if (text.length() == 0 || text.equals("0")) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
