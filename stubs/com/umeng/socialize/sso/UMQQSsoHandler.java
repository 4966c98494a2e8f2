// Stand-in for the umeng social SDK's com.umeng.socialize.sso.UMQQSsoHandler, written from this app's
// callers: a UMSsoHandler keeping the app id and key it is given.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
