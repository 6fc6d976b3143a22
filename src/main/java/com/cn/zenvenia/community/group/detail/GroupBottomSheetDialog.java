/*
 * A bottom sheet dialog whose peek height and window height can be set before or after it is
 * created. Until onCreate has run, the setters only store their values; after that, each setter
 * applies its value at once. A callback on the sheet's behavior dismisses the dialog when the
 * sheet is swiped hidden, then resets the sheet to collapsed.
 */
package com.cn.zenvenia.community.group.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cn.zenvenia.R;

public class GroupBottomSheetDialog extends BottomSheetDialog {
    private Window window;
    private BottomSheetBehavior behavior;
    private int peekHeight;
    private int height;

    /**
     * Becomes true in onCreate. Before that the sheet view may not exist yet, so the apply calls
     * wait until then.
     */
    private boolean created;

    public GroupBottomSheetDialog(Context context) {
        super(context);
        window = getWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        applyPeekHeight();
        applyHeight();
        attachCallback();
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (created) {
            applyPeekHeight();
        }
    }

    public void setHeight(int height) {
        this.height = height;
        if (created) {
            applyHeight();
        }
    }

    private void applyPeekHeight() {
        // A value of zero or less means unset and is skipped; nothing is applied either when the
        // sheet view cannot be found.
        if (peekHeight > 0 && findBehavior() != null) {
            behavior.setPeekHeight(peekHeight);
        }
    }

    private void applyHeight() {
        if (height > 0) {
            // The window takes the full width and the given height and is pinned to the bottom of
            // the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private BottomSheetBehavior findBehavior() {
        // The behavior is looked up once and cached. If the sheet view is absent, the field stays
        // null and the next call tries the lookup again.
        if (behavior == null) {
            View view = window.findViewById(R.id.design_bottom_sheet);
            if (view == null) {
                return null;
            }
            behavior = BottomSheetBehavior.from(view);
        }
        return behavior;
    }

    private void attachCallback() {
        if (findBehavior() != null) {
            behavior.setBottomSheetCallback(bottomSheetCallback);
        }
    }

    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Resetting to collapsed after dismissing means that if this same dialog
                        // is shown again, it opens collapsed rather than hidden.
                        dismiss();
                        BottomSheetBehavior.from(view).setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };
}
