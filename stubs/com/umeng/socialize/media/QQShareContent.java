// Stand-in for the umeng social SDK's com.umeng.socialize.media.QQShareContent, written from this app's
// callers: a BaseShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
