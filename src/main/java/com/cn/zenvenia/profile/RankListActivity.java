/*
 * Rank list screen. A RankListViewModel receives the recycler view and the binding. Load-more is
 * turned on with a vertical linear layout, and refresh starts the first load once setup is done.
 * The list loads only in onCreate, not on every resume.
 */
package com.cn.zenvenia.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ProfileRankListActivityBinding;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;

public class RankListActivity extends BaseActivity {

    private ProfileRankListActivityBinding binding;
    private RankListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new RankListViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_rank_list_activity);
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setLoadingMoreEnabled(true);
        viewModel.setBinding(binding);
        viewModel.refresh();
    }
}
