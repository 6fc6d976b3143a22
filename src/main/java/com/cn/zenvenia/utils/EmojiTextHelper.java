package com.cn.zenvenia.utils;

import android.content.Context;
import android.widget.EditText;

/**
 * Puts text holding face codes into an edit box (as text or as hint) with the faces drawn.
 */
public class EmojiTextHelper {

    private static EmojiTextHelper instance;

    private final CustomFaceUtils faceUtils;

    private EmojiTextHelper(Context context) {
        faceUtils = CustomFaceUtils.getInstance(context);
    }

    public static synchronized EmojiTextHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiTextHelper(context);
        }
        return instance;
    }

    public void setEmojiText(EditText editText, String text) {
        editText.setText(faceUtils.parseString(text, editText.getTextSize()));
        editText.setSelection(editText.getText().length());
    }

    public void setEmojiHint(EditText editText, String hint) {
        editText.setHint(faceUtils.parseString(hint, editText.getTextSize()));
    }
}
