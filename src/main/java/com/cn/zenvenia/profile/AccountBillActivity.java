/*
 * Shows two paged bill lists in tabs, recharge first and spending second. Each tab is an
 * AccountBillFragment with its own BillListViewModel, and only the recharge one has detailMode
 * set. The activity-level AccountBillViewModel is bound to the layout and has its months set up
 * before the tabs are built.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import theme.ThemeResources;

import base.BaseActivity;
import base.BaseFragmentPagerAdapter;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.AccountBillBinding;

import java.util.ArrayList;
import java.util.List;

import model.Injection;

public class AccountBillActivity extends BaseActivity {

    private AccountBillFragment rechargeFragment;
    private AccountBillFragment spendingFragment;

    private AccountBillViewModel viewModel;
    private AccountBillBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = new AccountBillViewModel(Injection.provideProfileRepository(),this);
        binding = DataBindingUtil.setContentView(this,R.layout.profile_account_bill_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
        binding.tabLayout.a(ThemeResources.tabTextColor,ThemeResources.tabSelectedTextColor);
        // Months are initialised before the tabs and their fragments are created.
        viewModel.initMonths();
        setupTabs();

    }

    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        rechargeFragment = new AccountBillFragment();
        BillListViewModel billListViewModel = new BillListViewModel(Injection.provideProfileRepository(), this);
        rechargeFragment.setViewModel(billListViewModel);
        // detailMode is the only difference between the two list view models.
        billListViewModel.detailMode.set(true);
        spendingFragment = new AccountBillFragment();
        BillListViewModel billListViewModel2 = new BillListViewModel(Injection.provideProfileRepository(), this);
        spendingFragment.setViewModel(billListViewModel2);
        // Fragments and titles are added in the same order, so index 0 is recharge and index 1 is
        // spending on both the pager and the tab bar.
        fragments.add(rechargeFragment);
        fragments.add(spendingFragment);
        titles.add(getString(R.string.recharge_bill));
        titles.add(getString(R.string.spending_bill));
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.setCurrentItem(0);
    }


}
