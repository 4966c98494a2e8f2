package com.unionpay.mobile.android.global;

/**
 * The pay module's layout sizes, in px.
 */
public final class LayoutSizes
{
    /**
     * Gap between a tip's message and the left edge.
     */
    public static int tipMessageGap = 10;
}
