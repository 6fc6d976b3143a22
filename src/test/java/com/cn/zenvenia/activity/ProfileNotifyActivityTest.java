/*
 * Checks that the profile list screen picks its content from the "type" extra and shows the
 * logged-in user's comments on pictures and on comics. setUp logs in user 1 before any activity is
 * built. Each test opens the screen through open, which sends the type in the launch intent.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The profile's own lists (pictures and comics the user commented on or praised), chosen by the
 * "type" extra and filled from the server stand-in for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileNotifyActivityTest {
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
     * The type extra must be set before setup() runs, because the screen reads it while it is
     * being created.
     */
    private ProfileNotifyActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileNotifyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ProfileNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void listsThePicturesAndComicsTheUserCommentedOn() throws Exception {
        ProfileNotifyActivity pictures = open("CommentPictrue");
        assertTrue(Screens.waitForText(pictures, "Lovely harbor."));

        // A second instance is built with another type to check that the type alone changes what
        // is loaded.
        ProfileNotifyActivity comics = open("CommentComic");
        assertTrue(Screens.waitForText(comics, "Can't wait for more."));
    }
}
