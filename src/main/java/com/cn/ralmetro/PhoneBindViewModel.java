/*
 * Runs a phone binding screen in two modes set by the "isChangeBind" extra. In change mode, the
 * user first verifies a code sent to the stored phone; after that succeeds, isPhoneBound is
 * cleared and the second step submits a new number and code through replacePhone. In bind mode the
 * screen starts at that second step and calls bindPhone with the number, a hashed password and a
 * code. One 60-second CodeCountDownTimer drives the resend countdown. During step one it writes to
 * codeText and isCodeEnabled; otherwise it writes to binding.tvTip. setBinding must run before any
 * click or timer tick, because they all read the binding's fields.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;
import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.ProfileBindActivityBinding;

import java.util.regex.Pattern;

import model.Result;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.Md5Utils;
import utils.NetworkUtils;

public class PhoneBindViewModel extends BaseViewModel {
    public ObservableBoolean isSubmitting; //是否提交
    /**
     * Fixed by start. In the second step it decides between replacePhone and bindPhone.
     */
    public ObservableBoolean isPhoneChangeMode; //当前验证手机号,验证码
    /**
     * True only during step one of change mode. It is cleared once the code for the stored phone
     * is verified.
     */
    public ObservableBoolean isPhoneBound; //是否绑定手机,验证码
    /**
     * Enables the step-one resend control. It is cleared while a request is in flight or the
     * countdown runs, and set again on failure or when the countdown finishes.
     */
    public ObservableBoolean isCodeEnabled;
    public ObservableField<String> codeText;
    private ProfileBindActivityBinding binding;
    private CodeCountDownTimer countDownTimer;
    private DataRepository repository;
    /**
     * Starts true, so the first toggle masks the text in etOldPhone.
     */
    private boolean passwordVisible = true; //密码是否显示

    public PhoneBindViewModel(DataRepository repository, Context mContext) {
        super(mContext);
        this.repository = repository;
        isSubmitting = new ObservableBoolean();
        isPhoneChangeMode = new ObservableBoolean();
        isPhoneBound = new ObservableBoolean();
        isCodeEnabled = new ObservableBoolean(true);
        codeText = new ObservableField<>();
        codeText.set(mContext.getString(R.string.get_cede));
    }

    @Override
    public void start() {
        // parseBoolean is true only for "true", ignoring case. A missing extra yields false, which
        // selects bind mode.
        boolean isChangeBind = Boolean.parseBoolean(getStringExtra("isChangeBind"));
        isPhoneChangeMode.set(isChangeBind);
        isPhoneBound.set(isChangeBind);

        // This sends a code to the stored phone only when isPhoneBound is true and a user is
        // logged in. In bind mode it does nothing.
        requestCode(null);
    }


    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    //切换密码显示
    public void togglePasswordVisibility(View view) {
        // A visible field gets masked and shows the eye icon. A masked field gets unmasked and
        // shows the closed-eye icon.
        if (passwordVisible) {
            ((ImageView) view).setImageResource(R.drawable.icon_eye);
            passwordVisible = false;
            binding.etOldPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordVisible = true;
            ((ImageView) view).setImageResource(R.drawable.icon_eye_close);
            binding.etOldPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Places the cursor at the end of the text after the transformation change.
        binding.etOldPhone.setSelection(binding.etOldPhone.getText().length());
    }


    //修改绑定手机，提交
    public void onSubmitClick(View view) {
        // In step one, etPhone holds the code. It is checked against the stored telephone with
        // type 4, the same type requestCode uses to send it. On success the countdown stops and
        // the screen moves to the second step.
        if (isPhoneBound.get()) {//提交验证码
            if (validateCode(binding.etPhone.getText().toString())) {
                repository.verifyNote(AppManager.getInstance().getUser().getTelephone(),
                        binding.etPhone.getText().toString(), 4, new DataCallback() {
                    @Override
                    public void onDataLoaded(Result result) {
                        showToast(result.getMessage());
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        isPhoneBound.set(false);
                    }

                    @Override
                    public void onDataNotAvailable(DataException throwable) {
                        if (!NetworkUtils.isConnected())
                            showToast(mContext.getString(R.string.exception_reload_net));
                        else
                            showToast(throwable.getMessage());
                    }
                });
            }
        } else {//提交新手机号和验证码
            // The second step needs etPassword to be exactly 11 characters and etVerifyCode to be
            // non-empty.
            if (validatePhone() && validateCode(binding.etVerifyCode.getText().toString())) {
                if (isPhoneChangeMode.get()) {// 修改手机
                    // Arguments in order: the stored telephone, the text of etPhone, the text of
                    // etPassword and the code.
                    repository.replacePhone(AppManager.getInstance().getUser().getTelephone(),
                            binding.etPhone.getText().toString(),
                            binding.etPassword.getText().toString(),
                            binding.etVerifyCode.getText().toString(),
                            new DataCallback() {
                        @Override
                        public void onDataLoaded(Result result) {
                            showToast(mContext.getString(R.string.change_success));
                            // The cached user's telephone becomes the etPassword text, the
                            // 11-character value checked by validatePhone.
                            AppManager.getInstance().getUser().setTelephone(binding.etPassword.getText().toString());
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                            ((BaseActivity) mContext).finish();

                        }

                        @Override
                        public void onDataNotAvailable(DataException throwable) {
                            if (!NetworkUtils.isConnected())
                                showToast(mContext.getString(R.string.exception_reload_net));
                            else
                                showToast(throwable.getMessage());
                        }
                    });
                } else {//绑定手机
                    // The password is checked only in bind mode. bindPhone receives the etPassword
                    // text and the MD5 hex digest of etOldPhone, not its plain text.
                    if (validatePassword()) {
                        repository.bindPhone(binding.etPassword.getText().toString(),
                                Md5Utils.md5Hex(binding.etOldPhone.getText().toString()),
                                binding.etVerifyCode.getText().toString(),
                                new DataCallback() {
                            @Override
                            public void onDataLoaded(Result result) {
                                showToast(mContext.getString(R.string.bind_success));
                                AppManager.getInstance().getUser().setTelephone(binding.etPassword.getText().toString());
                                // Bind results are reported as "action" on success and "fail" on
                                // failure.
                                EventReporter.reportBind("action");
                                if (countDownTimer != null)
                                    countDownTimer.cancel();
                                ((BaseActivity) mContext).finish();
                            }

                            @Override
                            public void onDataNotAvailable(DataException throwable) {
                                EventReporter.reportBind("fail");
                                if (!NetworkUtils.isConnected())
                                    showToast(mContext.getString(R.string.exception_reload_net));
                                else
                                    showToast(throwable.getMessage());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Second-step send: the code goes to the etPassword number with type 3. tvTip stays disabled
     * after success until the countdown finishes, and is enabled again at once on failure.
     */
    public void onSendCodeClick(View view) {//发送验证码
        if (validatePhone()) {
            showProgress(mContext.getString(R.string.title_loading), "");
            binding.tvTip.setEnabled(false);
            repository.sendVerifyCode(binding.etPassword.getText().toString(), 3, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    closeProgress();
                    binding.tvTip.setEnabled(false);
                    showToast(result.getMessage());
                    startCountDown();
                }

                @Override
                public void onDataNotAvailable(DataException throwable) {
                    closeProgress();
                    binding.tvTip.setEnabled(true);
                    if (!NetworkUtils.isConnected())
                        showToast(mContext.getString(R.string.exception_reload_net));
                    else
                        showToast(throwable.getMessage());
                }
            });
        }
    }

    //发送验证码
    public void requestCode(View view) {
        // Step one only. isCodeEnabled stays false until the request fails or the countdown ends.
        if (isPhoneBound.get() && AppManager.getInstance().getUser() != null) { //发送已经绑定手机的验证码
            showProgress(mContext.getString(R.string.title_loading), "");
            isCodeEnabled.set(false);
            repository.sendVerifyCode(AppManager.getInstance().getUser().getTelephone(), 4,
                    new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    closeProgress();
                    showToast(result.getMessage());
                    startCountDown();
                }

                @Override
                public void onDataNotAvailable(DataException throwable) {
                    closeProgress();
                    isCodeEnabled.set(true);
                    if (!NetworkUtils.isConnected())
                        showToast(mContext.getString(R.string.exception_reload_net));
                    else
                        showToast(throwable.getMessage());
                }
            });
        }
    }


    public void setBinding(ProfileBindActivityBinding binding) {
        this.binding = binding;
    }

    /***
     * 开始倒数计时
     */
    private void startCountDown() {
        // One timer is created and reused for later sends. Each start runs a fresh 60 seconds of
        // 1-second ticks.
        if (countDownTimer == null)
            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Only the length is checked, not the characters. A 10-character input is rejected, and any 11
     * characters pass.
     */
    private boolean validatePhone() {
        if (TextUtils.isEmpty(binding.etPassword.getText())) {
            showToast(mContext.getString(R.string.input_phone_number));
            return false;
        } else if (binding.etPassword.getText().length() != 11) {
            showToast(mContext.getString(R.string.phone_number_not_exist));
            return false;
        }
        return true;
    }

    /**
     * Any non-empty code passes. Its format is left to the server.
     */
    private boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            showToast(mContext.getString(R.string.input_code));
            return false;
        }
        return true;
    }

    /**
     * The pattern allows 6 to 26 ASCII letters or digits. "abc12" (5 characters) fails, "abc123"
     * passes, and any symbol or space fails.
     */
    private boolean validatePassword() {
        if (TextUtils.isEmpty(binding.etOldPhone.getText())) {
            showToast(mContext.getString(R.string.input_password));
            return false;
        } else if (!Pattern.compile("^[a-zA-Z0-9]{6,26}$").matcher(
                binding.etOldPhone.getText()).matches()) {
            showToast(mContext.getString(R.string.input_password_error));
            return false;
        }
        return true;
    }

    /**
     * The hint is empty when no one is logged in. Otherwise the stored telephone is formatted into
     * the resource string, and a null telephone becomes the text "null" through string
     * concatenation.
     */
    public String getCodeHint() {
        return AppManager.getInstance().getUser() == null ? "" : mContext.getString(R.string.send_phone_message,
                ""+ AppManager.getInstance().getUser().getTelephone());
    }



    /**
     * Inner class, so each tick reads the current isPhoneBound and updates the control for the
     * step the screen is on.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isPhoneBound.get()) {
                // Integer division truncates. 59500 ms left gives 59, formatted as "59秒" into the
                // resource string.
                codeText.set(mContext.getString(R.string.code_seconds_left, millisUntilFinished / 1000 + "秒"));
            } else {
                // In the second step, tvTip shows the bare seconds left in place of its label.
                binding.tvTip.setText(millisUntilFinished / 1000 + "秒");
            }

        }

        @Override
        public void onFinish() {
            // Puts back the get-code label and re-enables whichever control the current step uses.
            if (isPhoneBound.get()) {
                codeText.set(mContext.getString(R.string.get_cede));
                isCodeEnabled.set(true);
            } else {
                binding.tvTip.setText(mContext.getString(R.string.get_cede));
                binding.tvTip.setEnabled(true);
            }
        }
    }

}
