// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): Weibo's answer to a share (obfuscated names as called: b status 0 done / 1 cancelled / 2 failed, c message).
package com.sina.weibo.sdk.api.a;

public class c {
    public int b;
    public String c;
}
