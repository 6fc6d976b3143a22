package com.android.lib.utilities;

import utils.Md5Utils;

/**
 * Passwords go to the server as the hex MD5 of the text.
 */
public class MD5Utils {

    public static String md5(String text) {
        return Md5Utils.md5Hex(text);
    }
}
