/*
 * Registers a new account from a phone number, an SMS verification code and a password. The
 * get-code button posts to the SMS endpoint and, when the reply's code is 0, starts a 60-second
 * countdown on a background thread whose ticks reach the UI through mHandler. The register button
 * checks the input, posts the account with the MD5 of the password, then stores the returned user
 * and routes onward by the key_action extra. Both buttons are enabled only while the phone field
 * has text. onDestroy interrupts the countdown and drops queued handler messages, and onStop
 * cancels pending requests.
 */
package com.cn.zenvenia.activity;

import com.cn.ralmetro.LoginActivity;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.MD5Utils;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseTitleActivity implements
        View.OnClickListener {
    /**
     * Message codes for mHandler: countdown finished (100) and one tick (200).
     */
    public static final int CountDownCompleted = 100;
    public static final int CountDowning = 200;
    private EditText mRegisterUNameEdt, mRegisterIdentifyingCodeEdt,
            mRegisterPassWordEdt;
    private ImageView RegisterPwd_ShowAndClose, registerBack;
    private Button mRegisterGetCodeBtn, mRegisterBtn;
    /**
     * True while the password is masked. Each tap on the eye icon flips it.
     */
    private boolean PwdState = true;
    /**
     * Where to go after a successful registration, read from the "key_action" extra (default -1).
     * See handlerRegister.
     */
    private int action;
    /**
     * Background countdown thread, or null if no code has been sent yet.
     */
    private Thread mCountDownThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(RegisterActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownThread != null) {
            // Interrupting makes CountDownTask return without sending its completion message.
            mCountDownThread.interrupt();
        }
        // Removes queued countdown messages so none update the button after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        LogManager.unregisterActivity(RegisterActivity.this);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_register_update);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        mRegisterIdentifyingCodeEdt = (EditText) findViewById(R.id.mRegisterIdentifyingCodeEdt);
        mRegisterPassWordEdt = (EditText) findViewById(R.id.mRegisterPassWordEdt);
        mRegisterUNameEdt = (EditText) findViewById(R.id.mRegisterUNameEdt);
        mRegisterGetCodeBtn = (Button) findViewById(R.id.mRegisterGetCodeBtn);
        mRegisterBtn = (Button) findViewById(R.id.mRegisterBtn);
        RegisterPwd_ShowAndClose = (ImageView) findViewById(R.id.RegisterPwd_ShowAndClose);
        registerBack = (ImageView) findViewById(R.id.registerBack);
        mRegisterGetCodeBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        RegisterPwd_ShowAndClose.setOnClickListener(this);
        registerBack.setOnClickListener(this);
        mRegisterUNameEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Both buttons turn enabled with the active background as soon as the phone field
                // is non-empty, and turn disabled again when it is cleared. Length is checked
                // later on click.
                if (mRegisterUNameEdt.getText().toString().length() > 0) {
                    mRegisterGetCodeBtn.setEnabled(true);
                    mRegisterBtn.setEnabled(true);
                    mRegisterGetCodeBtn.setBackgroundResource(R.drawable.exist_bg);
                    mRegisterBtn.setBackgroundResource(R.drawable.exist_bg);
                } else {
                    mRegisterGetCodeBtn.setEnabled(false);
                    mRegisterBtn.setEnabled(false);
                    mRegisterGetCodeBtn.setBackgroundResource(R.drawable.btn_color);
                    mRegisterBtn.setBackgroundResource(R.drawable.btn_color);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initializeData() {
        super.initializeData();
        action = getIntent().getIntExtra("key_action", -1);
        setTitle("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRegisterBtn:
                doRegister();
                break;
            case R.id.mRegisterGetCodeBtn:
                // 发送验证码
                getCodeFromServer();
                break;
            case R.id.RegisterPwd_ShowAndClose:
                // Switching the transformation method moves the cursor, so each branch puts it
                // back at the end of the text.
                if (PwdState == true) {
                    RegisterPwd_ShowAndClose.setBackgroundResource(R.drawable.gb_psw);
                    PwdState = false;
                    mRegisterPassWordEdt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    mRegisterPassWordEdt.setSelection(mRegisterPassWordEdt
                            .getText().toString().length());
                } else {
                    RegisterPwd_ShowAndClose.setBackgroundResource(R.drawable.show_psw);
                    PwdState = true;
                    mRegisterPassWordEdt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    mRegisterPassWordEdt.setSelection(mRegisterPassWordEdt
                            .getText().toString().length());
                }
                break;
            case R.id.registerBack:
                finish();
                break;
        }
    }

    private void getCodeFromServer() {
        String username = mRegisterUNameEdt.getText().toString().trim();
        // Only the length is checked here: any 11 characters after trimming pass.
        if (username.length() != 11) {
            showToast("手机号码为11位!");
            return;
        }
        VolleyOnlyStringRequest<String> volleyStringRequest = new VolleyOnlyStringRequest<String>();
        volleyStringRequest.put("r", "system/sendNote");
        volleyStringRequest.put("sendType", 1);
        volleyStringRequest.put("telephone", username);
        volleyStringRequest.requestPost(this, String.class, new VolleyCallback<String>(this) {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 0 means the SMS was sent. The click listener is detached and the button
                    // disabled so no second request can start until the countdown completes.
                    if (code == 0) {
                        mRegisterGetCodeBtn.setOnClickListener(null);
                        mRegisterGetCodeBtn.setEnabled(false);
                        mRegisterGetCodeBtn.setText("60秒后重新获取");
                        // The countdown runs on its own thread and reaches the UI only through
                        // mHandler.
                        mCountDownThread = new Thread(new CountDownTask());
                        mCountDownThread.start();
                        showToast(jsonObject.getString("extraInfo"));
                    } else {
                        showToast(jsonObject.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Sleeps one second per tick and posts the remaining seconds. The first tick posts 59 and the
     * last posts 0, then a completion message follows. An interrupt ends the loop without sending
     * the completion message.
     */
    public class CountDownTask implements Runnable {
        private int countDownSize = 60;

        @Override
        public void run() {
            while (countDownSize != 0) {
                try {
                    Thread.sleep(1000);
                    countDownSize--;
                    Message msg = Message.obtain();
                    msg.what = RegisterActivity.CountDowning;
                    msg.arg1 = countDownSize;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
            mHandler.sendEmptyMessage(RegisterActivity.CountDownCompleted);
        }
    }

    /**
     * Runs on the thread that created it, which is the activity's, so button changes from the
     * countdown happen there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int currentDownSize = msg.arg1;
            switch (msg.what) {
                // Restores the label and state, and reattaches the click listener that was removed
                // when the code was sent.
                case CountDownCompleted:
                    mRegisterGetCodeBtn.setText("获取验证码");
                    mRegisterGetCodeBtn.setEnabled(true);
                    mRegisterGetCodeBtn.setOnClickListener(RegisterActivity.this);
                    break;
                case CountDowning:
                    mRegisterGetCodeBtn.setText(currentDownSize + "秒后重新获取");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 注册流行处理
     */
    private void doRegister() {
        String password = mRegisterPassWordEdt.getText().toString().trim();
        String username = mRegisterUNameEdt.getText().toString().trim();
        String identifyingCode = mRegisterIdentifyingCodeEdt.getText()
                .toString().trim();
        // Checks run in order: phone length, then password, then code, and only the first failure
        // is shown.
        if (username.length() != 11) {
            showToast("手机号码为11位!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(identifyingCode)) {
            showToast("验证码不能为空!");
            return;
        }
        VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<RootBean<UserBean>>();
        volleyRequest.put("r", "user/add");
        volleyRequest.put("username", username);
        volleyRequest.put("verifycode", identifyingCode);
        // The password is sent as its MD5 hash, not as typed text.
        volleyRequest.put("password", MD5Utils.md5(password));
        volleyRequest.requestPost(this, UserBean.class,
                new VolleyCallback<RootBean<UserBean>>(this) {

                    @Override
                    public void onSuccess(RootBean<UserBean> response) {
                        //日志
                        LogBean logBean = new LogBean(RegisterActivity.this,"plr","p","r","ph","p","h","",0);
                        LogManager.log(logBean);
                        UserBean result = response.getResults();

                        //注册成功,并且环信帐号是开启的
                        if (1 == result.getEnableEmChat()) {
                            EMClient.getInstance().login(result.getId(), "EM_CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调

                                @Override
                                public void onSuccess() {
                                    Log.i("login", "login =  ok! ");
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    Log.i("login", "login = onProgress:" + status);
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });
                        }
                        // The user is kept both in the application and in the local database
                        // before routing onward.
                        MyApplication.saveLoginUser(result);
                        UserBeanController.addOrUpdate(result);
                        closeProgress();
                        handlerRegister();

                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        closeProgress();
                    }
                });
        // The request is asynchronous, so the progress dialog opens after it is queued. Both
        // callbacks close it.
        showProgress("登录中...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending requests queued under the tags named like the two endpoints used here, so
        // their callbacks do not run on a stopped screen.
        MyApplication.getHttpQueues().cancelAll("system/sendNote");
        MyApplication.getHttpQueues().cancelAll("user/add");
    }

    private void handlerRegister() {
        // Actions 0 and 1 both open the information detail screen. Any value not listed, including
        // the default -1 and 2, falls through to the home screen.
        switch (action) {
            case 0:
                Log.i("handlerRegister", "handlerRegister");
                startActivity(new Intent(this, InformationDetailActivity.class));
                break;
            case 1:
                Log.i("handlerRegister", "handlerRegister");
                startActivity(new Intent(this, InformationDetailActivity.class));
                break;
            //在礼包详情
            case 3:
                startActivity(new Intent(this, PrizeDetailActivity.class));
                break;
            //消息中心
            case 4:
                startActivity(new Intent(this, ProfileNotifyCenterActivity.class));
                break;
            //在漫画详情
            case 5:
                // Uses the static instances of LoginActivity and ComicDetailActivity without null
                // checks, so both must be live when action is 5.
                LoginActivity.instance.finish();
                ComicDetailActivity.instance.doCollect(true);
                finish();
                break;
            //在漫画阅读页面
            case 6:
                // Same as action 5, except ComicScaleActivity.instance must be live; it saves
                // history and moves on.
                LoginActivity.instance.finish();
                ComicScaleActivity.instance.saveHistoryAddSkip();
                finish();
                break;
            //在我的页面
            case 7:

                // Closes any existing home and login screens, then reopens home at tab position 4
                // and finishes this screen.
                if (HomeActivity.instance != null)
                    HomeActivity.instance.finish();
                if (LoginActivity.instance != null)
                    LoginActivity.instance.finish();

                Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                intent.putExtra("initPosition", 4);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                startActivity(intent);

                finish();
                break;
                default:
                    startActivity(new Intent(this, HomeActivity.class));
        }
    }
}
