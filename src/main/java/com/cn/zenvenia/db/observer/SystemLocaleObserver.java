/*
 * Registers itself on construction for system locale-change broadcasts and calls
 * AppDataManager.refreshAppList each time one arrives, using the manager's context for
 * registration.
 */
package com.cn.zenvenia.db.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.cn.zenvenia.db.AppDataManager;

/**
 * 系统语言变化 监听器
 */
public class SystemLocaleObserver extends BroadcastReceiver {

    private AppDataManager appDataManager;

    public SystemLocaleObserver(AppDataManager appDataManager) {
        this.appDataManager = appDataManager;
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        appDataManager.getContext().registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("TAG", "SystemLocaleObserver---onReceive()");
        appDataManager.refreshAppList();
    }
}
