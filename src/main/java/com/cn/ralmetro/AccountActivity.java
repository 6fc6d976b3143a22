/*
 * Shows the account screen reached through the "profile/account" route and binds its layout to an
 * AccountPresenter. The presenter is built once in onCreate, but its start is called in onResume,
 * so it runs on first display and again each time the screen returns to the front.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cn.ralmetro.databinding.ProfileAccountActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;

import utils.DensityAdapter;


@Router("profile/account")
public class AccountActivity extends BaseActivity {
    private ProfileAccountActivityBinding binding;
    private AccountPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,this.getApplication());

        presenter = new AccountPresenter(this);

        binding = DataBindingUtil.setContentView(this, R.layout.profile_account_activity);
        binding.setViewModel(presenter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
