// Stand-in for the Hyphenate chat SDK (com.hyphenate; its served build needs native libraries): conversations and sending.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations live in memory. There is no chat server, so a sent message is kept in its
 * conversation and then fails, reported on the main thread as the SDK reports it.
 */
public class EMChatManager {
    public static final int ERROR_NOT_CONNECTED = 2;

    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new ArrayList<>();
    private final List<EMConversationListener> conversationListeners = new ArrayList<>();

    /**
     * Empty here; the SDK loads stored conversations from its local database, while this stub
     * keeps them only in memory.
     */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String userName, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /**
     * deleteMessages is ignored; only the map entry is dropped.
     */
    public boolean deleteConversation(String userName, boolean deleteMessages) {
        return conversations.remove(userName) != null;
    }

    public void sendMessage(final EMMessage message) {
        getConversation(message.getUserName(), EMConversation.EMConversationType.Chat, true).addMessage(message);
        message.setStatus(EMMessage.Status.INPROGRESS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                message.setStatus(EMMessage.Status.FAIL);
                if (message.messageStatusCallback != null) {
                    message.messageStatusCallback.onError(ERROR_NOT_CONNECTED, "not connected to a chat server");
                }
            }
        });
    }

    /**
     * Stored but never called, as no message arrives in this stub.
     */
    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }
}
