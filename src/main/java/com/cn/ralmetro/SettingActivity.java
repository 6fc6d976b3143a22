/*
 * Shows the settings screen. The layout is bound before the UserSettingViewModel is built, because
 * the model takes the binding in its constructor. The model is started once in onCreate, and each
 * resume calls its onPushPermissionResumed.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cn.ralmetro.databinding.ProfileSettingBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;

import utils.DensityAdapter;

@Router("profile/setting")
public class SettingActivity extends BaseActivity {

    private ProfileSettingBinding binding;
    private UserSettingViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        binding = DataBindingUtil.setContentView(this, R.layout.profile_setting_activity);
        viewModel = new UserSettingViewModel(this, binding);
        binding.setViewModel(viewModel);
        viewModel.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onPushPermissionResumed();
    }

}
