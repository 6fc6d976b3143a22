// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): the share API (obfuscated names as called: a() registers, a(intent, handler) reads an answer, a(activity, request, authInfo, token, listener) sends).
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.b_2;

/**
 * Weibo is not installed on this host: nothing registers, and a share is not sent; its sign-in
 * listener hears that the user cancelled. An intent carrying EXTRA_STATUS (and EXTRA_MESSAGE)
 * is read as Weibo's answer and handed to the handler.
 */
public class e {
    public static final String EXTRA_STATUS = "_weibo_resp_errcode";
    public static final String EXTRA_MESSAGE = "_weibo_resp_errstr";

    public boolean a() {
        return false;
    }

    public boolean a(Intent intent, d.a_2 handler) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS)) {
            return false;
        }
        c response = new c();
        response.b = intent.getIntExtra(EXTRA_STATUS, 2);
        response.c = intent.getStringExtra(EXTRA_MESSAGE);
        handler.a(response);
        return true;
    }

    public boolean a(Activity activity, h request, AuthInfo authInfo, String token, b_2 listener) {
        if (listener != null) {
            listener.a();
        }
        return false;
    }
}
