/*
 * Unwraps the notification intent carried by a click broadcast, records its data URI, then
 * launches it as an activity.
 */
package com.cn.zenvenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import utils.Analytics;

public class NotificationClickReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // 获取通知意图
    Intent notificationIntent = intent.getParcelableExtra("notificationIntent");
    // Ignores the click unless the wrapped intent and its data URI both exist, since logging and
    // analytics read that URI.
    if (notificationIntent != null && notificationIntent.getData() != null) {
      Log.i("getui", "notification click = " + notificationIntent.getData().toString());
      Analytics.trackEvent("click", "action", notificationIntent.getData().toString());
      context.startActivity(notificationIntent);
    }
  }
}
