package com.cn.zenvenia.utils;

/**
 * 环信帮助类: the chat screens reach the private-message notifier through here as well as through
 * EaseUI; both give the same notifier, so one count is kept.
 */
public class EasemobHelper {
    private static EasemobHelper instance;

    public static synchronized EasemobHelper getInstance() {
        if (instance == null) {
            instance = new EasemobHelper();
        }
        return instance;
    }

    public EaseNotifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }
}
