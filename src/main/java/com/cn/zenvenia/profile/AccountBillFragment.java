/*
 * Hosts one bill list. The fragment inflates profile_account_bill_fragment, binds it to a
 * BillListViewModel that its owner supplies through setViewModel, and releases that view model's
 * subscriptions when the fragment is destroyed.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileAccountBillFragmentBinding;

public class AccountBillFragment extends Fragment {

    private ProfileAccountBillFragmentBinding binding;
    private BillListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_account_bill_fragment,container,false);
        // setViewModel must have been called before this point, since the view model is used here
        // without a null check.
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);
        // Each creation of the view starts a fresh load of the list.
        viewModel.refresh();
        return  binding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are released in onDestroy rather than onDestroyView, so they last past a
        // destroyed view until the fragment itself goes.
        viewModel.unSubscribe();
    }

    public void setViewModel(BillListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
