/*
 * Opens the upload history for a logged-in user and checks the list, the title and the empty view.
 * setUp logs in as "2" and sets the user's name, which the title is then expected to show. The
 * first test waits for the private modules list to fill, taps add, and checks that the picker is
 * started for a result with max_num 1. It then checks that an OK result carrying isUpload finishes
 * the page and passes the extra on. The second test logs in again as "3" and waits for the empty
 * view to show.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.Server;
import testing.OldScreens;

/**
 * The old upload history lists the signed-in user's pictures from
 * index.php?r=prettyImages/getUserUploadImageList; its add button opens the photo picker for one
 * picture, and a finished upload closes the page with that outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadHistoryActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        UserBean me = OldScreens.loginAs("2");
        // The page title is expected to equal this name, so it is set before any activity is
        // built.
        me.setName("Ben");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void listsTheUsersUploadsAndAddsOne() throws Exception {
        PhotoUploadHistoryActivity activity = Robolectric.buildActivity(PhotoUploadHistoryActivity.class).setup().get();
        // ReflectionHelpers reads the private field. It is the same list the activity fills, so
        // waitFor sees it grow.
        List<Object> uploads = ReflectionHelpers.getField(activity, "modules");
        OldScreens.waitFor(() -> !uploads.isEmpty());
        assertEquals(2, uploads.size());
        // The first row must be the picture with id "3", which pins the order of this user's
        // uploads.
        assertEquals("3", ((BeautifulPicBean) uploads.get(0)).getId());
        assertEquals("Ben", ((TextView) activity.findViewById(R.id.generalTitleLabel)).getText().toString());
        // When rows are present, the empty view stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.llayout_nocontent).getVisibility());

        activity.findViewById(R.id.add_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing max_num fails the check.
        assertEquals(1, picker.intent.getIntExtra("max_num", 0));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("isUpload", true));
        assertTrue(activity.isFinishing());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isUpload", false));
    }

    @Test
    public void aUserWithoutUploadsSeesTheEmptyPage() throws Exception {
        // Replaces setUp's login before the activity is built.
        OldScreens.loginAs("3");
        PhotoUploadHistoryActivity activity = Robolectric.buildActivity(PhotoUploadHistoryActivity.class).setup().get();
        View empty = activity.findViewById(R.id.llayout_nocontent);
        // The empty view becomes visible only after the list request returns, which is why the
        // test waits.
        OldScreens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
