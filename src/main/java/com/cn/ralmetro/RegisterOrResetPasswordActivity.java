/*
 * Runs one screen for two routes, register and reset password, and binds its layout to a
 * RegisterViewModel. Intent extras set the model's flags: the raw route URL decides resetPassword,
 * "isFromModifyPassword" decides needResult, and "phoneNumber" fills the confirm field. When
 * needResult is set, the device's own line number is read into systemPhoneNumber, and
 * passwordLogin is switched on while the confirm field matches it. The model is started only after
 * all flags and the binding are in place. On resume, a logged-in user outside reset mode leaves
 * the screen.
 */
package com.cn.ralmetro;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.ralmetro.databinding.RegisterOrResetPasswordBinding;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;

import io.reactivex.functions.Consumer;

import base.BaseActivity;

import model.Injection;

import utils.DensityAdapter;
import utils.ScreenUtils;
import utils.StatusBarUtils;

@Router({"profile/register", "profile/reset_password"})
public class RegisterOrResetPasswordActivity extends BaseActivity {

    private RegisterOrResetPasswordBinding binding;
    private RegisterViewModel viewModel;

    // Starts empty and holds the device line number once read, cut to its last 11 characters when
    // it is long enough. It is compared both with the prefilled number and with the confirm field
    // as the user types.
    private String systemPhoneNumber = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        viewModel = new RegisterViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_register_or_reset_password_activity);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        binding.setViewModel(viewModel);
        // Reset mode is chosen when the raw route URL contains the formatted reset-password page
        // URL. Any other route, such as profile/register, leaves resetPassword as it was.
        if (getIntent().getStringExtra(Routers.KEY_RAW_URL).contains(PageUtils.getInstance().getFormatUrl(PageCode.RESET_PASSWORD))) {
            viewModel.resetPassword.set(true);
        }

        // The extra is a string, so only text that Boolean.parseBoolean reads as "true" (in any
        // case) turns needResult on. A missing extra gives false.
        boolean isFromModifyPassword = Boolean.parseBoolean(
                getIntent().getStringExtra("isFromModifyPassword"));
        viewModel.needResult.set(isFromModifyPassword);

        final String phoneNumber = getIntent().getStringExtra("phoneNumber");
        binding.confirmInput.setText(phoneNumber);
        // An 11-character number moves focus to the account field. A number of any other length
        // keeps the confirm field in focus, with the cursor after its last character.
        if (phoneNumber != null && phoneNumber.length() == 11) {
            binding.accountInput.requestFocus();
        } else if (phoneNumber != null) {
            binding.confirmInput.setSelection(phoneNumber.length());
        }
        viewModel.setBinding(binding);

        if (viewModel.needResult.get()) {
            // From API 23, READ_PHONE_STATE must be granted at run time, so the number is read
            // only after the request succeeds. On older versions it is read straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    TelephonyManager manager = (TelephonyManager) RegisterOrResetPasswordActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                                    systemPhoneNumber = manager.getLine1Number();

                                    // 只比较本机号码的后 11 位
                                    if (systemPhoneNumber != null && !systemPhoneNumber.equals("") && systemPhoneNumber.length() >= 11) {
                                        // A 14-character value keeps its last 11, from index 3
                                        // onward. Null, empty or values of fewer than 11 characters
                                        // are kept as read and not compared here.
                                        systemPhoneNumber = systemPhoneNumber.substring(
                                                (systemPhoneNumber.length() - 11), systemPhoneNumber.length());
                                        if (systemPhoneNumber != null && systemPhoneNumber.equals(phoneNumber)) {
                                            viewModel.passwordLogin.set(true);
                                        }
                                    }
                                }

                            }
                        }, new Consumer<Throwable>() {
                            // A failed request is swallowed, so passwordLogin and
                            // systemPhoneNumber keep their current values.
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            } else {
                TelephonyManager manager = (TelephonyManager) RegisterOrResetPasswordActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                systemPhoneNumber = manager.getLine1Number();

                if (systemPhoneNumber != null && !systemPhoneNumber.equals("") && systemPhoneNumber.length() >= 11) {
                    systemPhoneNumber = systemPhoneNumber.substring(
                            (systemPhoneNumber.length() - 11), systemPhoneNumber.length());
                    if (systemPhoneNumber != null && systemPhoneNumber.equals(phoneNumber)) {
                        viewModel.passwordLogin.set(true);
                    }
                }
            }

            // Keeps passwordLogin in step with typing. It is true only while the confirm field is
            // non-empty and equals systemPhoneNumber exactly, and false otherwise.
            binding.confirmInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!TextUtils.isEmpty(charSequence.toString())
                            && charSequence.toString().equals(systemPhoneNumber)) {
                        viewModel.passwordLogin.set(true);
                    } else {
                        viewModel.passwordLogin.set(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        viewModel.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate. A logged-in user in register
        // mode therefore closes the screen at once, while reset mode always stays open.
        if (viewModel.isLogined() && !viewModel.resetPassword.get()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
