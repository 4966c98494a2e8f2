// Stand-in for the UnionPay SDK's com.unionpay.uppay.PayActivity (billing), written from this app's
// callers. Nothing is paid: it finishes at once with RESULT_OK and the extra pay_result "cancel".
// Only a test may set another answer (e.g. "success", "fail") for the next payment, with
// setNextResult; no app code calls it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        synchronized (PayActivity.class) {
            result = nextResult != null ? nextResult : "cancel";
            nextResult = null;
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }

    /** For tests only: the pay_result of the next payment (then "cancel" again). */
    public static void setNextResult(String result) {
        synchronized (PayActivity.class) {
            nextResult = result;
        }
    }
}
