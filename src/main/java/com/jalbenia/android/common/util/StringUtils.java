package com.jalbenia.android.common.util;

import java.util.concurrent.atomic.AtomicLong;

public class StringUtils {
    private StringUtils() {

    }
    private static StringUtils agency = null;

    public static StringUtils getAgency() {
        if (agency == null) {
            agency = new StringUtils();
        }
        return agency;
    }
    /**
     * A fresh counter is made on every call, so the result is always the current millisecond plus
     * one. Two calls in the same millisecond return the same value.
     */
    public long getUniqTime() {
        AtomicLong lastTime = new AtomicLong(System.currentTimeMillis());
        return lastTime.incrementAndGet();
    }
}
