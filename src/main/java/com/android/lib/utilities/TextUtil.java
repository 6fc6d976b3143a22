package com.android.lib.utilities;

public class TextUtil {

    /**
     * True for text that holds more than blanks and is not the word "null".
     */
    public static boolean isValidate(String text) {
        return text != null && text.trim().length() > 0 && !"null".equals(text.trim());
    }
}
