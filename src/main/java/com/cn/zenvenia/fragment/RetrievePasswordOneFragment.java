/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, and
 * submits the number and code for checking. The get-code path posts to the server and, on success,
 * locks its button and starts a 60-second CountDownTask thread. That thread's per-second messages
 * are turned into button text by mHandler, which re-enables the button at the end. The next path
 * posts the phone and code and, when they are accepted, stores both on the hosting activity and
 * advances to its next fragment. onStop cancels both request routes, and onDestroyView stops the
 * countdown and clears pending messages.
 */
package com.cn.zenvenia.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.RetrievePasswordActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.LoginOutRoot;

/*****************
 *
 * 找回密码－１
 *
 *****************/
public class RetrievePasswordOneFragment  extends BaseImageloaderSupportFragment implements View.OnClickListener {

    /**
     * Message what codes for mHandler: 200 for a tick and 100 for completion. The two values only
     * need to differ.
     */
    public static final int CountDowning=200;
    public static final int CountDownCompleted=CountDowning-100;

    //下一步按钮
    private Button mRetrieveNextBtn;

    //获取验证码按钮
    private Button mRetrieveGetCodeBtn;

    //验证码文本输入框
    private EditText mRetrieveCodeEdt;

    //手机号码文本框
    private EditText mRetrievePhoneEdt;

    //倒记时线程
    private Thread mCountDownThread;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile_retrieve_password_one;
    }

    @Override
    public void initializeView(View convertView) {

        mRetrieveNextBtn = (Button) convertView.findViewById(R.id.mRetrieveNextBtn);
        mRetrieveGetCodeBtn = (Button) convertView.findViewById(R.id.mRetrieveGetCodeBtn);
        mRetrieveCodeEdt = (EditText) convertView.findViewById(R.id.mRetrieveCodeEdt);
        mRetrievePhoneEdt = (EditText) convertView.findViewById(R.id.mRetrievePhoneEdt);

        mRetrieveNextBtn.setOnClickListener(this);
        mRetrieveGetCodeBtn.setOnClickListener(this);

        // Enabling depends only on whether the phone field is non-empty; the length is checked
        // later, in getCodeFromServer. Typing during a countdown re-enables the get-code button,
        // which is why the success path also removes its click listener.
        mRetrievePhoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = mRetrievePhoneEdt.getText().toString().length();
                if(count>0){
                    mRetrieveNextBtn.setEnabled(true);
                    mRetrieveGetCodeBtn.setEnabled(true);
                    mRetrieveNextBtn.setBackgroundResource(R.drawable.exist_bg);
                    mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.exist_bg);
                }else{
                    mRetrieveNextBtn.setEnabled(false);
                    mRetrieveGetCodeBtn.setEnabled(false);
                    mRetrieveNextBtn.setBackgroundResource(R.drawable.btn_color);
                    mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.btn_color);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRetrieveGetCodeBtn://获取验证码

                 getCodeFromServer();

                break;

            case R.id.mRetrieveNextBtn:

                requetNextFromServer();

                break;

        }
    }

    /**************
     * 校验验证码
     *
     **************/
    private void requetNextFromServer() {

        // The phone is sent as typed while the code is trimmed. No length check is done on this
        // path.
        final String phone = mRetrievePhoneEdt.getText().toString();
        final String code = mRetrieveCodeEdt.getText().toString().trim();

        VolleyStringRequest<LoginOutRoot> volleyStringRequest = new VolleyStringRequest<>();
        volleyStringRequest.put("r","user/checkVerifycode");
        volleyStringRequest.put("username", phone);
        volleyStringRequest.put("verifycode", code);
        volleyStringRequest.requestPost(getActivity(), LoginOutRoot.class, new VolleyCallback<LoginOutRoot>(getActivity()) {

            @Override
            public void onSuccess(LoginOutRoot response) {
                int responseCode = response.getCode();
                // Code 0 means the server accepted the pair. Both values are stored on the hosting
                // activity, which must be a RetrievePasswordActivity, before nextFragment(3) moves
                // on.
                if(responseCode==0){
                    ((RetrievePasswordActivity)getActivity()).put("username", phone);
                    ((RetrievePasswordActivity)getActivity()).put("verifycode", code);

                    ((RetrievePasswordActivity)getActivity()).nextFragment(3);
                }else{
                    showToast(response.getError());
                }


                // The dialog opened after queuing is closed on both the success and failure paths.
                ProgressDialogUtils.closeProgressDialog();
            }

            @Override
            public void onFailure(VolleyError error) {

                ProgressDialogUtils.closeProgressDialog();
            }
        });

        // Shown after the request is queued; both callbacks close it.
        ProgressDialogUtils.showProgressDialog(getActivity(), "");
    }

    /**************
     * 去服务器获取获取验证码
     *
     **************/
    private void getCodeFromServer() {


        // Ignores calls while the button is disabled, for example when the phone field is empty.
        if(!mRetrieveGetCodeBtn.isEnabled()){
            return ;
        }

        String phone = mRetrievePhoneEdt.getText().toString();

        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11) {

            showToast("请输入11位数手机号码");

        } else {

            // The thread is created up front but started only when the server confirms the SMS.
            // With a non-zero code or a failure it is never started, and onFailure does nothing.
            final Thread thread = new Thread(new CountDownTask());

            VolleyStringRequest<LoginOutRoot> volleyStringRequest = new VolleyStringRequest<>();
            volleyStringRequest.put("r","system/sendNote");
            volleyStringRequest.put("sendType", 2);//2 找回密码
            volleyStringRequest.put("telephone", phone);
            volleyStringRequest.requestPost(getActivity(), LoginOutRoot.class, new VolleyCallback<LoginOutRoot>(getActivity()) {

                @Override
                public void onSuccess(LoginOutRoot response) {

                    int code = response.getCode();

                    if(code==0){

                        // Removing the listener as well as disabling the button blocks taps even
                        // if the text watcher re-enables the button mid-countdown.
                        mRetrieveGetCodeBtn.setOnClickListener(null);
                        mRetrieveGetCodeBtn.setEnabled(false);
                        mRetrieveGetCodeBtn.setText("60秒后重新获取");
                        mRetrieveGetCodeBtn.setEnabled(false);
                        mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.btn_color);


                        // Kept so that onDestroyView can interrupt it.
                        mCountDownThread = thread;
                        thread.start();

                    }else{
                        showToast(response.getError());
                    }

                }

                @Override
                public void onFailure(VolleyError error) {

                }
            });

        }
    }


    /************
     * 倒记时线程
     ************/
    public class CountDownTask implements Runnable{

        /**
         * Seconds left. Each task instance counts down once.
         */
        private int countDownSize = 60;

        @Override
        public void run() {
            // Each pass sleeps one second, then posts the new count, so 59, 58 ... 0 appear on the
            // button. The completed message then restores the button after about 60 seconds.
            while (countDownSize != 0){
                try {

                    Thread.sleep(1000);
                    countDownSize--;
                    Message message = Message.obtain();
                    message.what = CountDowning;
                    message.arg1 = countDownSize;
                    // This runs on a worker thread, so the button text is changed through mHandler
                    // rather than here.
                    mHandler.sendMessage(message);

                } catch (InterruptedException e) {
                    // Interruption ends the task without posting completion, so the button stays
                    // disabled.
                    e.printStackTrace();
                    return;
                }
            }

            mHandler.sendEmptyMessage(CountDownCompleted);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getHttpQueues().cancelAll("user/checkVerifycode");
        MyApplication.getHttpQueues().cancelAll("system/sendNote");
    }

    @Override
    public void onDestroyView() {
        // Interrupting stops the sleeping countdown, and clearing the handler drops ticks already
        // queued, so no message reaches views being torn down.
        if (mCountDownThread != null) {
            mCountDownThread.interrupt();
            mCountDownThread = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Created with the no-argument Handler constructor, so it runs messages on the thread that
     * builds the fragment. arg1 carries the seconds left and is ignored on completion.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            final int currentDownSize = msg.arg1;
            switch (msg.what){

                case CountDowning:

                    mRetrieveGetCodeBtn.setText(currentDownSize + "秒后重新获取");
                    break;

                case CountDownCompleted:

                    // Restores the label, listener, enabled state and background that the SMS
                    // success path changed.
                    mRetrieveGetCodeBtn.setText("获取验证码");
                    mRetrieveGetCodeBtn.setEnabled(true);
                    mRetrieveGetCodeBtn.setOnClickListener(RetrievePasswordOneFragment.this);
                    mRetrieveGetCodeBtn.setEnabled(true);
                    mRetrieveGetCodeBtn.setBackgroundResource(R.drawable.exist_bg);
                    break;
            }
        }
    };
}
