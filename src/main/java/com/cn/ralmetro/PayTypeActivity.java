/*
 * Payment-type screen. onCreate binds a RechargeTypeVM to the layout, hands it the binding and
 * then starts it.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import base.BaseActivity;

import com.cn.ralmetro.databinding.PayTypeActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;

@Router("pay/paytype")
public class PayTypeActivity extends BaseActivity {

    private PayTypeActivityBinding binding;

    private RechargeTypeVM presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,getApplication());
        // The view model is built before the layout so it can be attached to the binding
        // immediately. start runs only after the view model holds the binding.
        presenter = new RechargeTypeVM(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_pay_type_activity);
        binding.setViewModel(presenter);
        presenter.setRechargeView(binding);
        presenter.start();
    }
}
