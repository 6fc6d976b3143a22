/*
 * Hosts the category channel list. onCreateView inflates the layout, creates the
 * CategoryChannelListViewModel and attaches the recycler to it, then onViewCreated runs the first
 * load. This order matters, because the load callbacks use the recycler set in onCreateView.
 * getViewModel returns that model, and it is null before onCreateView.
 */
package com.cn.zalbevik.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.CategoryFragmentBinding;

import android.databinding.DataBindingUtil;

public class NovelCategoryFragment extends BaseFragment {
    private CategoryFragmentBinding binding;
    private CategoryChannelListViewModel viewModel;

    public static NovelCategoryFragment newInstance() {
        // An empty arguments bundle is attached; the fragment reads nothing from it.
        Bundle args = new Bundle();

        NovelCategoryFragment fragment = new NovelCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_category_fragment, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        viewModel = new CategoryChannelListViewModel(getActivity());
        binding.setViewModel(viewModel);
        // Load-more is turned off because the channel list comes in one request and its listener
        // ignores load-more.
        binding.recyclerView.setLoadingMoreEnabled(false);
        viewModel.setXRecyclerView(binding.recyclerView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.initData();
    }

    public CategoryChannelListViewModel getViewModel() {
        return viewModel;
    }
}
