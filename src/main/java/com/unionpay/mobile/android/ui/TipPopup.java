package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TipPopup
{
    Context a = null;
    TipPopupWindow b = null;
    TextView c_3 = null;
    int d;

    /**
     * The icon side d is twice the text height of s at 14sp, for example 20px bounds give a 40x40
     * icon. A null s gives 0.
     */
    public TipPopup(final Context context, final String s) {
        super();
        this.a = context;
        this.d = 2 * this.a(s);
        final IconContentProvider provider = new IconContentProvider(this);
        final TextPaint paint = this.b().getPaint();
        if (paint != null && s != null) {
            final Rect rect = new Rect();
            paint.getTextBounds(s, 0, s.length(), rect);
            rect.width();
        }
        this.b = new TipPopupWindow(this.a(s), provider);
    }

    /**
     * Measures on a fresh, throwaway TextView, so only the paint settings from b() matter here.
     */
    private int a(final String s) {
        final TextPaint paint = this.b().getPaint();
        int height = 0;
        if (paint != null && s != null) {
            final Rect bounds = new Rect();
            paint.getTextBounds(s, 0, s.length(), bounds);
            height = bounds.height();
        }
        return height;
    }

    // Builds the tip content: a close icon on the right and a scrollable message on the left.
    static View access$6600(final TipPopup popup, final int iconId) {
        final RelativeLayout layout = new RelativeLayout(popup.a);
        layout.setBackgroundColor(-503584328);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Drawable icon = com.unionpay.mobile.android.resource.Pictures.a(popup.a).a(iconId);
        final ImageView imageView = new ImageView(popup.a);
        // An id is needed so the message can be placed left of the icon by rule 0.
        imageView.setId(imageView.hashCode());
        if (icon != null) {
            imageView.setBackgroundDrawable(icon);
        }
        else {
            // Falls back to a platform resource when the icon lookup returns null.
            imageView.setBackgroundResource(17301560);
        }
        imageView.setOnClickListener(new CloseIconClickListener(popup));
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(popup.d, popup.d);
        layoutParams.addRule(11, -1);
        layoutParams.addRule(15, -1);
        layout.addView(imageView, layoutParams);
        popup.c_3 = popup.b();
        final ScrollView scrollView = new ScrollView(popup.a);
        scrollView.addView(popup.c_3);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(9, -1);
        layoutParams2.addRule(15, -1);
        layoutParams2.addRule(0, imageView.getId());
        layoutParams2.leftMargin = com.unionpay.mobile.android.global.LayoutSizes.c_3;
        layout.addView(scrollView, layoutParams2);
        return layout;
    }

    final TextView b() {
        final TextView textView = new TextView(this.a);
        textView.setTextColor(-10466801);
        textView.setTextSize(14.0f);
        return textView;
    }

    /**
     * Shows the tip below view with text (a null text keeps the one shown); a second call moves it.
     */
    public final void a(final View view, final String text) {
        if (text != null && this.c_3 != null) {
            this.c_3.setText(text);
        }
        this.b.a(view);
    }

    public final boolean a() {
        return this.b != null && this.b.a() != null && this.b.a().isShowing();
    }
}
