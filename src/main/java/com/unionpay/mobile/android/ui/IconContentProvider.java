/*
 * TipPopupWindow calls createContentView once, in its constructor; the view comes from
 * TipPopup.buildContent with icon id 1000, for which Pictures returns no drawable.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

final class IconContentProvider implements TipPopupWindow.ContentProvider
{
    final TipPopup popup;
    final int iconId;

    /**
     * The icon id is fixed at 1000.
     */
    IconContentProvider(final TipPopup popup) {
        super();
        this.popup = popup;
        this.iconId = 1000;
    }

    @Override
    public final View createContentView() {
        return TipPopup.buildContent(this.popup, this.iconId);
    }
}
