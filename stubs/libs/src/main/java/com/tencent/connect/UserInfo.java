// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served): the signed-in user's QQ profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * There is no QQ server here, so the profile request fails.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "no QQ service", null));
    }
}
