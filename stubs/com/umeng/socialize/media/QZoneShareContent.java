// Stand-in for the umeng social SDK's com.umeng.socialize.media.QZoneShareContent, written from this app's
// callers: a BaseShareContent.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
