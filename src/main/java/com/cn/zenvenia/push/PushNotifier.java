/*
 * showNotification builds one notification from a CustomContentBean. The title falls back to the
 * app name when empty, the bean's content fills both the text and the ticker, and a tap starts the
 * shelf activity with the bean's v and index 0. The notification vibrates by default and goes away
 * once tapped.
 */
package com.cn.zenvenia.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.zenvenia.bean.CustomContentBean;

/**
 * Shows a subscription push (type 10: followed comics updated) as a notification. Tapping it
 * opens the comic shelf with the updated ids (v, comma-separated), which get their update marks.
 */
public class PushNotifier {

    /**
     * Serves as both the notification id and the PendingIntent request code, so a new push
     * replaces the one already shown instead of stacking.
     */
    private static final int NOTIFY_ID = 101;

    public static void showNotification(Context context, CustomContentBean bean) {
        String title = TextUtils.isEmpty(bean.getTitle()) ? context.getString(R.string.app_name) : bean.getTitle();
        Intent shelfIntent = new Intent(context, DownloadCatoonSetListActivity.class);
        shelfIntent.putExtra("key_update_comic_value", bean.getV());
        shelfIntent.putExtra("index", 0);
        // Required when an activity is started from a context that is not an activity, such as a
        // receiver.
        shelfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, shelfIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(bean.getContent())
                .setTicker(bean.getContent())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.icon_logo)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFY_ID, builder.build());
    }
}
