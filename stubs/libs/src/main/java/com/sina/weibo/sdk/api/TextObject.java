// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
