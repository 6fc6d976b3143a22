/*
 * Tests the one-to-one chat activity against a local test server and the Hyphenate chat client.
 * Setup starts the server, logs in as user 1 and deletes any conversation with user 2, so each
 * test starts with an empty history. Teardown logs out and stops the server. One test types and
 * sends a text, then checks the list, the stored conversation and the cleared input. The other
 * seeds the conversation with an image message and a text before opening the screen, and checks
 * that the screen still renders.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.cn.zenvenia.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;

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
 * The private chat with one user: its title is the partner's name from index.php?r=user/detail,
 * and a sent message goes into the conversation and shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = OldScreens.startServer();
        OldScreens.loginAs("1");
        // The true argument also deletes the stored messages, so the message count checked later
        // starts from zero.
        EMClient.getInstance().chatManager().deleteConversation("2", true);
    }

    @After
    public void tearDown() {
        OldScreens.logOutAndStop(server);
    }

    @Test
    public void sendsAMessageAndShowsIt() throws Exception {
        // The userId extra names the chat partner, user 2, whose details the screen fetches for
        // its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class).putExtra("userId", "2");
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
        // Waits for the partner's name, Tobin in the server's data for user 2, so loading has
        // finished before any typing.
        assertTrue(Screens.waitForText(activity, "Tobin"));

        ((EditText) activity.findViewById(R.id.mEditTextView)).setText("See you at the launch");
        // The send button takes the edit box's text as the message to user 2.
        activity.findViewById(R.id.mCommentBtn).performClick();

        assertTrue(Screens.waitForText(activity, "See you at the launch"));
        // Passing false for createIfNotExists means the conversation must already exist because of
        // the send.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation("2", EMConversation.EMConversationType.Chat, false);
        // Exactly one message shows the send was stored once, and that the delete in setUp left
        // nothing older.
        assertEquals(1, conversation.getAllMsgCount());
        // After sending, the input box is emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.mEditTextView)).getText().toString());
    }

    @Test
    public void opensAConversationThatHoldsAnImageMessage() throws Exception {
        // An incoming image message whose body is an empty anonymous EMMessageBody, so it carries
        // no image data for the screen to show.
        EMClient.getInstance().chatManager().sendMessage(new EMMessage(EMMessage.Type.IMAGE, EMMessage.Direct.RECEIVE,
                "2", "1", new EMMessageBody() { }));
        // A text message after the image gives the screen something readable to wait for.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("Got your picture", "2"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class).putExtra("userId", "2");
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();

        // Seeing this text shows the list was built past the image message.
        assertTrue(Screens.waitForText(activity, "Got your picture"));
    }
}
