// Stand-in for the umeng social SDK's com.umeng.socialize.controller.UMSocialService, written from
// this app's callers. It keeps the share contents and configuration it is given; openShare shows no
// share board and sends nothing: it tells the listener onStart, then onComplete with a status that
// is not 200 (not shared).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    /** The status onComplete gets: nothing was shared. */
    private static final int NOT_SHARED = -1;

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia.add(media);
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(null, NOT_SHARED, entity);
    }
}
