/*
 * Inflates one profile tab through data binding and, when a view model has been supplied, hands it
 * the binding and recycler view and then starts it. setViewModel has to run before onCreateView,
 * or the tab gets a plain list layout with nothing attached. Load-more is switched on in both
 * cases.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.ralmetro.databinding.ProfileUserInfoFragmentBinding;

/**
 * One tab of a user's page: posts, images, comments or likes, as the view model's type says.
 */
public class UserInfoFragment extends BaseFragment {

    private ProfileUserInfoFragmentBinding binding;

    private UserInfoViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The false argument leaves attaching the root to the fragment manager, which adds the
        // view this method returns.
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_user_info_fragment, container, false);
        binding.recyclerView.setLoadingMoreEnabled(true);
        if (viewModel != null) {
            // Images (type 1) show in two columns, the other tabs as a list.
            if (viewModel.getType() == 1) {
                binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            binding.setViewModel(viewModel);
            viewModel.setXRecyclerView(binding.recyclerView);
            viewModel.setBinding(binding);
            // Start comes last, after the view model already holds the recycler view and binding.
            viewModel.start();
        } else {
            // Without a view model the list still needs a layout manager.
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return binding.getRoot();
    }

    /**
     * Only read in onCreateView, so a later call has no effect until the view is recreated.
     */
    public void setViewModel(UserInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
