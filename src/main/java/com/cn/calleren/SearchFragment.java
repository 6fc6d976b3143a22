/*
 * Shows one result tab: a paged, pull-to-refresh result list and a suggestion list, both driven by
 * the SearchResultModel set before the view is created. onCreateView hands the model its list and
 * binding, which the model needs before it can bind anything, and lays out both lists according to
 * the type. SearchActivity reads and writes the needsReload flag so that each tab loads once per
 * keyword.
 */
package com.cn.calleren;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import binding.LayoutManagers;

import com.cn.daltelor.core.AppManager;
import com.cn.calleren.databinding.SearchFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchFragment extends BaseFragment {

    private SearchResultModel model;
    private SearchFragmentBinding binding;
    /**
     * Starts as true, so a tab that has never loaded counts as stale.
     */
    private boolean needsReload = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.search_fragment, container, false);
        binding.searchList.setLoadingMoreEnabled(true);
        binding.searchList.setPullRefreshEnabled(true);
        // Without a model the layout is returned unbound and unwired.
        if (model != null) {
            binding.setViewModel(model);
            model.setXRecyclerView(binding.searchList);
            model.setFragmentBinding(binding);
            // Comics use three columns with a divider on the result list; novels and posts use
            // single-column lists.
            if (model.getType() == 1) {
                binding.searchList.setLayoutManager(LayoutManagers.gridLayout(3).create(binding.searchList));
                Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.diviver);
                XRecyclerView.DividerItemDecoration dividerItem = binding.searchList.new DividerItemDecoration(dividerDrawable);
                binding.searchList.addItemDecoration(dividerItem);
                binding.resultList.setLayoutManager(LayoutManagers.gridLayout(3).create(binding.resultList));
            } else {
                if (model.getType() == 2) {
                    // The cast requires searchList's parent to be a LinearLayout. This params
                    // object belongs to searchList, so the top margin of 48 scaled by
                    // AppManager.scaleWidth applies to searchList, and the same object is then
                    // given to resultList.
                    android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) binding.searchList.getLayoutParams();
                    layoutParams.topMargin = AppManager.scaleWidth(48);
                    binding.resultList.setLayoutParams(layoutParams);
                }
                binding.searchList.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }

        return binding.getRoot();
    }

    public void setModel(SearchResultModel viewModel) {
        this.model = viewModel;
    }

    public void setNeedsReload(boolean reload) {
        this.needsReload = reload;
    }

    public boolean isNeedsReload() {
        return this.needsReload;
    }

}
