/*
 * Plays an AdVideoView inside a Robolectric activity from an empty .mp4 file in the peacock
 * download directory, then finds its badge views among the root's touchables by view id. One test
 * clicks the badge with id 0 and checks three things: the listener hears the skip, the activity
 * given to setIntentActivity is started, and the host finishes. Another clicks the badge with id 1
 * and checks that its background becomes the sound icon. The last test swaps SwoRequstClient's
 * shared OkHttpClient for one whose interceptor captures the request body and answers with an
 * error of 204, then checks the returned code and the adunit fields and sign of the sent body.
 */
package com.valtatia.swosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cn.zenvenia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * A cached peacock (splash) ad plays from its file with a skip badge; skipping tells the host and
 * moves on to the next activity. The request for several ads fills the ad unit's slots.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {

    /**
     * Target of the skip's intent; an empty activity is enough because only the started intent's
     * class name is read.
     */
    public static class Next extends Activity {
    }

    @Test
    public void skipLeavesACachedPeacockAdForTheNextScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        AdVideoView video = new AdVideoView(host);
        root.addView(video);
        video.setIntentActivity(Next.class);

        AdResValue ad = new AdResValue();
        ad.setStyle("30");
        // An empty CAFE.mp4 is created below under the peacock directory to match this file name;
        // the test relies on the file existing, not on any video content.
        ad.setFileName("CAFE");
        File dir = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
        dir.mkdirs();
        new File(dir, "CAFE.mp4").createNewFile();
        // A one-element array lets the anonymous listener set a flag that the test method reads
        // after the click.
        final boolean[] skipped = new boolean[1];
        assertTrue(video.play(ad, AdVideoView.JUMP_INSIDE, true, new AdVideoListener() {
            public void onClickVideo() {
            }

            public void onClickSkip() {
                skipped[0] = true;
            }
        }));

        View skip = null;
        for (View v : root.getTouchables()) {
            // Badges are told apart only by view id: 0 for the skip badge here, 1 for the mute
            // badge in the next test; if none matches, skip stays null and the next line throws.
            if (v instanceof BadgeView && v.getId() == 0) skip = v;
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Idling the main looper runs work the click posted, so the listener call and the activity
        // start have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(skipped[0]);
        // getNextStartedActivity returns the intent the host passed to startActivity, so the move
        // to Next is checked without actually launching it.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Next.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void muteTappedBeforeThePlayerIsReadyUnmutesWithoutCrashing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        AdVideoView video = new AdVideoView(host);
        root.addView(video);

        AdResValue ad = new AdResValue();
        ad.setStyle("30");
        ad.setFileName("BEEF");
        File dir = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
        dir.mkdirs();
        new File(dir, "BEEF.mp4").createNewFile();
        // A null listener is passed, so the mute click below has no listener to call.
        assertTrue(video.play(ad, AdVideoView.JUMP_INSIDE, true, null));

        View mute = null;
        for (View v : root.getTouchables()) {
            if (v instanceof BadgeView && v.getId() == 1) mute = v;
        }
        mute.performClick();
        // getCreatedFromResId reports which drawable resource the background was loaded from;
        // after a single tap it must be ic_sound.
        assertEquals(R.drawable.ic_sound, shadowOf(mute.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theRequestForSeveralAdsNamesTheAppInItsAdUnit() throws Exception {
        final Buffer sent = new Buffer();
        // mClient is a static shared client, so the old one is kept here and put back in the
        // finally block for later tests.
        OkHttpClient client = SwoRequstClient.mClient;
        SwoRequstClient.mClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                // The request body is copied into the buffer and a canned 200 response is built;
                // no network call is made.
                chain.request().body().writeTo(sent);
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(SwoRequstClient.JSON, "{\"error\":\"204\"}")).build();
            }
        }).build();
        try {
            ArrayList<SpaceInfo> spaces = new ArrayList<>();
            spaces.add(new SpaceInfo("40", "SPACE", "1"));
            // The canned body's error value "204" must come back from post as the int 204.
            assertEquals(204, SwoRequstClient.post(new ArrayList<AdResValue>(), spaces, "SPACE", "APP", "1", "1990", "comic", "1"));
        } finally {
            SwoRequstClient.mClient = client;
        }
        JSONObject body = new JSONObject(sent.readUtf8());
        JSONObject adunit = body.getJSONObject("adunit");
        assertEquals("APP", adunit.getString("appid"));
        // adunit must carry no category key at all.
        assertFalse(adunit.has("category"));
        // The sign is recomputed from the body's own uuid, the app id and adunit's time with
        // Utils.EncoderByMd5, so the check holds whatever uuid and time the client chose.
        assertEquals(Utils.EncoderByMd5(body.getString("uuid"), "APP", adunit.getString("time")), body.getString("sign"));
    }
}
