/*
 * Covers password retrieval for a logged-out user. Step one sends a code to the phone number and
 * checks it. Step three takes the new password, logs the user in and finishes the activity. The
 * test reads the code the server recorded for the number, which ties the step-one input to the
 * server's check.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.RetrievePasswordThreeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import testing.OldScreens;

/**
 * Retrieving a password: step one sends a code to the telephone (system/sendNote) and checks it
 * (user/checkVerifycode); step three sets the new password (user/updatePassword), which then logs
 * the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        // Starts logged out, so the later login check can only pass through the retrieval flow.
        MyApplication.clearLoginUser();
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void setsANewPasswordWithTheCodeSentToThePhone() throws Exception {
        final RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mRetrievePhoneEdt)).setText("13800000041");
        activity.findViewById(R.id.mRetrieveGetCodeBtn).performClick();
        // The server keeps the last code it issued for each number. The wait ends once the code
        // request has reached the server.
        assertTrue(OldScreens.waitFor(() -> server.lastVerifyCode("13800000041") != null));

        ((EditText) activity.findViewById(R.id.mRetrieveCodeEdt)).setText(server.lastVerifyCode("13800000041"));
        activity.findViewById(R.id.mRetrieveNextBtn).performClick();
        // The step is done when the container holds the step-three fragment, not when a view
        // appears.
        assertTrue(OldScreens.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mRetrieveContainer)
                instanceof RetrievePasswordThreeFragment));

        // The password field is the first child of a compound view, so it is reached by index.
        ViewGroup passwordView = (ViewGroup) activity.findViewById(R.id.mPasswordView);
        ((EditText) passwordView.getChildAt(0)).setText("abcdef");
        activity.findViewById(R.id.mCompleteBtn).performClick();
        assertTrue(OldScreens.waitFor(() -> MyApplication.getLoginUser() != null));
        // The id "41" matches the phone number's account, which the password update logs in.
        assertEquals("41", MyApplication.getLoginUser().getId());
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeStaysOnStepOne() throws Exception {
        final RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mRetrievePhoneEdt)).setText("13800000041");
        ((EditText) activity.findViewById(R.id.mRetrieveCodeEdt)).setText("000000");
        activity.findViewById(R.id.mRetrieveNextBtn).performClick();
        assertTrue(OldScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // The code field still being present means the screen did not move past step one.
        assertNotNull(activity.findViewById(R.id.mRetrieveCodeEdt));
    }
}
