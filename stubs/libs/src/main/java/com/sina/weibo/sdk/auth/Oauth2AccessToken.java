// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): a Weibo access token. Its callers use the obfuscated members a() session valid, b() uid, c() token, f() refresh token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    String uid;
    String token;
    String refreshToken;
    long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.read(values);
        return accessToken;
    }

    void read(Bundle values) {
        uid = values.getString("uid");
        token = values.getString("access_token");
        refreshToken = values.getString("refresh_token");
        String expiresIn = values.getString("expires_in");
        expiresTime = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    /** Whether the token is there and not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    public String f() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
