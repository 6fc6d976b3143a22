/*
 * Delivers pass-through payloads to PushDemoReceiver as Intents and checks what each payload type
 * causes. A type 2 payload is forwarded verbatim to registered PushWatcher observers and starts
 * LookBigImageByViewPagerActivity, whose views load from the shared test server. A type 10 payload
 * looks up the comic saved through InfoDetailDao and posts a notification only while the
 * key_update_comic preference is true.
 */
package com.cn.zenvenia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.zenvenia.activity.HomeActivity;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Server;
import testing.OldScreens;

/**
 * A Getui pass-through message (action 10001) opens the screen its type names with its value, and
 * is handed to the screens watching for pushes; a followed-comics update (type 10) becomes a
 * notification opening the shelf, only while the update notice is switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {
    private Server server;
    private Application app;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // HomeActivity.instance is a static that the first test fills, so it is cleared to keep it
        // out of later tests.
        HomeActivity.instance = null;
        server.stop();
    }

    /**
     * Builds the broadcast the push receiver expects: action code 10001, the payload as bytes, and
     * task and message ids alongside.
     */
    private void deliver(String payload) {
        Intent intent = new Intent("com.igexin.sdk.action");
        intent.putExtra("action", 10001);
        // getBytes uses the platform default charset; these ASCII payloads read back the same
        // under any common one.
        intent.putExtra("payload", payload.getBytes());
        intent.putExtra("taskid", "task1");
        intent.putExtra("messageid", "msg1");
        new PushDemoReceiver().onReceive(app, intent);
    }

    @Test
    public void picturePayloadOpensThePicture() throws Exception {
        HomeActivity.instance = Robolectric.buildActivity(HomeActivity.class).get();
        final List<String> seen = new ArrayList<>();
        PushWatcher watcher = new PushWatcher() {
            @Override
            protected void handlerMessage(String msg) {
                seen.add(msg);
            }
        };
        // The watcher is removed right after delivery so it does not collect pushes sent by other
        // tests.
        PushManager.getInstance(app).addObserver(watcher);
        deliver("{\"t\":\"2\",\"v\":\"1\"}");
        PushManager.getInstance(app).removeObserver(watcher);
        // The observer receives the raw JSON string, unparsed.
        assertEquals("[{\"t\":\"2\",\"v\":\"1\"}]", seen.toString());

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LookBigImageByViewPagerActivity.class.getName(), opened.getComponent().getClassName());
        LookBigImageByViewPagerActivity activity =
                Robolectric.buildActivity(LookBigImageByViewPagerActivity.class, opened).setup().get();
        // Polls up to 100 times, 50 ms apart, idling the main looper so results posted from the
        // load are applied to the page views.
        for (int i = 0; i < 100 && (activity.lstView == null || activity.lstView.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first page view shows the author name the test server returns for picture 1.
        assertEquals("Tobin", ((TextView) activity.lstView.get(0).findViewById(R.id.mAuthorName)).getText().toString());
    }

    @Test
    public void comicUpdateNotifiesOnlyWhileTheNoticeIsOn() {
        InfoDetailBean comic = new InfoDetailBean();
        comic.setId(12);
        comic.setName("Harbor Lights");
        // The notification text is built from the saved comic's name, so id 12 is stored before
        // any delivery.
        InfoDetailDao.save(comic);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        PrefsAccessor.getInstance(app).saveBoolean("key_update_comic", false);
        // The value 12,40 is passed on whole, and its first part is the comic id saved above.
        deliver("{\"t\":\"10\",\"v\":\"12,40\"}");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        PrefsAccessor.getInstance(app).saveBoolean("key_update_comic", true);
        deliver("{\"t\":\"10\",\"v\":\"12,40\"}");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentText().toString().contains("《Harbor Lights》"));
        // The notification's PendingIntent opens the shelf with the original value, and nothing is
        // started directly.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DownloadCatoonSetListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12,40", open.getStringExtra("key_update_comic_value"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
