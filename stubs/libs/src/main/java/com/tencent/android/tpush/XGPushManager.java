// Stand-in for the XG push SDK (com.tencent.android.tpush, not served): registration and tags.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * There is no push service on this host: registering fails and nothing is delivered.
 */
public class XGPushManager {
    public static final int ERROR_NO_SERVICE = -1;

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_SERVICE, "no push service");
        }
    }

    public static void setTag(Context context, String tag) {
    }
}
