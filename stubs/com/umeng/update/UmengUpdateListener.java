// Stand-in for the umeng update SDK's com.umeng.update.UmengUpdateListener, written from this app's
// callers (status 0: an update exists, 1: no update).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
