/*
 * Turns a received push text message into a system notification whose tap opens AdActivity with
 * values taken from the message's custom JSON. If that JSON cannot be read, the tap opens the
 * app's launcher activity instead. Every notification uses id 100, so a new one replaces the one
 * before it. FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent rather than
 * keeping stale ones.
 */
package com.cn.zenvenia.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cn.zenvenia.R;
import com.cn.talvatro.AdActivity;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifactionClickedManager {
    public static void showIntentActivityNotify(Context context, XGPushTextMessage message) {
        int notifyId = 100;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // These title, text and ticker values are overwritten further down by the message title,
        // the message content and the "点我" ticker; only the time, priority, vibration, icon and
        // ongoing settings from this chain remain.
        mBuilder.setContentTitle( "测试标题")
                .setContentText("测试内容")
                .setTicker("测试通知来啦")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.drawable.icon_logo);
        mBuilder.setAutoCancel(true).setContentTitle(message.getTitle())
                .setContentText(message.getContent()).setTicker("点我");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                getResultIntent(context,message.getCustomContent()), PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    private static Intent getResultIntent(Context context, String customContent) {
        Intent resultIntent = new Intent();
        try {
            JSONObject jsonObject = new JSONObject(customContent);
            // Custom content shaped like {"t":"2","v":"..."} yields intentType 2 and intentUrl
            // from "v"; a non-numeric "t" throws NumberFormatException, a RuntimeException, and
            // falls to the launcher intent.
            int intentType = Integer.valueOf(jsonObject.getString("t"));
            resultIntent.setClass(context, AdActivity.class);
            resultIntent.putExtra("intentType", intentType);
            resultIntent.putExtra("intentUrl", jsonObject.getString("v"));
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            // The fallback launcher intent is limited to this app's own package, so only its own
            // launcher activity can receive it.
            resultIntent = new Intent(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setPackage(context.getPackageName());
        }
        // setFlags replaces any earlier flags and applies to both the AdActivity intent and the
        // fallback intent.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return resultIntent;
    }
}
