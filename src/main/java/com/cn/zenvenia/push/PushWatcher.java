package com.cn.zenvenia.push;

import java.util.Observable;
import java.util.Observer;

/**
 * A screen's listener for push messages posted through PushManager.
 */
public abstract class PushWatcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        handlerMessage(data == null ? null : data.toString());
    }

    protected abstract void handlerMessage(String msg);
}
