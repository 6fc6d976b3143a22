// Stand-in for the Hyphenate chat SDK (com.hyphenate; its served build needs native libraries): the black list.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * The black list is kept on the chat server, and there is none: the local list stays empty and
 * every server request fails.
 */
public class EMContactManager {
    public static final int ERROR_NOT_CONNECTED = 2;

    public List<String> getBlackListUsernames() {
        return new ArrayList<>();
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        throw new HyphenateException(ERROR_NOT_CONNECTED, "not connected to a chat server");
    }

    public void addUserToBlackList(String userName, boolean both) throws HyphenateException {
        throw new HyphenateException(ERROR_NOT_CONNECTED, "not connected to a chat server");
    }

    public void removeUserFromBlackList(String userName) throws HyphenateException {
        throw new HyphenateException(ERROR_NOT_CONNECTED, "not connected to a chat server");
    }
}
