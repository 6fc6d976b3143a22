// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): text to share (obfuscated field as called: g, the text).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
