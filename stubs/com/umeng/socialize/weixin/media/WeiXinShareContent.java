// Stand-in for the umeng social SDK's com.umeng.socialize.weixin.media.WeiXinShareContent, written from this
// app's callers: a BaseShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
