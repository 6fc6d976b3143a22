/*
 * Two separate dialog mechanisms live here: showProgressDialog and closeProgressDialog pass
 * straight through to the library's ProgressDialogUtils, while the loading-dialog methods keep
 * their own dialog in a static field. showLoadingDialog closes any earlier loading dialog before
 * showing a new one, so at most one is tracked, and showDialog and dismissDialog are aliases of
 * that pair.
 */
package com.cn.zenvenia.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.lib.utilities.ProgressDialogUtils;

/**
 * Progress and loading dialogs: one shown at a time; the create methods hand back a dialog
 * for others (the share board) to show.
 */
public class DialogUtils {
    /**
     * The loading dialog on screen, or null once dismissed; only showLoadingDialog sets it.
     */
    private static Dialog loadingDialog;

    public static void showProgressDialog(Context context, String message) {
        ProgressDialogUtils.showProgressDialog(context, message);
    }

    public static void closeProgressDialog() {
        ProgressDialogUtils.closeProgressDialog();
    }

    public static Dialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        return createProgressDialog(context, message);
    }

    public static void showLoadingDialog(Context context, String message) {
        // The earlier dialog is closed first, so it is not left showing with no reference left to
        // close it by.
        dismissLoadingDialog();
        loadingDialog = createLoadingDialog(context, message);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window it belonged to is gone already
            }
            // Cleared even when dismiss threw, so the next call starts with nothing tracked.
            loadingDialog = null;
        }
    }

    public static void showDialog(Context context, String message) {
        showLoadingDialog(context, message);
    }

    public static void dismissDialog() {
        dismissLoadingDialog();
    }
}
