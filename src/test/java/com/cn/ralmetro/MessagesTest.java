/*
 * Robolectric tests for the feedback and notification screens, each run after setUp registers and
 * logs in one user against a fresh server. The feedback tests drive the comment keyboard through
 * its data binding and view ids. They read results from FeedbackViewModel items, from toasts and
 * from the image list. The notification tests look for the system notice fragment's presenter,
 * build a like row straight from a Notifycation, and check the page count when the server is
 * stopped before the screen opens.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.ralmetro.databinding.ProfileFeedbackActivityBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import model.Notifycation;
import model.User;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private server.Server backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.startServer();
        Screens.register(backend, "13900000088", "abc123");
        Screens.login("13900000088", "abc123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Scans the presenter's items for an exact content match, so whitespace or case differences do
     * not count; true means the feedback is in the list the screen binds.
     */
    private static boolean listed(FeedbackViewModel presenter, String content) {
        for (FeedbackItemViewModel item : presenter.items) {
            if (content.equals(item.feedback.getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void feedbackBarShowsItsCommentWord() throws Exception {
        Activity feedback = Screens.open("zenvenia://profile/notification/feedback");
        ProfileFeedbackActivityBinding binding = Screens.field(feedback, "binding");
        // The label is looked up from resources and searched for inside the keyboard view only.
        assertTrue(Screens.shows(binding.keyboard, feedback.getString(R.string.community_comment)));
    }

    @Test
    public void sentFeedbackIsReadBackAndEmptyFeedbackIsRefused() throws Exception {
        Activity feedback = Screens.open("zenvenia://profile/notification/feedback");
        ProfileFeedbackActivityBinding binding = Screens.field(feedback, "binding");
        binding.keyboard.inputEdit.setText("");
        // With empty input, the send button must show the must-have-content toast.
        feedback.findViewById(R.id.mCommentBtn).performClick();
        assertTrue(Screens.waitForToast(feedback.getString(R.string.feedback_must_has_content)));

        binding.keyboard.inputEdit.setText("Pages load slowly");
        feedback.findViewById(R.id.mCommentBtn).performClick();
        FeedbackViewModel presenter = Screens.field(feedback, "presenter");
        // The new feedback appears in the open screen's list once the send reply arrives.
        assertTrue(Screens.waitFor(() -> listed(presenter, "Pages load slowly")));

        // A second screen starts with its own presenter, so finding the feedback there means it
        // was loaded back rather than kept from the first list.
        Activity again = Screens.open("zenvenia://profile/notification/feedback");
        FeedbackViewModel reloaded = Screens.field(again, "presenter");
        assertTrue(Screens.waitFor(() -> listed(reloaded, "Pages load slowly")));
    }

    @Test
    public void removingTheOnlyImageKeepsTheTypedFeedbackSendable() throws Exception {
        Activity feedback = Screens.open("zenvenia://profile/notification/feedback");
        ProfileFeedbackActivityBinding binding = Screens.field(feedback, "binding");
        binding.keyboard.inputEdit.setText("Pages load slowly");
        binding.keyboard.addImages(new ArrayList<>(Arrays.asList(new File(feedback.getFilesDir(), "shot.png").getPath())));
        feedback.findViewById(R.id.mAddPicBtn).performClick();
        RecyclerView images = feedback.findViewById(R.id.mImageRecycler);
        // After one image is added, the image list is expected to hold two children.
        assertTrue(Screens.waitFor(() -> images.getChildCount() == 2));
        // Deleting the first child removes the only image; with text typed, send must still be
        // shown and enabled.
        images.getChildAt(0).findViewById(R.id.mDeleteBtn).performClick();
        View send = feedback.findViewById(R.id.mCommentBtn);
        assertTrue(send.isShown() && send.isEnabled());
    }

    @Test
    public void thePanelButtonsOpenTheirOwnPanels() throws Exception {
        Activity feedback = Screens.open("zenvenia://profile/notification/feedback");
        ProfileFeedbackActivityBinding binding = Screens.field(feedback, "binding");
        feedback.findViewById(R.id.mAddPicBtn).performClick();
        assertTrue(feedback.findViewById(R.id.mImageLayout).isShown());
        assertFalse(feedback.findViewById(R.id.mEmoticonLayout).isShown());
        // Hiding all panels first means the emoticon check tests that button on its own, not a
        // switch away from the open image panel.
        binding.keyboard.hideAllPanels();
        feedback.findViewById(R.id.mEmoticonBtn).performClick();
        assertTrue(feedback.findViewById(R.id.mEmoticonLayout).isShown());
    }

    @Test
    public void systemNoticesComeFromTheServer() throws Exception {
        Activity notices = Screens.open("zenvenia://profile/notification/system");
        assertTrue(Screens.waitFor(() -> {
            // Looks through the activity's fragments for the notice fragment whose presenter holds
            // exactly one item.
            for (Fragment f : ((AppCompatActivity) notices).getSupportFragmentManager().getFragments()) {
                if (f instanceof NotifycationFragment) {
                    NotificationViewModel vm = Screens.field(f, "presenter");
                    // The presenter may be null while the fragment is still being set up; exactly
                    // one notice is expected from the server.
                    if (vm != null && vm.items.size() == 1) {
                        return true;
                    }
                }
            }
            return false;
        }));
    }

    @Test
    public void aLikeOfADeletedPostStillShowsItsRow() {
        User from = new User();
        from.setNickname("Ann");
        Notifycation like = new Notifycation();
        // Only a sender and value type 1 are set; no post is attached.
        like.setFromUserIdInfo(from);
        like.setValueType(1);
        // Built directly with the application, the like item layout and the viewModel binding id,
        // with no screen around it.
        NotifyItemVM row = new NotifyItemVM(RuntimeEnvironment.getApplication(), like, R.layout.profile_notifycation_like_item, BR.viewModel);
        // The message must still start with the sender's nickname when no post is present.
        assertTrue(row.buildMessage().toString().startsWith("Ann"));
    }

    @Test
    public void noticePagesShowWhenTheirCountsCannotBeHad() throws Exception {
        // Stopping the server first makes the count requests fail; the screen must still build all
        // three pages.
        backend.stop();
        Activity notices = Screens.open("zenvenia://profile/notification/system");
        assertEquals(3, ((NotifycationActivity) notices).binding.viewPager.getAdapter().getCount());
    }
}
