// Stand-in for xUtils' com.lidroid.xutils.util.LogUtils, written from this app's callers: d and e
// onto android.util.Log, tagged with the calling class and method.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), String.valueOf(content));
    }

    public static void d(String content, Throwable tr) {
        Log.d(callerTag(), String.valueOf(content), tr);
    }

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(callerTag(), String.valueOf(content), tr);
    }

    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
