/*
 * Hosts the security-center screen and binds it to a SecurityCenterViewModel. Activity results are
 * forwarded to the third-party login callbacks held by the model: the Tencent SDK receives them
 * with the model's qqAuthListener, and ssoHandler receives them when it is set. Each resume
 * restarts the model and closes any progress indicator.
 */
package com.cn.ralmetro;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cn.ralmetro.databinding.ProfileSecurityCenterBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;

import model.Injection;

import utils.DensityAdapter;

@Router("profile/security_center")
public class SecurityCenterActivity extends BaseActivity {

    private ProfileSecurityCenterBinding binding;
    private SecurityCenterViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        viewModel = new SecurityCenterViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_security_center_activity);
        binding.setViewModel(viewModel);
        viewModel.setCallback(binding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result goes to the Tencent SDK first. The ssoHandler is null until the model
        // creates it, so it is only called once it exists.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, intent, viewModel.qqAuthListener);
        if (viewModel.ssoHandler != null) {
            viewModel.ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.start();
        closeProgress();
    }
}
