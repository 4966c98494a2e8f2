package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The pay module's pictures, by id. The module's own pictures do not ship with this app, so no
 * id has one and callers fall back to a platform picture.
 */
public final class Pictures
{
    private static Pictures a;

    private Pictures() {
        super();
    }

    public static synchronized Pictures a(final Context context) {
        if (a == null) {
            a = new Pictures();
        }
        return a;
    }

    /**
     * The picture for id, or null when there is none.
     */
    public final Drawable a(final int id) {
        return null;
    }
}
