/*
 * Feeds push payloads to GeTuiIntentService as transmit messages and checks what it posts. One
 * test follows the notification's content intent, which is a broadcast, through
 * NotificationClickReceiver to a view intent for the clickUrl. The other turns community pushes
 * off and expects no notification and no started activity.
 */
package com.cn.galtebex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cn.daltelor.core.AppManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeTuiIntentServiceTest {

    /**
     * Encodes the JSON as UTF-8 bytes in a transmit message, then creates the service and delivers
     * a single start command with flags 0 and start id 1.
     */
    private void push(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeTuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_MESSAGE, new GTTransmitMessage(json.getBytes(StandardCharsets.UTF_8)));
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushPostsANotificationWhoseClickOpensTheLink() {
        push("{\"type\":0,\"title\":\"New post\",\"content\":\"Fan art week\",\"clickUrl\":\"zenvenia://comic/book/1\"}");
        // Exactly one notification is expected, so index 0 below is that notification.
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);

        ShadowPendingIntent click = shadowOf(notification.contentIntent);
        // The click fires a broadcast rather than starting an activity directly, so the receiver
        // is invoked by hand with the saved intent.
        assertTrue(click.isBroadcastIntent());
        Intent broadcast = click.getSavedIntent();
        new NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("zenvenia://comic/book/1", opened.getDataString());
    }

    @Test
    public void aCommunityPushIsDroppedWhenCommunityPushIsOff() {
        AppManager.getInstance().setPushCommunity(false);
        // The clickUrl is a community link, so with community pushes turned off the service is
        // expected to drop the message.
        push("{\"type\":0,\"title\":\"New post\",\"content\":\"x\",\"clickUrl\":\"zenvenia://community\"}");
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
