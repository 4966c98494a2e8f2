// Stand-in for the umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (share platforms),
// written from this app's callers: the platforms they name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
