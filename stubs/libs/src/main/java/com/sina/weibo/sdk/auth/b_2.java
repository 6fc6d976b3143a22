// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): the outcome of a Weibo sign-in, under the obfuscated names its callers use (a(Bundle) done, a() cancelled, a(WeiboException) failed).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface b_2 {
    void a(Bundle values);

    void a();

    void a(WeiboException e);
}
