// Stand-in for the Getui push SDK (com.igexin, not served): starts push and binds aliases and tags.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

/**
 * There is no push server here: nothing registers and nothing is delivered by itself. A message
 * reaches the app only when it is handed to the app's GTIntentService (see there).
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<? extends GTIntentService> intentService;
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    /** Not bound: no client id was ever handed out. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return -1;
    }
}
