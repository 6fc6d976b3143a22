/*
 * Checks the nickname screen of update type 2 against the server's user/checkNickName answer.
 * submit() opens the screen with the label "Mira", types a name and taps the button. It then waits
 * until either the activity finishes, which is the free case, or the title text changes, which is
 * the taken case. The test reads the result intent or the title to tell which case happened, using
 * one name the server treats as free and one it treats as taken.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.zenvenia.R;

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
 * The nickname editor asks user/checkNickName: a free name goes back to the caller, a taken one
 * keeps the screen open with a notice in the title.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInformationUpdateActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds its own activity, so the two submissions in the test don't share state.
     */
    private UserInformationUpdateActivity submit(String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInformationUpdateActivity.class)
                .putExtra("key_update_type", 2).putExtra("key_label", "Mira");
        UserInformationUpdateActivity activity = Robolectric.buildActivity(UserInformationUpdateActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mUserInfoNickEdt)).setText(name);
        activity.findViewById(R.id.mUserInfoNickIBtn).performClick();
        TextView title = (TextView) activity.findViewById(R.id.generalTitleLabel);
        // The title is captured before the answer arrives so the wait can detect any change to it.
        String before = title.getText().toString();
        // The wait result is ignored, and the callers' assertions report a timeout as a wrong
        // outcome.
        OldScreens.waitFor(() -> activity.isFinishing() || !before.equals(title.getText().toString()));
        return activity;
    }

    @Test
    public void returnsAFreeNicknameAndRefusesATakenOne() throws Exception {
        UserInformationUpdateActivity free = submit("Nova");
        assertTrue(free.isFinishing());
        ShadowActivity shadow = shadowOf(free);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Nova", shadow.getResultIntent().getStringExtra("key_user_nick"));

        // The test server answers that "Tobin" is already taken.
        UserInformationUpdateActivity taken = submit("Tobin");
        assertFalse(taken.isFinishing());
        assertEquals("昵称已被占用，请再换一个昵称！", ((TextView) taken.findViewById(R.id.generalTitleLabel)).getText().toString());
    }
}
