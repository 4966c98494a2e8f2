package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The pay module's pictures, by id. The module's own pictures do not ship with this app, so no
 * id has one and callers fall back to a platform picture.
 */
public final class Pictures
{
    private static Pictures instance;

    private Pictures() {
        super();
    }

    public static synchronized Pictures getInstance(final Context context) {
        if (instance == null) {
            instance = new Pictures();
        }
        return instance;
    }

    /**
     * The picture for id, or null when there is none.
     */
    public final Drawable getDrawable(final int id) {
        return null;
    }
}
