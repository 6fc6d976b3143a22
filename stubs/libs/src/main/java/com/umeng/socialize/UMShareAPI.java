// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): the share API's activity-result hook.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * No platform client is ever started, so no activity result belongs to a share.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
