// Stand-in for the umeng update SDK's com.umeng.update.UpdateResponse (an update's details), written
// from this app's callers: they only pass it on to UmengUpdateAgent.showUpdateDialog.
package com.umeng.update;

public class UpdateResponse {
}
