/*
 * Shows the app update screen. The AppVersion passed as the "appVersion" Serializable extra is
 * handed to an AppUpdatePresenter, which then becomes the layout's view model and receives the
 * binding. The version is set before the presenter is bound.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cn.ralmetro.databinding.ApkUpdateActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;

import model.AppVersion;
import model.Injection;

import utils.StatusBarUtils;


@Router("apk/update")
public class ApkUpdateActivity extends BaseActivity {
    private ApkUpdateActivityBinding binding;
    private AppUpdatePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, 0);

        presenter = new AppUpdatePresenter(Injection.provideProfileRepository(),this);

        binding = DataBindingUtil.setContentView(this, R.layout.profile_apk_update_activity);
        // When the extra is absent, getSerializableExtra returns null and that null is passed to
        // the presenter.
        presenter.setAppVersion((AppVersion)getIntent().getSerializableExtra("appVersion"));
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
    }
}
