/*
 * Abstract base whose public Application field a subclass assigns and callers read back through
 * the getter.
 */
package com.cn.daltelor.core;

import android.app.Application;

/**
 * 持有Application上下文
 */
public abstract class AppContextHolder {

    public Application application;

    public Application getApplication() {
        return application;
    }
}
