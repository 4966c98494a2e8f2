package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * The tip's close icon: closes the popup.
 */
final class CloseIconClickListener implements View.OnClickListener
{
    final TipPopup a;

    CloseIconClickListener(final TipPopup popup) {
        super();
        this.a = popup;
    }

    @Override
    public final void onClick(final View view) {
        if (this.a.b.a() != null) {
            this.a.b.a().dismiss();
        }
    }
}
