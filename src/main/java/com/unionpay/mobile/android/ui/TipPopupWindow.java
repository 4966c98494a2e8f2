package com.unionpay.mobile.android.ui;

import android.graphics.Color;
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
        View createContentView();
    }

    private final int offset;
    private final ContentProvider provider;
    private PopupWindow popupWindow;

    /**
     * offset is how far the popup sits below its anchor, in px.
     */
    public TipPopupWindow(final int offset, final ContentProvider provider) {
        super();
        this.offset = offset;
        this.provider = provider;
        this.popupWindow = new PopupWindow(this.provider.createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside the window close it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the popup under the anchor, as wide as the screen lets it; if it is showing already,
     * it moves there.
     */
    public final void show(final View anchor) {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(anchor, 0, this.offset, -1, -1);
        }
        else {
            this.popupWindow.showAsDropDown(anchor, 0, this.offset);
        }
    }

    /**
     * The window.
     */
    public final PopupWindow getPopupWindow() {
        return this.popupWindow;
    }
}
