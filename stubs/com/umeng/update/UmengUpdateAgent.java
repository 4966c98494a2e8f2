// Stand-in for the umeng update SDK's com.umeng.update.UmengUpdateAgent, written from this app's
// callers. There is no update server: a check answers the listener "no update" (status 1, no
// details) on the main thread, so showUpdateDialog is never reached with an update and shows
// nothing.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int NO_UPDATE = 1;

    private static boolean updateAutoPopup = true;
    private static boolean deltaUpdate = true;
    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(NO_UPDATE, null);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
