/*
 * Shows FeedBackDialogFragment in a Screens.Host activity, types text, presses send and waits for
 * the success toast. One test lets the request finish normally, one recreates the activity while
 * the request is in flight, and one stops the activity and later brings it back. setUp starts the
 * test server and logs in user 1, and tearDown logs out and stops the server with one helper.
 */
package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The feedback dialog posts what the user typed to index.php?r=feedback/add and closes once the
 * server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDialogFragmentTest {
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
    public void sendsTheFeedbackAndCloses() throws Exception {
        Screens.Host host = Robolectric.buildActivity(Screens.Host.class).setup().get();
        FeedBackDialogFragment dialog = FeedBackDialogFragment.getInstance();
        dialog.show(host.getSupportFragmentManager(), "feedback");
        // show only schedules a transaction; running it now makes getDialog return the dialog and
        // its views.
        host.getSupportFragmentManager().executePendingTransactions();

        ((EditText) dialog.getDialog().findViewById(R.id.content_feedback)).setText("Pages load slowly");
        dialog.getDialog().findViewById(R.id.send_feedback).performClick();

        assertTrue(Screens.waitForToast("反馈成功啦！"));
        // isAdded false means the fragment was dismissed and removed from its manager after the
        // answer.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theAnswerIsShownWhenTheScreenTurnedWhileSending() throws Exception {
        ActivityController<Screens.Host> controller = Robolectric.buildActivity(Screens.Host.class).setup();
        FeedBackDialogFragment dialog = FeedBackDialogFragment.getInstance();
        dialog.show(controller.get().getSupportFragmentManager(), "feedback");
        controller.get().getSupportFragmentManager().executePendingTransactions();

        ((EditText) dialog.getDialog().findViewById(R.id.content_feedback)).setText("Pages load slowly");
        dialog.getDialog().findViewById(R.id.send_feedback).performClick();
        // The activity is destroyed and rebuilt before the answer comes back, yet the toast must
        // still appear.
        controller.recreate();

        assertTrue(Screens.waitForToast("反馈成功啦！"));
    }

    @Test
    public void theAnswerClosesTheDialogWhenTheUserLeftTheAppWhileSending() throws Exception {
        ActivityController<Screens.Host> controller = Robolectric.buildActivity(Screens.Host.class).setup();
        FeedBackDialogFragment dialog = FeedBackDialogFragment.getInstance();
        dialog.show(controller.get().getSupportFragmentManager(), "feedback");
        controller.get().getSupportFragmentManager().executePendingTransactions();

        ((EditText) dialog.getDialog().findViewById(R.id.content_feedback)).setText("Pages load slowly");
        dialog.getDialog().findViewById(R.id.send_feedback).performClick();
        // The answer arrives while the activity is stopped. The toast is expected then, and the
        // dialog must be gone once the activity is started and resumed again.
        controller.pause().stop();

        assertTrue(Screens.waitForToast("反馈成功啦！"));
        controller.start().resume();
        assertFalse(dialog.isAdded());
    }
}
