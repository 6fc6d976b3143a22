/*
 * Recharge screen reached through the route "profile/account/recharge", built on a
 * RechargeViewModel bound to profile_pay_activity. onCreate takes the pay type from saved
 * preferences and shows an optional tip. A result for request 1 can change the pay type. onResume
 * re-enables the pay button and, if a payment was started, asks the view model to refresh the user
 * and finish.
 */
package com.cn.daltelor;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import base.BaseActivity;

import com.cn.daltelor.binding.ProfilePayActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;
import utils.PrefsUtils;

@Router("profile/account/recharge")
public class PayActivity extends BaseActivity {
  /**
   * Static reference to the live instance, set in onCreate and cleared in onDestroy, so it is null
   * once the screen is gone.
   */
  public static PayActivity instance;
  private ProfilePayActivityBinding binding;
  public RechargeViewModel presenter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DensityAdapter.adaptDensity(this, getApplication());
    instance = this;

    presenter = new RechargeViewModel(Injection.provideProfileRepository(), this);
    binding = DataBindingUtil.setContentView(this, R.layout.profile_pay_activity);
    binding.setViewModel(presenter);
    binding.productList.setLayoutManager(new GridLayoutManager(this, 3));
    int targetType = PrefsUtils.getInt(this, "rechargeType");
    // A stored 0 falls back to pay type 2, the same default used for an activity result without
    // the extra.
    targetType = targetType == 0 ? 2 : targetType;
    presenter.payType.set(targetType);

    String tip = getIntent().getStringExtra("tip");
    // The tip text keeps its layout visibility unless the caller passed a non-empty "tip" extra.
    if(!TextUtils.isEmpty(tip)){
      binding.tipText.setVisibility(View.VISIBLE);
      binding.tipText.setText(tip);
    }

    // The binding is handed to the view model before start().
    presenter.setBinding(binding);
    presenter.start();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 with RESULT_OK updates the pay type; if "rechargeType" is absent, the
    // value 2 is used.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        presenter.payType.set(data.getIntExtra("rechargeType", 2));
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    binding.payButton.setEnabled(true);
    // The flag is cleared before refreshing, so a later return to this screen does not repeat the
    // refresh.
    if(presenter.payInProgress){
      presenter.payInProgress = false;
      presenter.refreshUserAndFinish();
    }
    presenter.closeProgress();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    instance = null;
  }
}
