// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing), written from this app's
// callers. Nothing is paid: pay answers "user cancelled" (resultStatus 6001). Only a test may set
// another answer for the next pay, with setNextResult; no app code calls it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Called from a worker thread with the signed order string; answers Alipay's result string. */
    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /** For tests only: the answer of the next pay call (then the default again). */
    public static void setNextResult(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
