package com.cn.zenvenia.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action (share, comment, image upload, recommend friend) as an analytics event
 * named after the action. The screens call it under several names; all count the same way.
 */
public class ActionStatUtil {

    public static void onEvent(Context context, String action) {
        MobclickAgent.onEvent(context, action);
    }

    public static void reportAction(Context context, String action) {
        onEvent(context, action);
    }

    public static void addAction(Context context, String action) {
        onEvent(context, action);
    }

    public static void record(Context context, String action) {
        onEvent(context, action);
    }
}
