package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * The tip's close icon: closes the popup.
 */
final class c implements View.OnClickListener
{
    final a_2 a;

    c(final a_2 popup) {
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
