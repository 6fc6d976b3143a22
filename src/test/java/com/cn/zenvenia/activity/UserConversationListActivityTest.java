/*
 * Drives the conversation list screen against the local test server, with user 1 logged in and one
 * new message sent to user 3. setUp removes the conversations with users 2 and 3 before sending,
 * so the row these tests look for can only come from this setup. row() finds that row by its
 * message text rather than by position. Each test builds the activity, waits for the row, then
 * acts on it: a click must start the chat with user 3, and a long press, the menu's second entry
 * and the confirm button must remove both the row and the SDK conversation.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;
import testing.OldScreens;
import testing.Screens;

/**
 * The conversation list shows each conversation with messages, under the partner's name from
 * index.php?r=user/getUserListByIds; a tap opens that chat, a long press offers to delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConversationListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("1");
        for (String id : new String[]{"2", "3"}) {
            // Leftovers from earlier runs are cleared so that no older conversation with user 2 or
            // 3 can add a row or survive the delete test.
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        // Sending creates the conversation with user 3 that the list must show, and its text is
        // what row() matches on.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Hi Lena", "3"));
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    /** The row of the conversation with user 3, found by its last message. */
    private static View row(RecyclerView list) {
        // Only the children the RecyclerView currently holds are scanned, and null means no held
        // row shows the text. The waits below read null as "not loaded yet" or, after deleting, as
        // "gone".
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), "Hi Lena")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listsTheConversationsAndOpensOne() throws Exception {
        UserConversationListActivity activity = Robolectric.buildActivity(UserConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserConversationListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.conversation_recycleView);
        // The row can exist before the partner's name is filled in, so the wait also requires the
        // name view to read "Lena". That confirms the name lookup for user 3 has been applied.
        assertTrue(Screens.waitFor(() -> row(list) != null
                && "Lena".equals(((TextView) row(list).findViewById(R.id.text_name)).getText().toString())));

        row(list).performClick();
        Intent next = Screens.nextStarted(activity);
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        // The chat screen is addressed by the partner's id in the "userId" extra.
        assertEquals("3", next.getStringExtra("userId"));
    }

    @Test
    public void deletesAConversationFromItsMenu() throws Exception {
        UserConversationListActivity activity = Robolectric.buildActivity(UserConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserConversationListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.conversation_recycleView);
        assertTrue(Screens.waitFor(() -> row(list) != null));

        // A long press opens the activity's menuDialog, and text_menu2 is the entry that leads to
        // the confirm dialog. Its positive button performs the delete.
        row(list).performLongClick();
        activity.menuDialog.findViewById(R.id.text_menu2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Removal happens asynchronously, so the test waits until no held row shows the message.
        assertTrue(Screens.waitFor(() -> row(list) == null));
        // Passing false asks for the conversation without creating it, so null proves it is gone
        // from the SDK and not just from the list.
        assertNull(EMClient.getInstance().chatManager().getConversation("3", EMConversation.EMConversationType.Chat, false));
    }
}
