/*
 * Password-change screen. onCreate binds a ResetPasswordViewModel to the layout and passes it the
 * binding. The screen closes itself when a screen it started returns the matching request and
 * result codes.
 */
package com.cn.ralmetro;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import base.BaseActivity;

import com.cn.ralmetro.databinding.ProfileModifyPasswordActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;

/**
 * 修改密码
 */
@Router("profile/modify_password")
public class ModifyPasswordActivity extends BaseActivity {

    private ProfileModifyPasswordActivityBinding binding;
    private ResetPasswordViewModel presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,getApplication());
        // The view model receives the profile repository and this activity.
        presenter = new ResetPasswordViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_modify_password_activity);
        binding.setModel(presenter);
        presenter.setBinding(binding);
    }

    /**
     * 请求码为1且结果码为2时退出该activity
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 回传的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other pair leaves the screen open. For example, request 1 with result 0, or request
        // 2 with result 2, does nothing.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
    }
}
