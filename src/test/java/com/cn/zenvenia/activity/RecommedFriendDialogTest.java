/*
 * Checks the invite card. Its tip text is set at creation and the invite link is loaded from the
 * server into a private shareUrl field. The confirm button hides the card's root view, and the
 * dismiss button finishes the activity.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The invite card loads the invite link (aniCode/recommend); sharing hides the card behind the
 * share board, and the close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommedFriendDialogTest {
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
    public void loadsTheInviteLinkAndSharesIt() throws Exception {
        RecommedFriendDialog activity = Robolectric.buildActivity(RecommedFriendDialog.class).setup().get();
        // The tip text must be present right after setup, before any server reply arrives.
        assertTrue(((TextView) activity.findViewById(R.id.text_tip_content)).getText().length() > 0);
        // The expected link is built from the running server's base URL and user 1's id.
        String link = server.baseUrl() + "/share/invite/1";
        String shareUrl = Screens.field(activity, "shareUrl");
        // Polls up to 100 times every 50 ms, running main-thread work in each round. The field is
        // read again each round because a new string is assigned when the reply lands.
        for (int i = 0; i < 100 && !link.equals(shareUrl); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shareUrl = Screens.field(activity, "shareUrl");
        }
        assertEquals(link, shareUrl);

        activity.findViewById(R.id.btn_confirm).performClick();
        // Sharing hides the card's root view rather than finishing the activity.
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_root).getVisibility());
    }

    @Test
    public void closeButtonClosesTheCard() {
        RecommedFriendDialog activity = Robolectric.buildActivity(RecommedFriendDialog.class).setup().get();
        activity.findViewById(R.id.btn_dismiss).performClick();
        assertTrue(activity.isFinishing());
    }
}
