// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): the SsoHandler under the obfuscated name some callers use, signing in with a b_2 listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.b_2;

public class d extends SsoHandler {
    public d(Activity activity, AuthInfo authInfo) {
        super(activity, authInfo);
    }

    /** Reports that the user cancelled, as SsoHandler does. */
    public void a(b_2 listener) {
        listener.a();
    }
}
