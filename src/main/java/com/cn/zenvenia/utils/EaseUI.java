/*
 * A lazily made singleton whose notifier is created on first request with the application context,
 * so every caller shares one unread count.
 */
package com.cn.zenvenia.utils;

import com.cn.zenvenia.MyApplication;

/**
 * 私信界面的公共入口: holds the app's one private-message notifier.
 */
public class EaseUI {
    private static EaseUI instance;

    private EaseNotifier notifier;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized EaseNotifier getNotifier() {
        // Created on first use; the synchronized method keeps two threads from making two
        // notifiers.
        if (notifier == null) {
            notifier = new EaseNotifier(MyApplication.getContext());
        }
        return notifier;
    }
}
