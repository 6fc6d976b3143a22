/*
 * Binds or changes the account's phone number. It reads the device's own line number, asking for
 * READ_PHONE_STATE at runtime on Android M and later. It sets the view model's isBound flag
 * whenever the number typed into phoneEdit matches that number, and isChangeMode comes from the
 * isChangeBind extra.
 */
package com.cn.zenvenia.profile;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileBindActivityBinding;

import model.Injection;

public class BindActivity extends BaseActivity{

    private BindPhoneViewModel viewModel;
    private ProfileBindActivityBinding binding;
    private final int requestCode = 124;
    /**
     * Stays empty until the line number is read, and becomes null if the telephony service reports
     * none; in both cases no typed text can match.
     */
    String phoneNumber = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new BindPhoneViewModel(Injection.provideProfileRepository(),this);
        binding = DataBindingUtil.setContentView(this,R.layout.profile_bind_activity);
        binding.setViewModel(viewModel);
        viewModel.isChangeMode.set(getIntent().getBooleanExtra("isChangeBind",false));
        viewModel.setBinding(binding);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this); // where this is an Activity instance
            rxPermissions
                    .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                    .subscribe(granted -> {
                        if (granted) {
                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            phoneNumber = tm.getLine1Number();
                            // Numbers longer than 11 characters keep only their last 11, so a
                            // prefixed number can match an 11-digit entry: a 14-character value
                            // keeps indices 3 to 13.
                            if (phoneNumber != null && !phoneNumber.equals("") && phoneNumber.length() > 11) {
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                            }
                        }
                    });
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = tm.getLine1Number();
            if (phoneNumber != null && !phoneNumber.equals("") && phoneNumber.length() > 11) {
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
            }
        }

        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only a non-empty entry equal to the device number sets isBound; every other
                // edit, including clearing the field, resets it to false.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().equals(phoneNumber)) {
                    viewModel.isBound.set(true);
                } else {
                    viewModel.isBound.set(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
