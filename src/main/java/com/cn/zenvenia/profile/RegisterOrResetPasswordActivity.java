/*
 * Register, log-in or password-reset screen backed by a LoginViewModel. The mode, a set-result
 * flag and a prefilled phone number are read from the launching intent. When isFromModifyPassword
 * is set, the screen reads the device's own line number, asking for the phone-state permission on
 * Android 6.0 and above. If that number matches the prefilled one, the screen switches to password
 * login, and a text watcher keeps the switch in step as the user edits the field. onResume closes
 * the screen once a user is signed in, except in reset mode.
 */
package com.cn.zenvenia.profile;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.LoginBinding;
import com.cn.zenvenia.application.MyApplication;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;
import theme.ThemeResources;
import utils.ScreenUtils;
import utils.ViewUtils;

public class RegisterOrResetPasswordActivity extends BaseActivity {

    private LoginBinding binding;
    LoginViewModel viewModel;
    private final int requestCode = 124;
    /**
     * Holds the line number as read, cut to its last 11 characters when it is long enough. It
     * stays empty until a read happens and may become null. The text watcher compares against its
     * value at typing time.
     */
    String phoneLine = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setStatusBarColor(this, ThemeResources.statusBarColor);
        viewModel = new LoginViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_register_or_reset_password_activity);
        ViewUtils.setStatusBarMode(this, 0);

        binding.setViewModel(viewModel);
        viewModel.isResetMode.set(getIntent().getBooleanExtra("isResetPassword", false));
        viewModel.shouldSetResult.set(getIntent().getBooleanExtra("isFromModifyPassword", false));
        String phoneNumber = getIntent().getStringExtra("phoneNumber");
        binding.phoneInput.setText(phoneNumber);
        // A missing phoneNumber extra leaves the field empty. An 11-character number moves focus to
        // the password field; otherwise the cursor goes to the end.
        if(phoneNumber != null && phoneNumber.length() == 11) {
            binding.passwordInput.requestFocus();
        }else if(phoneNumber != null){
            binding.phoneInput.setSelection(phoneNumber.length());
        }
        viewModel.setBinding(binding);
        // The device number is checked and the phone field watched only when the screen comes from
        // the modify-password flow.
        if (viewModel.shouldSetResult.get()) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] perms = {Manifest.permission.READ_PHONE_STATE};
                // Reads the device's own number once the permission is granted
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(perms)
                        .subscribe(granted -> {
                            if (granted) {
                                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                phoneLine = phoneMgr.getLine1Number();
                                // Device numbers of 11 or more characters are trimmed to their
                                // last 11 and compared here. For example, a 14-character number
                                // keeps characters 4 to 14.
                                if (phoneLine != null && !phoneLine.equals("") && phoneLine.length() >= 11) {
                                    phoneLine = phoneLine.substring(phoneLine.length() - 11, phoneLine.length());

                                    if (phoneLine != null && phoneLine.equals(phoneNumber)) {
                                        viewModel.isPasswordLogin.set(true);
                                    }
                                }
                            }
                        });

            } else {
                // Below API 23 the permission is granted at install, so the number is read right
                // away and goes through the same trim-and-compare steps.
                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                phoneLine = phoneMgr.getLine1Number();
                if (phoneLine != null && !phoneLine.equals("") && phoneLine.length() >= 11) {
                    phoneLine = phoneLine.substring(phoneLine.length() - 11, phoneLine.length());

                    if (phoneLine != null && phoneLine.equals(phoneNumber)) {
                        viewModel.isPasswordLogin.set(true);
                    }
                }
            }
            binding.phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only an exact match with phoneLine turns password login on. Any other text,
                    // including an empty field, turns it off.
                    if (!TextUtils.isEmpty(s.toString()) && s.toString().equals(phoneLine)) {
                        viewModel.isPasswordLogin.set(true);
                    } else {
                        viewModel.isPasswordLogin.set(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Once a user is signed in, this screen closes on resume, unless it is resetting a
        // password.
        if(MyApplication.getInstance().getCurrentUser() != null && !viewModel.isResetMode.get()){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
