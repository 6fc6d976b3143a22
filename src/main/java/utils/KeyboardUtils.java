/*
 * Shows and hides the soft keyboard through InputMethodManager, and tests whether a touch counts
 * as outside an EditText by comparing event coordinates with the view's window position.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public static void showKeyboard(EditText mEditText) {
        if (mEditText == null)
            return;

        // The field is made focusable and focused first, since the input method shows only for the
        // focused view.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * 关闭软键盘
     */
    public static void hideKeyboard(Context context) {
        // Only an Activity with a focused view is handled; any other context, or no focus, returns
        // quietly.
        if (context == null || !(context instanceof Activity)
                || ((Activity) context).getCurrentFocus() == null)
            return;

        try {
            View currentFocus = ((Activity) context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) currentFocus.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭软键盘
     */
    public static void hideKeyboard(View view) {
        // A view not attached to a window has no token, and hiding needs the token of the window
        // that holds the keyboard.
        if (view == null || view.getWindowToken() == null)
            return;

        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 点击输入框外面的区域
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        boolean isOutside = false;

        // Null or non-EditText views always report false.
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);

            int left = location[0], top = location[1], bottom = top
                    + view.getHeight(), right = left + view.getWidth();

            // Example: a field with top 200 and height 100 (bottom 300). A touch at y 500, x 10
            // takes the first branch and is not outside. A touch at y 150 fails both tests and
            // counts as outside.
            if (event.getX() < ScreenUtils.getScreenWidth()
                    && event.getY() > top) {
                isOutside = false;
            } else if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                isOutside = false;
            } else {
                isOutside = true;
            }
        }

        return isOutside;
    }

}
