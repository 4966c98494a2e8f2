// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer, written from this app's
// callers: the stand-in map needs no start-up, so initialize only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context applicationContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
