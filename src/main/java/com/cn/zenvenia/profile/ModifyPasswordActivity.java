/*
 * Shows the change-password form driven by a ModifyPasswordPresenter, and closes itself when a
 * screen it started returns the expected result.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileModifyPasswordActivityBinding;

import model.Injection;

public class ModifyPasswordActivity extends BaseActivity{

    private ProfileModifyPasswordActivityBinding binding;
    private ModifyPasswordPresenter viewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ModifyPasswordPresenter(Injection.provideProfileRepository(),this);
        binding = DataBindingUtil.setContentView(this,R.layout.profile_modify_password_activity);
        binding.setPresenter(viewModel);
        viewModel.setBinding(binding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 1 with result code 2 closes this screen; any other result
        // leaves it open.
        if(requestCode == 1){
            if(resultCode == 2) {
                finish();
            }
        }
    }
}
