/*
 * Opens user pages by route against a test server and checks what they show: user 1's signature,
 * and the empty-profile text on user 3's image tab. The last test follows user 2 and checks that
 * the follow is still shown when the page is reopened. It also checks that the followers list
 * started from that page is for the same user.
 */
package com.cn.ralmetro;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cn.ralmetro.databinding.ProfileUserInfoBinding;

import testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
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
    public void aUsersPageShowsTheUserFromTheServer() throws Exception {
        Activity info = Screens.open("zenvenia://profile/info/1/post");
        assertTrue(info instanceof UserInfoActivity);
        ProfileUserInfoBinding binding = Screens.field(info, "binding");
        assertTrue(Screens.waitFor(() -> binding.signatureText.getText().toString().contains("Reads every night")));
    }

    @Test
    public void aUsersEmptyTabSaysSo() throws Exception {
        Activity info = Screens.open("zenvenia://profile/info/3/image");
        assertTrue(Screens.waitForText(info, info.getString(R.string.exception_empty_profile)));
    }

    @Test
    public void followingFromAUsersPageIsStoredAndItsListsAreOfThatUser() throws Exception {
        // Logs in first, unlike the other tests, so the follow is made as this user.
        Screens.login("13800000001", "secret1");
        Activity info = Screens.open("zenvenia://profile/info/2/post");
        UserHeaderViewModel header = Screens.field(info, "viewModel");
        assertTrue(Screens.waitFor(() -> header.user.get() != null));
        header.onConcernClick(null);
        // A second page for the same user is opened so the follow state comes from a fresh load,
        // not from the first page's model.
        UserHeaderViewModel again = Screens.field(Screens.open("zenvenia://profile/info/2/post"), "viewModel");
        assertTrue(Screens.waitFor(() -> again.user.get() != null && again.user.get().isConcern()));

        header.onFollowersClick(null);
        Intent next = Screens.nextStarted(info);
        // The extra is turned into a string so the check holds whether userId was put in as a
        // number or as text.
        assertEquals("2", String.valueOf(next.getExtras().get("userId")));
    }
}
