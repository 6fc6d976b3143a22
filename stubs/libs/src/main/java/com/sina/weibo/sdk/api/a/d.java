// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): the share-answer handler (obfuscated names as called: d.a_2 with a(response)).
package com.sina.weibo.sdk.api.a;

public class d {
    public interface a_2 {
        void a(c response);
    }
}
