// Stand-in for the UnionPay SDK's com.unionpay.uppay.PayActivity (billing), written from this app's
// callers. Nothing is paid: it finishes at once with RESULT_OK and the extra pay_result "cancel".
// Only a test may set another answer (e.g. "success", "fail") for the next payment, with
// setNextResult; no app code calls it. A "success" also sends UnionPay's notice of the paid trade
// number (tn) to the merchant server (pay/union/notify), as UnionPay's back end does.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        if (result.equals("success")) {
            notifyPaid(getIntent().getStringExtra("tn"));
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

    private static void notifyPaid(final String tn) {
        final Exception[] failure = new Exception[1];
        Thread notice = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(
                        "http://service.example:52106/public/index.php/api/pay/union/notify").openConnection();
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("pay_result=success&tn=" + URLEncoder.encode(tn, "UTF-8")).getBytes("UTF-8"));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        notice.start();
        try {
            notice.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("UnionPay stand-in: the notice did not go out", failure[0]);
        }
    }
}
