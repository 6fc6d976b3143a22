/*
 * Listens for package install, remove and change broadcasts and for external-storage app
 * availability, and asks AppDataManager to refresh its app list on each one. The constructor
 * registers the receiver with the manager's context, so creating the object starts the listening.
 */
package com.cn.zenvenia.db.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.cn.zenvenia.db.AppDataManager;

/**
 * 已安装APP应用 监听器
 */
public class InstalledAppsObserver extends BroadcastReceiver {

    private AppDataManager manager;

    public InstalledAppsObserver(AppDataManager manager) {
        this.manager = manager;

        IntentFilter syncFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        syncFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        syncFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so this filter needs the scheme to match them.
        syncFilter.addDataScheme("package");
        manager.getContext().registerReceiver(this, syncFilter);

        // The external-application broadcasts carry no data URI, so they need a separate filter
        // without a scheme.
        IntentFilter external = new IntentFilter();
        external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        manager.getContext().registerReceiver(this, external);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TAG", "InstalledAppsObserver---onReceive()");
        manager.refreshAppList();
    }
}
