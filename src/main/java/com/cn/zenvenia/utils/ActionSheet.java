/*
 * Builder collects the titles, the touch-outside flag and the listener. It packs the first two
 * kinds into arguments and shows a new sheet. onCreateDialog builds a vertical column of plain
 * buttons from those arguments and pins the window to the bottom at full width. isCancel starts
 * true and is cleared only by the other buttons, so onDismiss can tell the listener how the sheet
 * was closed.
 */
package com.cn.zenvenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cn.zenvenia.R;

/**
 * A sheet of buttons that rises from the bottom of the screen: the other buttons (index 0 up)
 * and a cancel button under them. Picking a button, the cancel button or (when allowed) a touch
 * outside closes it; the listener hears of the click and then of the dismissal, with isCancel
 * false only when one of the other buttons closed it. The button text colour comes from the
 * host's theme (ActionSheetStyleIOS7).
 */
public class ActionSheet extends DialogFragment {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    /**
     * A plain field set only by Builder.show. A sheet that the framework creates again starts with
     * no listener and reports nothing.
     */
    private ActionSheetListener listener;
    /**
     * Stays true for the cancel button, the back key and an outside touch; only an other-button
     * click sets it to false.
     */
    private boolean isCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        // Reads actionSheetTextColor from the host's theme and falls back to blue when the
        // attribute is not set.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.actionSheetTextColor});
        int textColor = a.getColor(0, Color.BLUE);
        // The TypedArray must be recycled once the colour has been read.
        a.recycle();

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        // A null title array gives a sheet with only the cancel button.
        for (int i = 0; titles != null && i < titles.length; i++) {
            // A final copy of i, because the click listener needs a fixed index for each button.
            final int index = i;
            panel.addView(button(context, titles[i], textColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before dismiss, so the later onDismiss call reports false.
                    isCancel = false;
                    if (listener != null) {
                        // The listener hears the click before it hears the dismissal.
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            }));
        }
        // The cancel button leaves isCancel true. A null title gives it empty text.
        panel.addView(button(context, args.getString(ARG_CANCEL_TITLE), textColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        Dialog dialog = new Dialog(context);
        // No title bar, so the button panel fills the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE));
        // Bottom gravity and a full-width, content-high window make the dialog sit at the bottom
        // like a sheet.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static Button button(Context context, String title, int textColor, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(title);
        button.setTextColor(textColor);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, whatever caused it, so the listener hears each dismissal once.
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        /**
         * The context is not kept; only the fragment manager is needed to show the sheet.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds and shows a new sheet with the current settings under the tag
         * "actionSheet". The touch-outside flag is false unless it was set.
         */
        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
