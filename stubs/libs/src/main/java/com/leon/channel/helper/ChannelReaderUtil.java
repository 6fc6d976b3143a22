// Stand-in for VasDolly's channel reader (com.leon.channel, not served): reads the channel written into the APK.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {

    /**
     * The channel is a value a packaging tool writes into the APK's signing block; no build here writes one, so
     * there is none to read.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
