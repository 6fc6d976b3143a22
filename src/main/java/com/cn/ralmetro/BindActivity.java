/*
 * Shows the phone binding screen with a PhoneBindViewModel as view model. It tries to read the
 * device's own line number so that typed text can be compared with it. On Android M and later the
 * number is read only after READ_PHONE_STATE is granted through RxPermissions, and on older
 * versions it is read at once. A number longer than 11 characters is cut to its last 11, and a
 * text watcher on the password field checks each change against it and sets the view model's
 * isSubmitting flag.
 */
package com.cn.ralmetro;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cn.ralmetro.databinding.ProfileBindActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;

import io.reactivex.functions.Consumer;

import model.Injection;

import utils.DensityAdapter;


@Router("profile/bind")
public class BindActivity extends BaseActivity {
    private ProfileBindActivityBinding binding;
    private PhoneBindViewModel presenter;
    /**
     * Starts empty so the text watcher's equals check works before a number is read or when none
     * is; it is then replaced by getLine1Number's result, which may be null.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,this.getApplication());

        presenter = new PhoneBindViewModel(Injection.provideProfileRepository(),this);

        binding = DataBindingUtil.setContentView(this, R.layout.profile_bind_activity);
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
        presenter.start();

        // Runtime permission requests exist only from Android M; on older versions the permission
        // is granted at install, so the else branch reads the number directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.tbruyelle.rxpermissions2.RxPermissions rxPermission = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            rxPermission
                    .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean permission) throws Exception {
                            // The request emits true when READ_PHONE_STATE is granted and false
                            // when it is refused; a refusal leaves phoneNumber empty.
                            readPhoneNumber(permission);
                        }
                        public void readPhoneNumber(Boolean permission) {
                            if (permission) {
                                TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                phoneNumber = mTelephonyMgr.getLine1Number();

                                if (phoneNumber != null && !phoneNumber.equals("")) {
                                    if (phoneNumber.length() > 11) {
                                        // Keeps the last 11 characters; a 13-character number
                                        // keeps indices 2 to 12 and drops its first two
                                        // characters.
                                        phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error from the permission request goes to onPermissionError,
                            // which does nothing, so the screen stays open with phoneNumber still
                            // empty.
                            onPermissionError(throwable);
                        }
                        public void onPermissionError(Throwable throwable) {
                        }
                    });
        }else {
            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = mTelephonyMgr.getLine1Number();
            if (phoneNumber != null && !phoneNumber.equals("")) {
                if (phoneNumber.length() > 11) {
                    phoneNumber = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
                }
            }
        }

        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s.toString()) && s.toString().equals(phoneNumber)) {
                    presenter.isSubmitting.set(false);
                }else {
                    presenter.isSubmitting.set(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
