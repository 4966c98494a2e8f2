// Stand-in for the umeng social SDK's com.umeng.socialize.bean.SocializeEntity, written from this
// app's callers: they only receive it in SnsPostListener.onComplete and read nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
