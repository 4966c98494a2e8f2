// Stand-in for the umeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (the
// screen WeChat calls back into, extended by the app's wxapi.WXEntryActivity), written from this
// app's callers. The stand-in sends nothing to WeChat, so there is no answer to hand on: it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
