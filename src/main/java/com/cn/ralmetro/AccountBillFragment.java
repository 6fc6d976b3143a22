/*
 * Inflates the bill list with load-more paging turned on. When a view model was handed in
 * beforehand through setViewModel, it also binds that view model, gives it the list and starts it.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.ralmetro.databinding.ProfileAccountBillFragmentBinding;

/**
 * One page of the bill: recharges or spending, as the view model's recharge flag says.
 */
public class AccountBillFragment extends BaseFragment {

    private ProfileAccountBillFragmentBinding binding;

    private AccountBillViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_account_bill_fragment, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);
        // setViewModel has to be called before the view is created, because only this method binds
        // the view model, passes it the list and starts it. A view model set afterwards is only
        // stored.
        if (viewModel != null) {
            binding.setViewModel(viewModel);
            viewModel.setXRecyclerView(binding.recyclerView);
            viewModel.start();
        }
        return binding.getRoot();
    }

    public void setViewModel(AccountBillViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
