/*
 * A RelativeLayout that reports the soft keyboard's state by watching the bottom edge it is given
 * on each layout pass. The largest bottom seen so far is taken as the full height; a smaller
 * bottom means the keyboard is showing, and a return to the full height means it was hidden. The
 * listener receives one of the three negative constants as an int.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the comment input screens. Tells its listener when the soft keyboard shrinks it
 * (shown) or gives the height back (hidden).
 */
public class KeyboardLayout extends RelativeLayout {

    public static final byte KEYBOARD_STATE_SHOW = -3;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_INIT = -1;

    /**
     * Set on the first layout. The first layout only records the height and sends INIT.
     */
    private boolean mHasInit;
    private boolean mHasKeyboard;
    /**
     * The largest bottom coordinate seen so far. It can grow but never shrinks.
     */
    private int mHeight;

    private onKybdsChangeListener mListener;

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the listener before the first layout, or its INIT callback is lost.
     */
    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            // Example: the first layout gives b = 1920, so mHeight is 1920. The keyboard then
            // gives b = 1100, and mHeight stays 1920.
            mHeight = mHeight < b ? b : mHeight;
        }
        // With 1920 > 1100, SHOW is sent. It is sent again on each layout pass while b stays below
        // the full height.
        if (mHasInit && mHeight > b) {
            mHasKeyboard = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        // HIDE is sent only after a SHOW, once b is back at the full height, for example 1920
        // again.
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
