/*
 * Backs the change-password screen. It shows two password fields with show/hide toggles, and its
 * submit validates both values, MD5-hashes them and sends them through repository.updatePassword.
 * A forgot-password link opens the reset page for a result. On success the server's message is
 * shown and the activity finishes. On failure the screen stays open with a network or server
 * message. mContext must be an AppCompatActivity, because the back and submit handlers cast it.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.ralmetro.databinding.ProfileModifyPasswordActivityBinding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.Result;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.Md5Utils;
import utils.NetworkUtils;

public class ResetPasswordViewModel extends BaseViewModel {

    private ProfileModifyPasswordActivityBinding binding;

    public ObservableBoolean newPasswordVisibleState = new ObservableBoolean();
    public ObservableBoolean confirmPasswordVisibleState = new ObservableBoolean();

    private boolean isNewPasswordVisible;
    private boolean isConfirmPasswordVisible;

    private String lastPhone = "";

    private final DataRepository repository;

    public ResetPasswordViewModel(DataRepository repository,
                                  Context context) {
        this.repository = repository;
        mContext = context;
    }

    @Override
    public void start() {

    }

    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void onToggleNewPasswordClick(View view) {
        if (isNewPasswordVisible) {
            ((ImageView) view).setImageResource(R.drawable.icon_eye);
            isNewPasswordVisible = false;
            binding.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isNewPasswordVisible = true;
            ((ImageView) view).setImageResource(R.drawable.icon_eye_close);
            binding.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end so it stays after the text once the transformation changes.
        binding.confirmPasswordInput.setSelection(binding.confirmPasswordInput.getText().length());
    }

    public void onToggleConfirmPasswordClick(View view) {
        if (isConfirmPasswordVisible) {
            ((ImageView) view).setImageResource(R.drawable.icon_eye);
            isConfirmPasswordVisible = false;
            binding.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            isConfirmPasswordVisible = true;
            ((ImageView) view).setImageResource(R.drawable.icon_eye_close);
            binding.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Same cursor placement as the other toggle.
        binding.newPasswordInput.setSelection(binding.newPasswordInput.getText().length());
    }

    public void onSubmitClick(View view) {
        if (validateInputs()) {
            // Each field is hashed with MD5 before sending; confirmPasswordInput's hash is passed
            // first and newPasswordInput's second.
            repository.updatePassword(Md5Utils.md5Hex(binding.confirmPasswordInput.getText().toString()),
                                     Md5Utils.md5Hex(binding.newPasswordInput.getText().toString()),
                                     new DataCallback<String>() {
                        @Override
                        public void onDataLoaded(Result<String> result) {
                            // Shows the server's message text, then closes the screen.
                            showToast(result.getMessage());
                            ((AppCompatActivity) mContext).finish();
                        }

                        @Override
                        public void onDataNotAvailable(DataException error) {
                            // An offline failure shows the generic network text instead of the
                            // server message.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                showToast(mContext.getString(R.string.exception_reload_net));
                            } else {
                                showToast(error.getMessage());
                            }
                        }
                    });
        }
    }

    public void onForgotPasswordClick(View view) {
        // Needs a logged-in user, because getUser() is dereferenced for the phone number;
        // isFromModifyPassword=true is added to the query.
        String url = PageUtils.getInstance().getFormatUrl(PageCode.RESET_PASSWORD) + "?phoneNumber=" + AppManager.getInstance().getUser().getTelephone() + "&isFromModifyPassword=true";
        // Request code 1 identifies this launch when its result comes back.
        openUrlForResult(1, PageCode.RESET_PASSWORD,url);
    }

    private boolean validateInputs() {
        boolean isValid = true;
        // If either field is empty, one input_password toast is shown and no pattern check runs.
        if (TextUtils.isEmpty(binding.confirmPasswordInput.getText()) || TextUtils.isEmpty(binding.newPasswordInput.getText())) {
            isValid = false;
            showToast(mContext.getString(R.string.input_password));
        } else {
            // Allows 6 to 26 ASCII letters or digits, a wider range than the login screen's 6 to
            // 16. A 20-character alphanumeric password passes here, and both fields must match the
            // pattern, with one toast if either fails.
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,26}$");
            Matcher matcher = pattern.matcher(binding.confirmPasswordInput.getText());
            Matcher matcher1 = pattern.matcher(binding.newPasswordInput.getText());
            if (!matcher.matches() || !matcher1.matches()) {
                isValid = false;
                showToast(mContext.getString(R.string.input_password_error));
            }
        }
        return isValid;
    }

    public void setBinding(ProfileModifyPasswordActivityBinding binding) {
        this.binding = binding;
    }
}
