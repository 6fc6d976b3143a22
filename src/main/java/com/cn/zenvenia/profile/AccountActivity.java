/*
 * Shows the wallet screen: a WalletViewModel built on the profile repository drives the
 * profile_account_activity layout, and the balance is fetched again on every resume.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileWalletBinding;

import model.Injection;

public class AccountActivity extends BaseActivity {

    private WalletViewModel viewModel;
    private ProfileWalletBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new WalletViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_account_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the balance each time the user comes
        // back to this screen.
        viewModel.loadBalance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode  == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with a fade-out; the key event is still passed on to the
            // superclass afterwards.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
