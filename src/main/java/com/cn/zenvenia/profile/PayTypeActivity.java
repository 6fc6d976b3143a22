/*
 * Recharge type selection screen. It creates a RechargeTypeViewModel and sets it on the data-bound
 * layout. It then passes the binding to the view model and calls init only after that, so the view
 * model already has its views when it starts work.
 */
package com.cn.zenvenia.profile;

import android.os.Bundle;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfilePayTypeActivityBinding;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;

/**
 * 充值类型选择
 */
public class PayTypeActivity extends BaseActivity {

    private ProfilePayTypeActivityBinding binding;

    private RechargeTypeViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new RechargeTypeViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_pay_type_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
        viewModel.init();
    }
}
