/*
 * Runs two WBShareActivity cases against a per-test local server. The first hands onResponse a
 * success answer and a failure answer built by hand, and checks that each screen finishes with its
 * toast. The second starts the screen with a Share whose image URL cannot load.
 */
package com.cn.zenvenia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.soloader.SoLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;

import image2.FrescoInitializer;
import model.Share;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Screens;

/**
 * Weibo's answer to a share closes the share screen with a matching message.
 */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {
    private server.Server backend;

    @Before
    public void setUp() {
        backend = Screens.startServer();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void weiboAnswerClosesTheScreen() throws Exception {
        WBShareActivity done = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        BaseResponse ok = new BaseResponse();
        // Error code 0 is the case expected to give the success toast.
        ok.errCode = 0;
        done.onResponse(ok);
        assertTrue(done.isFinishing());
        assertTrue(Screens.waitForToast(done.getString(R.string.share_success)));

        WBShareActivity failed = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        BaseResponse error = new BaseResponse();
        error.errCode = 2;
        error.errMsg = "quota";
        failed.onResponse(error);
        assertTrue(failed.isFinishing());
        // The failure toast is expected to be the failure string followed by "Error Message: " and
        // the response's errMsg, here quota.
        assertTrue(Screens.waitForToast(failed.getString(R.string.text_share_failure) + "Error Message: quota"));
    }

    @Test
    public void imageThatFailsToLoadClosesTheScreenWithAMessage() throws Exception {
        // SoLoader is put in test mode before Fresco is set up for the application, and both steps
        // happen before the screen is built.
        SoLoader.setInTestMode();
        FrescoInitializer.initialize(RuntimeEnvironment.getApplication());
        Share share = new Share(0, "Weibo");
        share.setShareTitle("A comic");
        // No server answers on port 1, so the image load fails.
        share.setShareImages("http://127.0.0.1:1/cover.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class).putExtra("share", share);

        WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class, intent).setup().get();

        // Finishing and the toast come only after the failed load, so both are waited for instead
        // of checked at once.
        assertTrue(Screens.waitFor(screen::isFinishing));
        assertTrue(Screens.waitForToast(screen.getString(R.string.text_share_failure)));
    }
}
