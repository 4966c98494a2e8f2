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
    private static final AtomicLong lastTime = new AtomicLong();

    /**
     * Returns the current millisecond plus one, or one more than the previous result if that is
     * larger, so two calls in the same millisecond return different values.
     */
    public long getUniqTime() {
        long now = System.currentTimeMillis() + 1;
        while (true) {
            long last = lastTime.get();
            long next = Math.max(now, last + 1);
            if (lastTime.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
