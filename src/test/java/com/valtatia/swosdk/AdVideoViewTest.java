package com.valtatia.swosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A cached peacock (splash) ad plays from its file with a skip badge; skipping tells the host and
 * moves on to the next activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVideoViewTest {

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
        ad.setFileName("CAFE");
        File dir = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
        dir.mkdirs();
        new File(dir, "CAFE.mp4").createNewFile();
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
            if (v instanceof BadgeView && v.getId() == 0) skip = v;
        }
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(skipped[0]);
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
        assertTrue(video.play(ad, AdVideoView.JUMP_INSIDE, true, null));

        View mute = null;
        for (View v : root.getTouchables()) {
            if (v instanceof BadgeView && v.getId() == 1) mute = v;
        }
        mute.performClick();
        assertEquals(R.drawable.ic_sound, shadowOf(mute.getBackground()).getCreatedFromResId());
    }
}
