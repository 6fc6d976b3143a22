// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, not served): its holder of the application context (obfuscated name as the app imports it), set by TCAgent.init.
package com.tendcloud.tenddata;

import android.content.Context;

public class ab {
    public static Context mContext;
}
