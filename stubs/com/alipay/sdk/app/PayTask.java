// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing), written from this app's
// callers. Nothing is paid: pay answers "user cancelled" (resultStatus 6001). Only a test may set
// another answer for the next pay, with setNextResult; no app code calls it. A paid answer
// (resultStatus 9000) also sends Alipay's notice of the trade to the order string's notify_url,
// as Alipay does for a payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            if (result.startsWith("resultStatus={9000}")) {
                notifyPaid(orderInfo);
            }
            return result;
        }
    }

    private static String field(String orderInfo, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : "";
    }

    private static void notifyPaid(String orderInfo) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(field(orderInfo, "notify_url")).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(field(orderInfo, "out_trade_no"), "UTF-8")
                    + "&total_fee=" + URLEncoder.encode(field(orderInfo, "total_fee"), "UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            throw new IllegalStateException("Alipay stand-in: the notice did not go out", e);
        }
    }

    /** For tests only: the answer of the next pay call (then the default again). */
    public static void setNextResult(String result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
