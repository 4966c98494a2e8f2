/*
 * TipPopup.buildContent attaches this listener to the close icon; the popup's window is looked up
 * only when the icon is clicked.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * The tip's close icon: closes the popup.
 */
final class CloseIconClickListener implements View.OnClickListener
{
    final TipPopup popup;

    CloseIconClickListener(final TipPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void onClick(final View view) {
        // Without a PopupWindow the click does nothing.
        if (this.popup.window.getPopupWindow() != null) {
            this.popup.window.getPopupWindow().dismiss();
        }
    }
}
