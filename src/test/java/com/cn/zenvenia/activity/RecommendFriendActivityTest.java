/*
 * Checks that the invite code from the server appears in the dialog opened by the my-code button,
 * and that the dialog's positive button copies it. The test finds the dialog as the latest
 * AlertDialog shown, waits for the code text, clicks the button and reads the system clipboard.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;
import testing.OldScreens;

/**
 * The invite screen shows the user's invite code from aniCode/getUserAniCode in its dialog, and
 * the dialog's copy button puts the code on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("1");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void copiesTheUsersInviteCode() throws Exception {
        RecommendFriendActivity activity = Robolectric.buildActivity(RecommendFriendActivity.class).setup().get();
        activity.findViewById(R.id.btn_my_recommendcode).performClick();
        // The code dialog is found as the most recent AlertDialog, so no other alert may open
        // between the click and this call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView code = (TextView) dialog.findViewById(R.id.text_code);
        // The dialog shows before the code arrives, so the test waits until the text equals the
        // code the server issues for user 1.
        OldScreens.waitFor(() -> "MM2024".equals(code.getText().toString()));
        assertEquals("MM2024", code.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the click, so the clipboard is written before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MM2024", clipboard.getText().toString());
    }
}
