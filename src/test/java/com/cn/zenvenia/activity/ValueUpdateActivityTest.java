/*
 * Runs the nickname value editor with the label "Mira" and checks both branches of its button. An
 * empty field shows a toast and keeps the screen open. A non-empty field finishes the screen with
 * RESULT_OK and the text in "key_user_nick". No server is involved, so the result is checked
 * straight after each click.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The value editor hands the typed nickname back to its caller, and refuses an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class ValueUpdateActivityTest {

    @Test
    public void returnsTheTypedNicknameButNotAnEmptyOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValueUpdateActivity.class)
                .putExtra("key_update_type", ValueUpdateActivity.NICK).putExtra("key_label", "Mira");
        ValueUpdateActivity activity = Robolectric.buildActivity(ValueUpdateActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.mUserInfoNickEdt);
        // The label passed in "key_label" prefills the edit field.
        assertEquals("Mira", edit.getText().toString());

        edit.setText("");
        activity.findViewById(R.id.mUserInfoNickIBtn).performClick();
        // An empty name shows a toast instead of finishing the screen.
        assertFalse(activity.isFinishing());
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());

        edit.setText("Nova");
        activity.findViewById(R.id.mUserInfoNickIBtn).performClick();
        // After the refusal, the same screen still accepts a valid name and finishes.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Nova", shadowOf(activity).getResultIntent().getStringExtra("key_user_nick"));
    }
}
