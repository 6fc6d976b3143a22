/*
 * Settings screen. It creates a SettingsViewModel with the profile repository, sets it as the
 * layout's data-binding variable and passes it the binding. All further behaviour is left to the
 * view model and the layout.
 */
package com.cn.zenvenia.profile;

import android.os.Bundle;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileSettingBinding;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;

public class SettingActivity extends BaseActivity {

    private ProfileSettingBinding binding;
    private SettingsViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SettingsViewModel(Injection.provideProfileRepository(),this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_setting_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
    }
}
