/*
 * Detects when the app as a whole moves between foreground and background by counting started
 * activities. install registers a single shared instance with the Application. onActivityStarted
 * reports foreground when the count goes from 0 to 1, and onActivityStopped reports background
 * when it returns to 0.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * 自定义监听程序前后台切换
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public int startedCount = 0;
    private static ForegroundMonitor instance;
    private ForegroundListener listener;

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public static ForegroundMonitor install(final Application app) {
        // Only the first call registers; later calls ignore app and return the same instance.
        if (instance == null) {
            instance = new ForegroundMonitor();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the first started activity fires.
        // setListener must be called before then, because the listener is called directly.
        if (startedCount++ == 0) {
            Log.i("appTask", "onTaskSwitchToForeground");
            listener.onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When switching activities, the next one starts before the previous one stops, so the
        // count stays above 0 and no background event fires.
        if (--startedCount == 0) {
            Log.i("appTask", "onTaskSwitchToBackground");
            listener.onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

}
