/*
 * Elapsed-time helper.
 */
package com.jalbenia.android.common.util;

import java.util.Date;

public class DateUtils {
    /**
     * 计算从这个日期到现在过了多少毫秒
     */
	public static long timeSince(Date d) {
        Date n = new Date();
        // A null date counts as the epoch, giving the current time in milliseconds.
        return n.getTime() - (d == null ? 0 : d.getTime());
    }
}
