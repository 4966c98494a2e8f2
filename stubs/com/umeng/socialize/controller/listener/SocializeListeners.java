// Stand-in for the umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners,
// written from this app's callers: the share listener they implement.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        /** stCode 200 means shared; the stand-in service never shares. */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
