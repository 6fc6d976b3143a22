/*
 * Shows a dialog that asks the user to log in, built from the arguments given to getInstance: a
 * message, two more strings, an action code and a layout type. Type 0 shows the login label and
 * type 1 hides it. The action code is copied into the public field when the dialog is built.
 * Cancel closes the dialog and, for action 6, first calls back into ComicScaleActivity. Confirm
 * closes it, records a log entry chosen by the action code, and opens LoginActivity with the same
 * code under key_action.
 */
package com.cn.zenvenia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.LoginActivity;
import com.cn.zenvenia.activity.ComicScaleActivity;
import com.cn.zenvenia.activity.PrizeDetailActivity;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;

public class GoLoginDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle keys used by getInstance; onCreateDialog reads only MESSAGE, plus the literal keys
     * type and key_action.
     */
    public static final String MESSAGE = "Message";
    public static final String CACEL = "cacel";
    public static final String COMMIT = "commit";

    /**
     * Holds -1 until onCreateDialog copies key_action in, and stays -1 if the type is neither 0
     * nor 1.
     */
    public int action = -1;

    /**
     * Sets type to 0, the layout that shows the login label.
     */
    public static GoLoginDialogFragment getInstance(String message,
                                                    String cacel, String commit, int action) {
        GoLoginDialogFragment goLoginDialogFragment = new GoLoginDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putString(CACEL, cacel);
        bundle.putString(commit, commit);
        bundle.putInt("key_action", action);

        bundle.putInt("type", 0); //默认设置type
        goLoginDialogFragment.setArguments(bundle);

        return goLoginDialogFragment;
    }

    /**
     * Takes the same arguments plus a type, which onCreateDialog checks against 0 and 1.
     */
    public static GoLoginDialogFragment getInstance(String message, String cacel, String commit, int action, int type) {
        GoLoginDialogFragment goLoginDialogFragment = new GoLoginDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putString(CACEL, cacel);
        bundle.putString(commit, commit);
        bundle.putInt("key_action", action);

        bundle.putInt("type", type);
        goLoginDialogFragment.setArguments(bundle);

        return goLoginDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be present, as both getInstance methods set them; a missing type reads as
        // 0.
        Bundle bundle = getArguments();
        int type = bundle.getInt("type", 0);

        Dialog dialog = new Dialog(getActivity(), R.style.TOLoginDialogStyle);

        if (type == 0) {
            action = bundle.getInt("key_action");

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_to_login, null);
            view.findViewById(R.id.cacelBtn).setOnClickListener(this);
            view.findViewById(R.id.commitBtn).setOnClickListener(this);

            ((TextView) view.findViewById(R.id.messageLabel)).setText(bundle.getString(MESSAGE));

            ((TextView) view.findViewById(R.id.messageLabel)).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) view.findViewById(R.id.loginLabel)).setTypeface(Typeface.DEFAULT_BOLD);

            dialog.setContentView(view);
            dialog.setCancelable(true);
            // The back key cancels the dialog, but taps outside it do not.
            dialog.setCanceledOnTouchOutside(false);
            // A transparent window background means only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        } else if (type == 1) {
            action = bundle.getInt("key_action");

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_to_login, null);
            view.findViewById(R.id.cacelBtn).setOnClickListener(this);
            view.findViewById(R.id.commitBtn).setOnClickListener(this);

            ((TextView) view.findViewById(R.id.loginLabel)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.messageLabel)).setText(bundle.getString(MESSAGE));

            ((TextView) view.findViewById(R.id.messageLabel)).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) view.findViewById(R.id.loginLabel)).setTypeface(Typeface.DEFAULT_BOLD);

            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.cacelBtn:
                if (action == 6) {
                    // Requires ComicScaleActivity.instance to be set whenever the action is 6.
                    ComicScaleActivity.instance.isBackToDetail();
                }
                dismiss();
                break;

            //登陆、注册
            case R.id.commitBtn:
                // The log entry for the action is built after dismiss, with the host activity as
                // context.
                dismiss();
                LogBean logBean;
                // Each logged code maps to fixed log fields. Codes 11 and 14, and any code not
                // listed, log nothing but still open the login screen.
                if (action == 8) {
                    logBean = new LogBean(getActivity(), "nl", "c", "r", "pl", "c", "r", "comment", 0);
                    LogManager.log(logBean);
                } else if (action == 5) {
                    logBean = new LogBean(getActivity(), "nl", "c", "r", "pl", "c", "r", "old_device_favorite", 0);
                    LogManager.log(logBean);
                } else if (action == 9) {
                    logBean = new LogBean(getActivity(), "nl", "c", "r", "pl", "c", "r", "reply", 0);
                    LogManager.log(logBean);
                } else if (action == 0) {
                    logBean = new LogBean(getActivity(), "nl", "m", "r", "pl", "m", "r", "comment", 0);
                    LogManager.log(logBean);
                } else if (action == 1) {
                    logBean = new LogBean(getActivity(), "nl", "m", "r", "pl", "m", "r", "reply", 0);
                    LogManager.log(logBean);
                } else if (action == 2) {
                    logBean = new LogBean(getActivity(), "nl", "m", "r", "pl", "m", "r", "", 0);
                    LogManager.log(logBean);
                } else if (action == 3) {
                    // Reads the prize id from PrizeDetailActivity.instance and parses it. That
                    // activity must exist and hold a numeric id, or parseInt throws.
                    logBean = new LogBean(getActivity(), "nl", "g", "r", "pl", "g", "r", "", Integer.parseInt(PrizeDetailActivity.instance.prizeId));
                    LogManager.log(logBean);
                } else if (action == 12) {
                    logBean = new LogBean(getActivity(), "nl", "i", "r", "pl", "i", "r", "comment", 0);
                    LogManager.log(logBean);
                } else if (action == 13) {
                    logBean = new LogBean(getActivity(), "nl", "i", "r", "pl", "i", "r", "reply", 0);
                    LogManager.log(logBean);
                } else if (action == 11) {
                    // 此操作不记录日志
                } else if (action == 8) {
                    logBean = new LogBean(getActivity(), "nl", "c", "r", "pl", "c", "r", "comment", 0);
                    LogManager.log(logBean);
                } else if (action == 14) {
                    // 此操作不记录日志
                } else if (action == 15) {
                    logBean = new LogBean(getActivity(), "nl", "c", "r", "pl", "c", "r", "insert", 0);
                    LogManager.log(logBean);
                } else if (action == 18) {
                    logBean = new LogBean(getActivity(), "nl", "u", "r", "pl", "u", "r", "", 0);
                    LogManager.log(logBean);
                }

                // The action code travels on to LoginActivity as key_action.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("key_action", action);
                startActivity(intent);
                // Called right after startActivity, so the slide-in from the bottom replaces the
                // default transition.
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
                break;

            default:
                break;
        }
    }


}
