package com.unionpay.mobile.android.ui;

import android.view.View;

final class b_2 implements d.a_2
{
    final a_2 b;
    final int a;

    /**
     * The icon id is fixed at 1000.
     */
    b_2(final a_2 popup) {
        super();
        this.b = popup;
        this.a = 1000;
    }

    @Override
    public final View a() {
        return a_2.access$6600(this.b, this.a);
    }
}
