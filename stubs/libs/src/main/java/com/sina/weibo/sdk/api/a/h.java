// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): a share request (obfuscated names as called: a transaction, c message).
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.b_2;

public class h {
    public String a;
    public b_2 c;
}
