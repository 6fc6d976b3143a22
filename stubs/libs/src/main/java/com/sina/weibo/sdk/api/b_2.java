// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): a share message of text and image (obfuscated names as called: a text, b image).
package com.sina.weibo.sdk.api;

public class b_2 {
    public TextObject a;
    public ImageObject b;
}
