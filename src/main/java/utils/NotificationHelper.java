/*
 * Posts one notification slot per instance. Callers get a NotificationParams from createParams,
 * fill it, and pass it to show, which always notifies under the notificationId given to the
 * constructor, so each show replaces the previous one. On Android O and later, show first
 * registers a low-importance channel and uses the platform builder; older versions use
 * NotificationCompat with all default sound, vibration and lights. cancel takes an explicit id,
 * and the two static methods check whether notifications are enabled and open the app's system
 * settings page.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

public class NotificationHelper {
	private Context context;
	private NotificationManager manager;
	private String channelId = "channel_1";
	private String channelName = "channel_name_1";
	/**
	 * Applies only when the channel is first created on O and later; later calls with the same
	 * channel id do not change an existing channel's importance.
	 */
	private int importance = NotificationManager.IMPORTANCE_LOW;
	private int notificationId = 1;

	public NotificationHelper(Context context, int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
	}

	/**
	 * Looks up the system service on first use and reuses it afterwards.
	 */
	private NotificationManager getManager() {
		if (manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return manager;
	}

	@SuppressLint("WrongConstant")
	private void createChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			getManager().createNotificationChannel(channel);
		}
	}

	private Notification.Builder newBuilder() {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(context.getApplicationContext(), channelId);
		} else {
			builder = new Notification.Builder(context.getApplicationContext());
		}
		return builder;
	}

	private NotificationCompat.Builder newCompatBuilder() {
		return new NotificationCompat.Builder(context.getApplicationContext());
	}

	public NotificationParams createParams()  {
		return new NotificationParams();
	}

	public void show(NotificationParams params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Runs on every show, because on O and later a notification posted to a channel that
			// does not exist is not displayed.
			createChannel();
			Notification.Builder builder = newBuilder();
			// A zero or negative icon id falls back to the app's push drawable here and to the
			// launcher icon below O.
			if (params.smallIcon > 0) {
				builder.setSmallIcon(params.smallIcon);
			} else {
				builder.setSmallIcon(com.cn.daltelor.R.drawable.push);
			}
			if (params.largeIcon != null) {
				builder.setLargeIcon(params.largeIcon);
			}
			if (!TextUtils.isEmpty(params.title)) {
				builder.setContentTitle(params.title);
			}
			if (!TextUtils.isEmpty(params.text)) {
				builder.setContentText(params.text);
			}
			if (!TextUtils.isEmpty(params.ticker)) {
				builder.setTicker(params.ticker);
			}
			// A bar appears only when progress is above 0, as a determinate bar of progress out of
			// progressMax: 40 of 100 shows 40 percent, while 0 leaves no bar.
			if (params.progress > 0) {
				builder.setProgress(params.progressMax, params.progress, false);
			}
			// A when of 0 or less stamps the notification with the current time.
			if (params.when > 0) {
				builder.setWhen(params.when);
			} else {
				builder.setWhen(System.currentTimeMillis());
			}
			if (params.contentIntent != null) {
				builder.setContentIntent(params.contentIntent);
			}
			builder.setAutoCancel(params.autoCancel);

			Notification notification = builder.build();
			getManager().notify(notificationId, notification);
		} else {
			NotificationCompat.Builder builder = newCompatBuilder();
			// -1 sets every bit of the defaults mask, the value of Notification.DEFAULT_ALL,
			// turning on default sound, vibration and lights.
			builder.setDefaults(-1);
			if (params.smallIcon > 0) {
				builder.setSmallIcon(params.smallIcon);
			} else {
				builder.setSmallIcon(com.cn.daltelor.R.mipmap.ic_launcher);
			}
			if (params.largeIcon != null) {
				builder.setLargeIcon(params.largeIcon);
			}
			if (!TextUtils.isEmpty(params.title)) {
				builder.setContentTitle(params.title);
			}
			if (!TextUtils.isEmpty(params.text)) {
				builder.setContentText(params.text);
			}
			if (!TextUtils.isEmpty(params.ticker)) {
				builder.setTicker(params.ticker);
			}
			if (params.progress > 0) {
				builder.setProgress(params.progressMax, params.progress, false);
			}
			if (params.when > 0) {
				builder.setWhen(params.when);
			} else {
				builder.setWhen(System.currentTimeMillis());
			}
			if (params.contentIntent != null) {
				builder.setContentIntent(params.contentIntent);
			}
			builder.setAutoCancel(params.autoCancel);
			Notification notification = builder.build();
			getManager().notify(notificationId, notification);
		}
	}

    /**
     * Takes any id, not only this helper's notificationId, so it can clear notifications posted
     * elsewhere in the app.
     */
    public void cancel(int id) {
		getManager().cancel(id);
	}

	public static boolean areNotificationsEnabled() {
		// Uses the context from AppContextHolder rather than an instance's context, so it can be
		// called without a helper.
		NotificationManagerCompat notification =NotificationManagerCompat.from(AppContextHolder.getContext());
		return notification.areNotificationsEnabled();
	}

	public static void openAppSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" uri targets this app's own details screen rather than the general
		// settings list.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
    }

	/**
	 * Inner, non-static class, so instances come from createParams on a helper. Only five fields
	 * have setters; smallIcon, largeIcon, ticker and when can only be assigned from code in
	 * package utils, and autoCancel starts true, so tapping the notification dismisses it.
	 */
	public class NotificationParams {
		int smallIcon;
		Bitmap largeIcon;
		int progress;
		int progressMax;
		String title;
		String text;
		String ticker;
		long when;
		PendingIntent contentIntent;
		boolean autoCancel = true;

		public NotificationParams setTitle(String title) {
			this.title = title;
			return this;
		}

		public NotificationParams setText(String text) {
			this.text = text;
			return this;
		}

		public NotificationParams setProgress(int progress) {
			this.progress = progress;
			return this;
		}

		public NotificationParams setProgressMax(int progressMax) {
			this.progressMax = progressMax;
			return this;
		}

		public NotificationParams setContentIntent(PendingIntent contentIntent) {
			this.contentIntent = contentIntent;
			return this;
		}
	}
}
