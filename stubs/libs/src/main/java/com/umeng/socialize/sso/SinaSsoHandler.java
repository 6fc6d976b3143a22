// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): a platform sign-in handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
