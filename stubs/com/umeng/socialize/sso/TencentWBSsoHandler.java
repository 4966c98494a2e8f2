// Stand-in for the umeng social SDK's com.umeng.socialize.sso.TencentWBSsoHandler, written from this app's
// callers: a UMSsoHandler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
