// Stand-in for the Hyphenate chat SDK (com.hyphenate; its served build needs native libraries): a message's content.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
