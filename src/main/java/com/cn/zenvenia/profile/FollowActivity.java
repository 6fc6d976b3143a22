/*
 * Shows a user's follow list in a paged recycler view. The user id and the isFansMode flag come
 * from the intent's userId and isFollow extras, and the first load starts at the end of onCreate.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.FollowActivityBinding;

import model.Injection;

public class FollowActivity extends BaseActivity {

    private FollowActivityBinding binding;
    private FollowListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new FollowListViewModel(Injection.provideProfileRepository(),this);
        binding = DataBindingUtil.setContentView(this,R.layout.profile_follow_activity);
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        // A missing userId extra becomes 0, and a missing isFollow extra becomes false.
        viewModel.setUserId(Long.valueOf(getIntent().getLongExtra("userId",0L)));
        viewModel.isFansMode.set(getIntent().getBooleanExtra("isFollow",false));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setLoadingMoreEnabled(true);
        viewModel.setBinding(binding);
        // loadData runs last, after the user id, the mode, the recycler view and the binding are
        // all set.
        viewModel.loadData();
    }
}
