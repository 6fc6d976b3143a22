/*
 * Ranking list screen. onCreate binds a RankListVM to the layout and gives it the list view, which
 * has a vertical layout and scroll paging enabled. It hands the view model the binding and starts
 * it once all of that is in place.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import base.BaseActivity;

import com.cn.ralmetro.databinding.ProfileRankListActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;

/**
 * 排行榜列表
 */
@Router(value = "profile/rank")
public class RankListActivity extends BaseActivity {

    private ProfileRankListActivityBinding binding;

    private RankListVM presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        // The view model is created before the layout so it can be set on the binding immediately.
        presenter = new RankListVM(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_rank_list_activity);
        binding.setViewModel(presenter);
        presenter.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging on scroll is turned on for this list.
        binding.recyclerView.setLoadingMoreEnabled(true);
        presenter.setRankListView(binding);
        // start comes last, after the view model holds both the list and the binding.
        presenter.start();
    }
}
