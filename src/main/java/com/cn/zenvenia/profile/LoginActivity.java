/*
 * Runs the login screen through a LoginPresenter bound to profile_login_activity. Results from
 * other activities are forwarded to the presenter's qqListener through the Tencent SDK, and also
 * to its ssoHandler. The screen closes itself on resume once a current user exists.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import theme.ThemeResources;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.ProfileLoginActivityBinding;
import com.tencent.tauth.Tencent;

import model.Injection;

import utils.ScreenUtils;
import utils.ViewUtils;

public class LoginActivity extends BaseActivity {

    private ProfileLoginActivityBinding binding;
    private LoginPresenter viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, ThemeResources.loginStatusBarColor);
        viewModel = new LoginPresenter(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_login_activity);
        // The translucent status setting is applied after setContentView, on top of the colour
        // that was set before it.
        ViewUtils.setTranslucentStatus(this, 0);
        binding.setPresenter(viewModel);
        viewModel.setBinding(binding);
        viewModel.onInit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so returning here after a login that set the current
        // user closes the screen.
        if(MyApplication.getInstance().getCurrentUser() != null){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, viewModel.qqListener);
        // ssoHandler may be null, so it receives the result only when the presenter has created
        // one.
        if(viewModel.ssoHandler != null){
            viewModel.ssoHandler.a(requestCode,resultCode,data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
