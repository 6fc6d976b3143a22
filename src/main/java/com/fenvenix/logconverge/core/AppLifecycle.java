/*
 * Keeps the application object and starts the LitePal database when init runs; the other lifecycle
 * hooks have empty bodies.
 */
package com.fenvenix.logconverge.core;

import android.app.Application;
import android.content.res.Configuration;

import org.litepal.LitePal;

/**
 * 管理应用整个声明周期
 */

public class AppLifecycle {
    private static AppLifecycle instance;

    public static AppLifecycle getInstance() {
        synchronized (AppLifecycle.class) {
            if (instance == null) {
                instance = new AppLifecycle();

            }
        }
        return instance;
    }


    private static Application application;

    /**
     * Call once at startup, before any LitePal database access; a later call replaces the stored
     * application.
     */
    public void init(Application app) {
        application = app;
        LitePal.initialize(app);
    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onTrimMemory(int level) {

    }

    public void onLowMemory() {

    }

    public void onTerminate() {

    }
}
