// Stand-in for the JPush client's cn.jpush.android.api.JPushInterface (its Android client is not
// served), written from this app's callers: start-up and lifecycle calls with nothing to do, the
// extras keys of a push broadcast that patient.util.MyReceiver reads, and setAlias, which keeps the
// alias and answers success (0) on the main thread. No push arrives except what a test broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    private static volatile String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
