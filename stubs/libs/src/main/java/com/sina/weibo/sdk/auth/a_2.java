// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): the Oauth2AccessToken under the obfuscated name some callers use; a(Bundle) parses one.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class a_2 extends Oauth2AccessToken {
    public static a_2 a(Bundle values) {
        a_2 accessToken = new a_2();
        accessToken.read(values);
        return accessToken;
    }
}
