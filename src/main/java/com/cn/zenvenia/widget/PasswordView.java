/*
 * A vertical container holding a single masked EditText that fills its width. The typed text is
 * read back through getText().
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 密码输入框: the typed password is read with getText()
 */
public class PasswordView extends LinearLayout {

    private EditText mPasswordEdt;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPasswordEdt = new EditText(context);
        // The password variation combined with the text class makes the field mask the characters
        // as they are typed.
        mPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(mPasswordEdt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mPasswordEdt.getText().toString();
    }
}
