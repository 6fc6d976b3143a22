package com.cn.zenvenia.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action (share, comment, image upload, recommend friend) as an analytics event
 * named after the action.
 */
public class ActionStatUtil {

    public static void onEvent(Context context, String action) {
        MobclickAgent.onEvent(context, action);
    }
}
