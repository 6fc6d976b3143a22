// Stand-in for the Hyphenate chat SDK (com.hyphenate; its served build needs native libraries): connection changes.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
