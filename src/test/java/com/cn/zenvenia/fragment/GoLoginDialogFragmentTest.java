package com.cn.zenvenia.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.cn.ralmetro.LoginActivity;
import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login prompt shows its message, and its commit button opens the login screen with the
 * caller's action code.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLoginDialogFragmentTest {

    @Test
    public void commitOpensTheLoginScreenWithTheAction() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能关注他哦~", "残忍拒绝", "马上登录", 18);
        fragment.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        assertEquals("才能关注他哦~", ((TextView) dialog.findViewById(R.id.messageLabel)).getText().toString());

        dialog.findViewById(R.id.commitBtn).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(18, next.getIntExtra("key_action", -1));
    }
}
