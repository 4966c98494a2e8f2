package com.unionpay.mobile.android.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The tip popup window. Its content is asked of the provider when the window is made, so the
 * caller can fill it in before it is first shown.
 */
public final class TipPopupWindow
{
    /**
     * Builds the popup's content view.
     */
    public interface ContentProvider
    {
        View a();
    }

    private final int a;
    private final ContentProvider b;
    private PopupWindow c;

    /**
     * offset is how far the popup sits below its anchor, in px.
     */
    public TipPopupWindow(final int offset, final ContentProvider provider) {
        super();
        this.a = offset;
        this.b = provider;
        this.c = new PopupWindow(this.b.a(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside the window close it.
        this.c.setBackgroundDrawable(new ColorDrawable(0));
        this.c.setOutsideTouchable(true);
    }

    /**
     * Shows the popup under the anchor, as wide as the screen lets it; if it is showing already,
     * it moves there.
     */
    public final void a(final View anchor) {
        if (this.c.isShowing()) {
            this.c.update(anchor, 0, this.a, -1, -1);
        }
        else {
            this.c.showAsDropDown(anchor, 0, this.a);
        }
    }

    /**
     * The window.
     */
    public final PopupWindow a() {
        return this.c;
    }
}
