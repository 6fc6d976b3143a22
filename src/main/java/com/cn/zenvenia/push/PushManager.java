package com.cn.zenvenia.push;

import android.content.Context;

import java.util.Observable;

/**
 * The screens watching for push messages that arrive while the app runs (PushWatcher), e.g. so
 * the profile reloads its counts when a notice comes in.
 */
public class PushManager extends Observable {

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** Hands a push message that has arrived (PushDemoReceiver) to the watching screens. */
    public void save(String msg) {
        setChanged();
        notifyObservers(msg);
    }

    public void removeObserver(PushWatcher watcher) {
        deleteObserver(watcher);
    }
}
