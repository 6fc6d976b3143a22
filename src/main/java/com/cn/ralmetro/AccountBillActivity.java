/*
 * Shows the bill screen as two tabs, recharge and spending. Each tab is an AccountBillFragment
 * with its own AccountBillViewModel. A BillMonthPresenter drives the screen's own bindings and is
 * started before the pager is built, so its start runs before any tab fragment exists. The pager
 * always opens on the recharge tab.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.cn.ralmetro.databinding.ProfileAccountBillActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;
import base.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

import model.Injection;

import utils.DensityAdapter;


/**
 * 我的账单
 */
@Router(stringParams = {"type"},value = {"profile/account/bill/:type"})
public class AccountBillActivity extends BaseActivity {
    private ProfileAccountBillActivityBinding binding;
    private BillMonthPresenter presenter;
    private AccountBillFragment rechargeFragment,spendingFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,this.getApplication());

        presenter = new BillMonthPresenter(Injection.provideProfileRepository(),this);

        binding = DataBindingUtil.setContentView(this, R.layout.profile_account_bill_activity);
        binding.setViewModel(presenter);
        // The presenter is both the layout's view model and the holder of the binding, and it
        // receives both before start runs.
        presenter.setBinding(binding);

        //设置tip的颜色
        binding.tabLayout.setTabTextColors(-1258291201, -1);

        presenter.start();

        setupViewPager();
    }

    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        // The two fragments differ only in the recharge flag: it is set true on the recharge view
        // model and left untouched on the spending one.
        rechargeFragment = new AccountBillFragment();
        AccountBillViewModel bilViewModel = new AccountBillViewModel(Injection.provideProfileRepository(),this);
        rechargeFragment.setViewModel(bilViewModel);
        bilViewModel.recharge.set(true);

        spendingFragment = new AccountBillFragment();
        AccountBillViewModel spendingViewModel = new AccountBillViewModel(Injection.provideProfileRepository(),this);
        spendingFragment.setViewModel(spendingViewModel);


        // FragmentPageAdapter gets fragments and titles as parallel lists, so both must be added
        // in the same order: index 0 is recharge and index 1 is spending.
        fragmentList.add(rechargeFragment);
        fragmentList.add(spendingFragment);

        titleList.add(getString(R.string.recharge_bill));
        titleList.add(getString(R.string.spending_bill));

        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(),fragmentList,titleList);
        binding.viewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's pages, so it has to run after
        // setAdapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.setCurrentItem(0);
    }

}
