// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): a platform sign-in handler.
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * No platform client is on this host, so a handler never starts a sign-in and gets no result.
 */
public class UMSsoHandler {
    private boolean added;

    public void addToSocialSDK() {
        added = true;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
