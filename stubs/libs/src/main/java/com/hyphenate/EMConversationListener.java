// Stand-in for the Hyphenate chat SDK (com.hyphenate; its served build needs native libraries): conversation list changes.
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();
}
