// Stand-in for the umeng social SDK's com.umeng.socialize.sso.UMSsoHandler (a platform's sign-in
// handler), written from this app's callers. The stand-in signs in nowhere: addToSocialSDK only
// records that the caller added it, and authorizeCallBack has no pending sign-in to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    private boolean addedToSocialSDK;

    public void addToSocialSDK() {
        addedToSocialSDK = true;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
