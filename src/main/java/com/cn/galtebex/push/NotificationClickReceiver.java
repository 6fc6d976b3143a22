/*
 * Handles taps on push notifications built by GeTuiIntentService: it unwraps the target intent and
 * title from the broadcast, reports a "click" event with the target URI, then starts that intent.
 */
package com.cn.galtebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.EventReporter;
import utils.log.Logger;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notificationIntent = intent.getParcelableExtra("notificationIntent");
        String title = intent.getStringExtra("title");
        if (notificationIntent != null){
            // Without a wrapped intent or a data URI, the tap is neither reported nor opened.
            if (notificationIntent.getData() != null) {
                Logger.log("getui", "notification click = " + notificationIntent.getData().toString());
                EventReporter.reportEventLink("click", "action", notificationIntent.getData().toString(), title);
                context.startActivity(notificationIntent);
            }
        }
    }
}
