/*
 * This is the application entry point; it hands each process lifecycle callback to
 * AppLifecycleDispatcher after the framework's own handling has run.
 */
package com.cn.zenvenia.application;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.github.mzule.activityrouter.annotation.Modules;

/**
 * Lists the module names given to the activityrouter annotation, which uses them to combine the
 * route tables of these modules.
 */
@Modules({"app", "lib_common", "module_ad", "module_main", "module_user", "module_bookshelf", "module_comic",
        "module_community", "module_group", "module_novel", "dradeto", "module_search", "module_task"})
public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        // Each override calls super before dispatching, so the framework's handling always runs
        // before the app's.
        super.onCreate();
        AppLifecycleDispatcher.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLifecycleDispatcher.getInstance().onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifecycleDispatcher.getInstance().onAppLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLifecycleDispatcher.getInstance().onAppTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifecycleDispatcher.getInstance().onAppTrimMemory(level);
    }
}
