// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): its log helper, writing to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
