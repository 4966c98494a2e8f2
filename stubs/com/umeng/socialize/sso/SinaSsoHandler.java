// Stand-in for the umeng social SDK's com.umeng.socialize.sso.SinaSsoHandler, written from this app's
// callers: a UMSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
