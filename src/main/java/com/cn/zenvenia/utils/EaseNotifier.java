package com.cn.zenvenia.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.ChatListActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 私信通知栏提醒: one notification counts the private messages not yet seen; opening a chat
 * takes that chat's unread messages off the count.
 */
public class EaseNotifier {
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "private_message";

    private final Context context;
    private int unreadCount;

    EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * A message for the chat on screen is not announced; any other one raises the count and
     * shows the latest sender and text, opening that chat when tapped.
     */
    public void onNewMsg(EMMessage message) {
        String from = message.getFrom();
        if (MyApplication.isAppRunningOnChat && from != null && from.equals(MyApplication.currentChatId)) {
            return;
        }
        unreadCount++;
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "[message]";
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("userId", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.old_chat_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.old_chat_notify_icon)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.old_chat_new_messages, unreadCount))
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** Takes count read messages off; the notification goes once nothing is left unread. */
    public void reset(int count) {
        unreadCount = Math.max(0, unreadCount - count);
        if (unreadCount == 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }
}
