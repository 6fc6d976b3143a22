/*
 * Feeds clipboard invite codes straight into ClipBoardReceiver against the shared test server and
 * checks the toast shown for an accepted code and for an unknown one.
 */
package com.cn.zenvenia.push;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * An invite code taken from the clipboard goes to aniCode/useAniCode; the server's answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipBoardReceiverTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsTheCodeAndShowsTheAnswer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver needs only the clipboardvalue extra; no action is set on the Intent.
        new ClipBoardReceiver().onReceive(app, new Intent().putExtra("clipboardvalue", "MM2024"));
        assertTrue(Screens.waitForToast("Invite code accepted"));

        // A fresh receiver instance is used, and the toast must carry the server's rejection text
        // rather than a generic error.
        new ClipBoardReceiver().onReceive(app, new Intent().putExtra("clipboardvalue", "NOPE99"));
        assertTrue(Screens.waitForToast("Unknown invite code"));
    }
}
