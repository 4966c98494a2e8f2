package com.unionpay.mobile.android.ui;

import android.view.View;

final class IconContentProvider implements TipPopupWindow.ContentProvider
{
    final TipPopup b;
    final int a;

    /**
     * The icon id is fixed at 1000.
     */
    IconContentProvider(final TipPopup popup) {
        super();
        this.b = popup;
        this.a = 1000;
    }

    @Override
    public final View a() {
        return TipPopup.access$6600(this.b, this.a);
    }
}
