/*
 * Each getInstance returns a new manager bound to the given context; AlertDialog.Builder needs a
 * context that can show windows, such as an Activity.
 */
package com.android.lib.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs: a title, a message, OK runs the listener, Cancel closes.
 */
public class DialogManager {
    private final Context context;

    private DialogManager(Context context) {
        this.context = context;
    }

    public static DialogManager getInstance(Context context) {
        return new DialogManager(context);
    }

    /**
     * Shows the dialog before returning it; OK dismisses it even with a null okListener, and
     * Cancel passes null so it only dismisses.
     */
    public AlertDialog createNormalDialog(String title, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
