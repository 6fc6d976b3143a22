/*
 * Shows a feedback dialog with a text field, cancel and send buttons, and a spacer view below the
 * field that grows to the soft keyboard's height while the keyboard is up. The keyboard height is
 * read from SharedPreferences on create and saved there the first time a keyboard appears, so
 * later openings size the spacer from the stored value. Send posts the text to feedback/add and
 * shows a progress dialog until either callback closes it. The callback then toasts the outcome
 * and dismisses the dialog. The hide and show keyboard helpers act on the content field and do
 * nothing before the dialog view exists.
 */
package com.cn.zenvenia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.utilities.ProgressDialogUtils;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.FeedbackChatBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.SoftKeyBoardListener;
import com.cn.zenvenia.widget.KeyboardLayout;

public class FeedBackDialogFragment extends DialogFragment implements View.OnClickListener {

    private KeyboardLayout input_listener;
    private EditText content_feedback;
    private TextView cancel_feedback, send_feedback, view_input;

    private SharedPreferences sharefs;
    /**
     * The spacer's own LayoutParams object, edited in place and then set back on the view so it
     * lays out again.
     */
    private LinearLayout.LayoutParams params;
    /**
     * 0 means no height has been recorded yet; once a positive value is stored it is reused for
     * every later opening.
     */
    private int inputHeight; //键盘的高度

    /**
     * Creates the dialog without arguments; no state is passed in.
     */
    public static FeedBackDialogFragment getInstance() {
        FeedBackDialogFragment feedBackDialogFragment = new FeedBackDialogFragment();
        return feedBackDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the host activity's window for the keyboard instead of resizing it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );

        sharefs = getActivity().getSharedPreferences("feedback_dialog", Context.MODE_PRIVATE);
        // The key is absent until the first keyboard show, so the default 0 marks the height as
        // unknown.
        inputHeight = sharefs.getInt("feedback_input", 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_hastitle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feedback_dialog, null);

        input_listener = (KeyboardLayout) view.findViewById(R.id.input_listener);
        content_feedback = (EditText) view.findViewById(R.id.content_feedback);

        cancel_feedback = (TextView) view.findViewById(R.id.cancel_feedback);
        send_feedback = (TextView) view.findViewById(R.id.send_feedback);

        view_input = (TextView) view.findViewById(R.id.view_input);
        // The cast requires view_input's parent in the layout to be a LinearLayout.
        params = (LinearLayout.LayoutParams) view_input.getLayoutParams();

        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Both the back key and a tap outside close the dialog.
        dialog.setCanceledOnTouchOutside(true);
        // Asks for the keyboard to appear as soon as the dialog window shows, panning that window
        // rather than resizing it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // This listener only logs state codes; the spacer is sized by the SoftKeyBoardListener
        // that setInputViewHeight registers.
        input_listener.setOnkbdStateListener(onKybdsChangeListener);
        // A tap on the container itself dismisses the dialog, the same as cancel.
        input_listener.setOnClickListener(this);

        cancel_feedback.setOnClickListener(this);
        send_feedback.setOnClickListener(this);

        setInputViewHeight();

        return dialog;
    }

    /**
     * Sizes the spacer to the keyboard each time the listener reports it shown, and collapses the
     * spacer when the keyboard is hidden.
     */
    private void setInputViewHeight() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Only the first reported height is kept. If the first show reports 700 and a
                // later one reports 760, the spacer still gets 700 from inputHeight. commit writes
                // the value synchronously.
                if (inputHeight <= 0) {
                    sharefs.edit().putInt("feedback_input", height).commit();
                    inputHeight = height;
                }

                params.height = inputHeight;
                view_input.setLayoutParams(params);
                Log.i("onKeyBoard","keyBoardShow");
            }

            @Override
            public void keyBoardHide(int height) {
                // A height of 0 collapses the spacer, so the field drops back to the bottom of the
                // dialog.
                params.height = 0;
                view_input.setLayoutParams(params);
                Log.i("onKeyBoard","keyBoardHide");
            }
        });
    }

    KeyboardLayout.onKybdsChangeListener onKybdsChangeListener = new KeyboardLayout.onKybdsChangeListener() {
        @Override
        public void onKeyBoardStateChange(int state) {
            // Codes -3, -2 and -1 are logged as show, hide and init; any other value is ignored.
            switch (state) {
                case -3:
                    Log.i("onKeyBoard", "KEYBOARD_STATE_SHOW");
                    break;
                case -2:
                    Log.i("onKeyBoard", "KEYBOARD_STATE_HIDE");
                    break;
                case -1:
                    Log.i("onKeyBoard", "KEYBOARD_STATE_INIT");
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_listener:
                this.dismiss();
                break;

            case R.id.cancel_feedback:
                this.dismiss();
                break;

            case R.id.send_feedback:
                // The raw text is sent. Only an empty string is refused, so text made only of
                // spaces is still submitted.
                addFeedback(content_feedback.getText().toString());
                break;
        }
    }

    private void addFeedback(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "内容不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            VolleyRequest<RootBean<FeedbackChatBean>> volleyRequest = new VolleyRequest<>();
            volleyRequest.put("r", "feedback/add");
            volleyRequest.put("content", content);
            volleyRequest.put("type", 0);

            // The request is queued before showProgress runs, and both callbacks close the
            // progress dialog.
            volleyRequest.requestPost(getActivity(), FeedbackChatBean.class, new VolleyCallback<RootBean<FeedbackChatBean>>(getActivity()) {
                @Override
                public void onSuccess(RootBean<FeedbackChatBean> response) {
                    closeProgress();
                    // The answer can come after the screen turned or the dialog was closed, when
                    // getActivity() is null: the toast uses the context the request was sent from,
                    // and only a dialog still added is dismissed. It can also come after the user
                    // left the app, once the state is saved, so the dismiss allows state loss.
                    Toast.makeText(mContext, "反馈成功啦！", Toast.LENGTH_SHORT).show();
                    FeedbackChatBean results = response.getResults();
                    // Clears the field so the sent text is gone if the dialog is shown again.
                    content_feedback.setText("");
                    // Records a log entry for the successful send through LogManager.
                    LogBean logBean = new LogBean(getActivity(), "sf", "p", "l", "sff", "p", "a", "", 0);
                    LogManager.log(logBean);

                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    closeProgress();
                    // A failure dismisses the dialog just as success does, guarded the same way by
                    // isAdded.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                    Toast.makeText(mContext, "反馈失败啦，请再次尝试！", Toast.LENGTH_SHORT).show();
                }
            });
            showProgress("");
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Does nothing until onCreateDialog has found the field; the window token comes from the
        // field's application window.
        if (null != content_feedback) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive with no arguments reports whether the input method is active at all, so
            // hiding is skipped when it is not.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(content_feedback.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        if (null != content_feedback) {
            // Focus comes first because showSoftInput works on the focused view. SHOW_FORCED keeps
            // the keyboard up until it is hidden explicitly.
            content_feedback.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(content_feedback, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 切换软键盘
     */
    public void toggleKeyboard(){
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Delegates to ProgressDialogUtils with the host activity; addFeedback passes an empty
     * message.
     */
    public void showProgress(String msg) {
        ProgressDialogUtils.showProgressDialog(getActivity(), msg);
    }

    /**
     * Closes the progress dialog through ProgressDialogUtils without a handle to it; both request
     * callbacks call this first.
     */
    public void closeProgress() {
        ProgressDialogUtils.closeProgressDialog();
    }

}
