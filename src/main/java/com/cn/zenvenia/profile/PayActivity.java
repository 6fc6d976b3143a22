/*
 * Recharge screen. It builds a RechargeViewModel, binds it to a three-column product grid and
 * takes the starting payment type from saved preferences. A static instance reference lets other
 * screens reach the view model while this activity exists; onCreate sets it and onDestroy clears
 * it. PayCallbackActivity uses it to set isProcessing after a payment result. On resume, a set
 * flag is cleared and the view model refreshes the user and finishes. The pay button is re-enabled
 * and the progress indicator is closed in either case.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfilePayActivityBinding;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;
import utils.SpUtils;

public class PayActivity extends BaseActivity {
    public static PayActivity instance;
    public RechargeViewModel viewModel;
    private ProfilePayActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        viewModel = new RechargeViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_pay_activity);
        binding.setViewModel(viewModel);
        binding.rvProducts.setLayoutManager(new GridLayoutManager(this, 3));
        // A stored type of 0 falls back to type 3, so 3 is the starting type whenever the stored
        // value is 0.
        int type = SpUtils.getInt(this, "rechargeType");
        if(type == 0){
            type = 3;
        }
        viewModel.payType.set(type);
        String tip = getIntent().getStringExtra("tip");
        if(!TextUtils.isEmpty(tip)) {
            binding.tvTip.setVisibility(View.VISIBLE);
            binding.tvTip.setText(tip);
        }
        viewModel.setBinding(binding);
        viewModel.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                // Only request code 1 carries a chosen type. If the result has no rechargeType
                // extra, the type falls back to 3, the same default as in onCreate.
                viewModel.payType.set(data.getIntExtra("rechargeType", 3));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.tvPay.setEnabled(true);
        if(viewModel.isProcessing){
            viewModel.isProcessing = false;
            viewModel.refreshUserAndFinish();
        }
        viewModel.closeProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
