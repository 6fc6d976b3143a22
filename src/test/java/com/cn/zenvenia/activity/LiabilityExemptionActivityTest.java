/*
 * Drives the disclaimer screen under Robolectric against a local server that is started before
 * each test and stopped after it. The single test logs in, checks the title, and checks that the
 * WebView's last loaded URL is the server's disclaimer page. It then taps the root view five times
 * and checks that no dialog exists before the sixth tap brings one up. Confirming that dialog must
 * repoint ServerAction.root, clear the logged-in user and leave the activity running.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.config.ServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The disclaimer page shows its title and the disclaimer of the server the app's setting names;
 * from the sixth tap on its logo it offers to switch servers, and switching to the test server
 * logs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class LiabilityExemptionActivityTest {
    /**
     * Local server whose baseUrl prefixes the expected disclaimer URL; a new one is started for
     * every test.
     */
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void sixthTapOnTheLogoSwitchesToTheTestServer() {
        OldScreens.loginAs("1");
        LiabilityExemptionActivity activity = Robolectric.buildActivity(LiabilityExemptionActivity.class).setup().get();
        assertTrue(Screens.shows(activity, "Disclaimer"));
        assertEquals(server.baseUrl() + "/disclaimer.html",
                shadowOf((WebView) activity.findViewById(R.id.disclaimerWebview)).getLastLoadedUrl());

        // Five taps must stay below the threshold: getLatestDialog returning null afterwards shows
        // that no dialog opened on taps one to five.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.root).performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // commitBtn is looked up inside the dialog, not the activity, because it belongs to the
        // dialog's own layout.
        dialog.findViewById(R.id.commitBtn).performClick();
        assertEquals("http://apitest.maker.example/index.php", ServerAction.root);
        assertNull(MyApplication.getLoginUser());
        // The switch logs the user out but does not close the page.
        assertFalse(activity.isFinishing());
    }
}
