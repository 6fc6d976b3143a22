/*
 * Forwards application lifecycle callbacks to the AppManager singleton through one shared
 * dispatcher instance, and each callback maps to exactly one AppManager call.
 */
package com.cn.zenvenia.application;

import android.app.Application;
import android.content.res.Configuration;

import com.cn.daltelor.core.AppManager;

public class AppLifecycleDispatcher {
    private static AppLifecycleDispatcher instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AppLifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleDispatcher.class) {
                instance = new AppLifecycleDispatcher();
            }
        }
        return instance;
    }

    public void onAppCreate(Application application) {
        AppManager.getInstance().init(application);
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        AppManager.getInstance().onConfigurationChanged(newConfig);
    }

    public void onAppLowMemory() {
        AppManager.getInstance().stopLogging();
    }

    public void onAppTerminate() {
        AppManager.getInstance().pauseLogging();
    }

    /**
     * The trim level from the system is passed through unchanged as the argument to setLogLevel.
     */
    public void onAppTrimMemory(int level) {
        AppManager.getInstance().setLogLevel(level);
    }
}
