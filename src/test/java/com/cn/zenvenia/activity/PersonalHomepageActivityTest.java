/*
 * Exercises a user's page in three cases: a loaded user whom the signed-in user already follows, a
 * user id that yields no loaded user, and a guest with no user id at all. setUp logs in as "1" for
 * every test, so the guest test must clear that login itself. The first test toggles follow twice
 * and watches the fans count move between (2) and (1). It then checks that tapping the fans count
 * starts the list screen with the right type and user id. The other two tests check that a failed
 * blacklisting leaves the page open and that a guest is shown the login dialog.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import testing.OldScreens;

/**
 * A user's page shows the user of user/userData with the follow state; the follow button
 * follows and unfollows through userConcern/concern; the fans count opens the fans list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageActivityTest {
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

    /**
     * Reads a TextView's current text by id. It is used inside waitFor lambdas, so the text is
     * read afresh on each poll.
     */
    private static String text(PersonalHomepageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndUnfollowsAndFollowsAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("userID", "2");
        final PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        // The three asserts that follow do not wait, so they rely on the name, the fans count and
        // the follow label all being set once the name appears.
        OldScreens.waitFor(() -> "Tobin".equals(text(activity, R.id.mPersonalName)));
        assertEquals("Tobin", text(activity, R.id.mPersonalName));
        assertEquals("(2)", text(activity, R.id.mPersonalFansCount));
        assertEquals("取消关注", text(activity, R.id.text_follow_person));

        // The first tap unfollows, because the page opened in the followed state. Waiting for the
        // count to go from (2) to (1) ensures the round trip has finished before the label is
        // checked.
        activity.findViewById(R.id.llayout_follow_person).performClick();
        OldScreens.waitFor(() -> "(1)".equals(text(activity, R.id.mPersonalFansCount)));
        assertEquals("加关注", text(activity, R.id.text_follow_person));

        activity.findViewById(R.id.llayout_follow_person).performClick();
        OldScreens.waitFor(() -> "(2)".equals(text(activity, R.id.mPersonalFansCount)));
        assertEquals("取消关注", text(activity, R.id.text_follow_person));

        activity.findViewById(R.id.llayout_personal_fans).performClick();
        // getNextStartedActivity returns the intent that the tap started, without launching that
        // screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelRecycleViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("userPersonalFans", next.getStringExtra("type"));
        assertEquals("2", next.getStringExtra("userID"));
    }

    @Test
    public void aFailedBlacklistingOnAPageWhoseUserDidNotLoadKeepsTheScreen() throws Exception {
        // No user loads for id "999", so the blacklist action runs on a page without a loaded
        // user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("userID", "999");
        final PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        activity.findViewById(R.id.image_blacklist_menu).performClick();
        // The blacklist menu is a PopupWindow, fetched as the latest popup recorded for the
        // application.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llayout_add_blacklist).performClick();
        assertEquals("押入小黑屋失败", ShadowToast.getTextOfLatestToast());
        // After the failure toast, isMoveBlackList stays false and the activity is not finishing.
        assertFalse(activity.isMoveBlackList);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGuestTappingFollowOnAPageWithoutAUserIsAskedToLogIn() throws Exception {
        // Undoes setUp's login; the intent below also carries no userID extra.
        MyApplication.clearLoginUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
        final PersonalHomepageActivity activity = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        activity.findViewById(R.id.llayout_follow_person).performClick();
        // The dialog fragment is added later, so the test waits for the fragment list to be
        // non-empty before checking its first entry.
        OldScreens.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof GoLoginDialogFragment);
    }
}
