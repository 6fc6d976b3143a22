// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): makes the share API (obfuscated names as called: a(context, appKey)).
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class k {
    public static e a(Context context, String appKey) {
        return new e();
    }
}
