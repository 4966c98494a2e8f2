// Stand-in for the umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler (WeChat, or
// WeChat moments with setToCircle(true)), written from this app's callers: a UMSsoHandler keeping
// what it is given.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private final String appId;
    private final String appSecret;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
