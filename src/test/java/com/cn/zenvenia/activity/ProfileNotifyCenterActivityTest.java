/*
 * Checks that the notify center's entries start the right screens. The praise entry passes a type
 * that picks the praise list in the detail screen, and the letter entry opens the conversation
 * list. No server is started, because only the started intents are inspected.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;

/**
 * The notify center opens the list of each kind of notice, and the private messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileNotifyCenterActivityTest {

    @Test
    public void opensTheListOfEachEntry() throws Exception {
        ProfileNotifyCenterActivity activity = Robolectric.buildActivity(ProfileNotifyCenterActivity.class).setup().get();

        activity.findViewById(R.id.rlayout_notify_praise).performClick();
        // The intent is read right after each click, so each assertion sees the start caused by
        // that click.
        Intent praises = Screens.nextStarted(activity);
        assertEquals(ProfileNotifyDetailActivity.class.getName(), praises.getComponent().getClassName());
        assertEquals("RecievePraise", praises.getStringExtra("type"));

        activity.findViewById(R.id.rlayout_notify_letter).performClick();
        Intent letters = Screens.nextStarted(activity);
        assertEquals(UserConversationListActivity.class.getName(), letters.getComponent().getClassName());
    }
}
