package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.config.ApiConfig;
import com.cn.zenvenia.config.ServerAction;
import com.cn.zenvenia.fragment.RetrievePasswordThreeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Server;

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
        server = Server.start();
        ServerAction.root = server.baseUrl() + "/index.php";
        ApiConfig.baseUrl = ServerAction.root;
        MyApplication.init(RuntimeEnvironment.getApplication());
        MyApplication.clearLoginUser();
    }

    @After
    public void tearDown() {
        MyApplication.clearLoginUser();
        server.stop();
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.call();
    }

    @Test
    public void setsANewPasswordWithTheCodeSentToThePhone() throws Exception {
        final RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mRetrievePhoneEdt)).setText("13800000041");
        activity.findViewById(R.id.mRetrieveGetCodeBtn).performClick();
        assertTrue(waitFor(() -> server.lastVerifyCode("13800000041") != null));

        ((EditText) activity.findViewById(R.id.mRetrieveCodeEdt)).setText(server.lastVerifyCode("13800000041"));
        activity.findViewById(R.id.mRetrieveNextBtn).performClick();
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mRetrieveContainer)
                instanceof RetrievePasswordThreeFragment));

        ViewGroup passwordView = (ViewGroup) activity.findViewById(R.id.mPasswordView);
        ((EditText) passwordView.getChildAt(0)).setText("abcdef");
        activity.findViewById(R.id.mCompleteBtn).performClick();
        assertTrue(waitFor(() -> MyApplication.getLoginUser() != null));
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
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.mRetrieveCodeEdt));
    }
}
