/*
 * Calls NotifactionClickedManager.showIntentActivityNotify with pushed text messages and inspects
 * the notification posted under id 100. With a target payload, the notification's Intent opens
 * AdActivity carrying the payload's t as an int extra and v as a string extra. With no payload,
 * the Intent must still resolve to some activity of the app.
 */
package com.cn.zenvenia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cn.talvatro.AdActivity;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A pushed text message becomes a notification that opens the launch screen with the message's
 * target type and value.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifactionClickedManagerTest {

    @Test
    public void showsANotificationThatOpensTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        NotifactionClickedManager.showIntentActivityNotify(app,
                new XGPushTextMessage("New chapter", "Your comic was updated", "{\"t\":\"5\",\"v\":\"12\"}"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both tests look the notification up by the same fixed id, 100.
        Notification n = shadowOf(nm).getNotification(100);
        assertEquals("New chapter", shadowOf(n).getContentTitle().toString());
        assertEquals("Your comic was updated", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AdActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra("intentType", 0));
        assertEquals("12", open.getStringExtra("intentUrl"));
    }

    @Test
    public void aPushWithoutTargetStillOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        NotifactionClickedManager.showIntentActivityNotify(app,
                new XGPushTextMessage("News", "Something new for you", null));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        // A non-null resolveActivity result shows the Intent points at a declared activity,
        // whichever screen that is.
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
    }
}
