// Stand-in for the umeng analytics SDK's com.umeng.analytics.MobclickAgent, written from this app's
// callers: page statistics are not collected, so these do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
