/*
 * Login screen with a transparent status bar, backed by a LoginViewModel that is bound to the
 * layout. Results from third-party authorisation screens come back through onActivityResult. They
 * are forwarded to the Tencent SDK and, when one exists, to the view model's SSO handler. Each
 * time the screen resumes, it closes itself if the view model reports a logged-in user.
 */
package com.cn.ralmetro;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import base.BaseActivity;

import com.cn.ralmetro.databinding.ProfileLoginActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;
import com.tencent.tauth.Tencent;

import model.Injection;

import utils.DensityAdapter;
import utils.ScreenUtils;
import utils.StatusBarUtils;

@Router("profile/login")
public class LoginActivity extends BaseActivity {

    private LoginViewModel presenter;

    private ProfileLoginActivityBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,getApplication());
        ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        presenter = new LoginViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_login_activity);
        StatusBarUtils.setColor(this,Color.TRANSPARENT);
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, so coming back from an authorisation screen after a
        // successful login closes this screen.
        if (presenter.isLogined()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Tencent.onActivityResultData together with the view model's
        // qqListener. The SSO handler is called only when the view model has created one.
        Tencent.onActivityResultData(requestCode, resultCode, data, presenter.qqListener);
        if (presenter.ssoHandler != null) {
            presenter.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
