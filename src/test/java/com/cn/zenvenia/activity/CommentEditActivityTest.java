/*
 * Tests the post editor activity with user 3 signed in against a local test server. Setup blanks
 * MyApplication's static tmpTitle and tmpContent before each test, so every test starts from empty
 * shared draft fields. One test publishes a post and reads the result the activity sets before it
 * finishes. The other checks the delete button with the cursor placed inside the text.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CommentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.Server;
import testing.OldScreens;

/**
 * The old post editor sends a signed-in user's post to the comic's group (content/commentMessage)
 * and hands the new post back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentEditActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        MyApplication.tmpTitle = "";
        MyApplication.tmpContent = "";
        OldScreens.loginAs("3");
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void sendsThePostAndReturnsIt() throws Exception {
        // cartoonId 1 picks the comic whose group the post is sent to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class).putExtra("cartoonId", 1);
        CommentEditActivity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_title)).setText("Dock scene");
        ((EditText) activity.findViewById(R.id.mEditTextView)).setText("The dock pages are lovely.");
        activity.findViewById(R.id.mPublishView).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The result is read only once the activity is finishing, which it does after the post has
        // been sent.
        OldScreens.waitFor(() -> activity.isFinishing());
        // RESULT_OK tells the opening screen that a post came back.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The returned post comes back as the commentBean serializable extra.
        CommentBean sent = (CommentBean) shadow.getResultIntent().getSerializableExtra("commentBean");
        assertEquals("The dock pages are lovely.", sent.getContent());
        // The author id is the signed-in user's id, 3, set in setUp.
        assertEquals("3", sent.getUserID());
    }

    @Test
    public void deleteRemovesTheCharacterBeforeTheCursor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class).putExtra("cartoonId", 1);
        CommentEditActivity activity = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.mEditTextView);
        content.requestFocus();
        content.setText("ab[赞]");
        // Selection 1 puts the cursor between a and b, away from the bracketed tag at the end.
        content.setSelection(1);
        // Delete removes the one character before the cursor, here 'a', and leaves b[赞] with the
        // bracketed tag untouched.
        activity.findViewById(R.id.deleteInput).performClick();
        assertEquals("b[赞]", content.getText().toString());
    }
}
