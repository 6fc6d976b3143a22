package com.cn.galtebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.EventReporter;
import utils.log.Logger;

/**
 * Handles taps on push notifications. It reports the click with its link and title, then opens the
 * wrapped intent. Nothing happens if the intent or its data URI is missing.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = intent.getParcelableExtra("notificationIntent");
        String title = intent.getStringExtra("title");
        if (intent1 != null){
            if (intent1.getData() != null) {
                Logger.log("getui", "notification click = " + intent1.getData().toString());
                EventReporter.reportEventLink("click", "action", intent1.getData().toString(), title);
                context.startActivity(intent1);
            }
        }
    }
}
