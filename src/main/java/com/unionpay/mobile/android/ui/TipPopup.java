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
    Context context = null;
    TipPopupWindow window = null;
    TextView message = null;
    int iconSize;

    /**
     * The icon side iconSize is twice the text height of s at 14sp, for example 20px bounds give a 40x40
     * icon. A null s gives 0.
     */
    public TipPopup(final Context context, final String s) {
        super();
        this.context = context;
        this.iconSize = 2 * this.textHeight(s);
        final IconContentProvider provider = new IconContentProvider(this);
        final TextPaint paint = this.newMessageView().getPaint();
        if (paint != null && s != null) {
            final Rect rect = new Rect();
            paint.getTextBounds(s, 0, s.length(), rect);
            rect.width();
        }
        this.window = new TipPopupWindow(this.textHeight(s), provider);
    }

    /**
     * Measures on a fresh, throwaway TextView, so only the paint settings from newMessageView() matter here.
     */
    private int textHeight(final String s) {
        final TextPaint paint = this.newMessageView().getPaint();
        int height = 0;
        if (paint != null && s != null) {
            final Rect bounds = new Rect();
            paint.getTextBounds(s, 0, s.length(), bounds);
            height = bounds.height();
        }
        return height;
    }

    // Builds the tip content: a close icon on the right and a scrollable message on the left.
    static View buildContent(final TipPopup popup, final int iconId) {
        final RelativeLayout layout = new RelativeLayout(popup.context);
        layout.setBackgroundColor(-503584328);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Drawable icon = com.unionpay.mobile.android.resource.Pictures.getInstance(popup.context).getDrawable(iconId);
        final ImageView imageView = new ImageView(popup.context);
        // An id is needed so the message can be placed left of the icon by rule LEFT_OF.
        imageView.setId(imageView.hashCode());
        if (icon != null) {
            imageView.setBackgroundDrawable(icon);
        }
        else {
            // Falls back to a platform resource when the icon lookup returns null.
            imageView.setBackgroundResource(android.R.drawable.ic_menu_close_clear_cancel);
        }
        imageView.setOnClickListener(new CloseIconClickListener(popup));
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(popup.iconSize, popup.iconSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(imageView, layoutParams);
        popup.message = popup.newMessageView();
        final ScrollView scrollView = new ScrollView(popup.context);
        scrollView.addView(popup.message);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        layoutParams2.leftMargin = com.unionpay.mobile.android.global.LayoutSizes.tipMessageGap;
        layout.addView(scrollView, layoutParams2);
        return layout;
    }

    final TextView newMessageView() {
        final TextView textView = new TextView(this.context);
        textView.setTextColor(-10466801);
        textView.setTextSize(14.0f);
        return textView;
    }

    /**
     * Shows the tip below view with text (a null text keeps the one shown); a second call moves it.
     */
    public final void show(final View view, final String text) {
        if (text != null && this.message != null) {
            this.message.setText(text);
        }
        this.window.show(view);
    }

    public final boolean isShowing() {
        return this.window != null && this.window.getPopupWindow() != null && this.window.getPopupWindow().isShowing();
    }
}
