/*
 * A loader that reads every stored RecommendItemBean off the main thread and hands the list, typed
 * as List<Object>, to its callbacks. It caches the last result in data, so a restart delivers it
 * at once. On first start it creates two observers given this loader. refreshAppList marks the
 * content changed so the loader loads again. Reset drops the cache and unregisters both observers.
 */
package com.cn.zenvenia.db;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.cn.zenvenia.bean.RecommendItemBean;
import com.cn.zenvenia.db.observer.InstalledAppsObserver;
import com.cn.zenvenia.db.observer.SystemLocaleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the home page's recommendation sections kept in the database, off the main thread. While
 * started it watches installed apps and the locale, and loads again when they change.
 */
public class AppDataManager extends AsyncTaskLoader<List<Object>> {

    private List<Object> data;
    private InstalledAppsObserver appsObserver;
    private SystemLocaleObserver localeObserver;

    public AppDataManager(Context context) {
        super(context);
    }

    @Override
    public List<Object> loadInBackground() {
        // Each run builds a fresh list. A null query result gives an empty list, not null, so data
        // is set afterward and onStartLoading does not force another load.
        List<Object> result = new ArrayList<Object>();
        List<RecommendItemBean> items = RecommendItemBeanController.queryAll();
        if (items != null) {
            result.addAll(items);
        }
        return result;
    }

    @Override
    public void deliverResult(List<Object> data) {
        // A reset loader must not deliver, so the result is dropped and not cached.
        if (isReset()) {
            return;
        }
        // The result is cached even while stopped, so the next onStartLoading can deliver it
        // without a query.
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // The cached list is delivered first so the caller sees data at once. A reload below
        // happens only if needed.
        if (data != null) {
            deliverResult(data);
        }
        // Each observer is created once and kept until onReset. The null checks stop a second one
        // from being made on every start.
        if (appsObserver == null) {
            appsObserver = new InstalledAppsObserver(this);
        }
        if (localeObserver == null) {
            localeObserver = new SystemLocaleObserver(this);
        }
        // Reload when an observer flagged a change (takeContentChanged also clears the flag) or
        // when nothing is cached yet.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels a running load but keeps the cache and the observers.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Clearing the cache makes the next start query again.
        data = null;
        if (appsObserver != null) {
            // unregisterReceiver throws for a receiver that is not registered, so the field is
            // nulled to keep it from running twice.
            getContext().unregisterReceiver(appsObserver);
            appsObserver = null;
        }
        if (localeObserver != null) {
            getContext().unregisterReceiver(localeObserver);
            localeObserver = null;
        }
    }

    /**
     * Called by the observers: the data may have changed, so load again.
     */
    public void refreshAppList() {
        // onContentChanged loads again at once if the loader is started. Otherwise it sets the
        // flag that onStartLoading reads through takeContentChanged.
        onContentChanged();
    }
}
