/*
 * Shows an app update screen for the AppVersion passed in the intent. The screen is bound to an
 * AppUpdateViewModel, which receives the version before the binding is attached.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileApkUpdateActivityBinding;

import model.AppVersion;
import model.Injection;

public class ApkUpdateActivity extends BaseActivity {

    private ProfileApkUpdateActivityBinding binding;
    private AppUpdateViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new AppUpdateViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this,R.layout.profile_apk_update_activity);
        // getSerializableExtra gives null when the appVersion extra is absent, and that null is
        // passed on as is.
        AppVersion appVersion = (AppVersion) getIntent().getSerializableExtra("appVersion");
        viewModel.setAppVersion(appVersion);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
    }
}
