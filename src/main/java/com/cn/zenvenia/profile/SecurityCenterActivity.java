/*
 * Security center screen backed by a SecurityCenterViewModel. Activity results go to the Tencent
 * SDK together with the view model's QQ listener. They also go to the view model's weiboSsoHandler
 * when one exists, so either sign-in flow receives its result. Each resume runs onInit again and
 * closes any progress indicator, so the screen refreshes after returning from another screen.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.os.Bundle;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.SecurityCenterActivityBinding;
import com.tencent.tauth.Tencent;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;

public class SecurityCenterActivity extends BaseActivity {
    private SecurityCenterActivityBinding binding;
    private SecurityCenterViewModel viewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SecurityCenterViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_security_center_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, viewModel.qqListener);
        // The null check allows results to arrive before any weiboSsoHandler has been created.
        if (viewModel.weiboSsoHandler != null) {
            viewModel.weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onInit();
        closeProgress();
    }
}
