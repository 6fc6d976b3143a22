/*
 * Follow list screen opened by a route that carries a user id and a list type. onCreate binds a
 * FollowListViewModel to the layout and passes it the list view, the user id and which tab to
 * show. It calls start only after the binding has been handed over.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import base.BaseActivity;

import com.cn.ralmetro.databinding.FollowActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;

@Router(value = "profile/follow/:userId/:type", longParams = "userId", stringParams = "type")
public class FollowActivity extends BaseActivity {

    private FollowActivityBinding binding;

    private FollowListViewModel presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        presenter = new FollowListViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_follow_activity);
        binding.setViewModel(presenter);
        presenter.setXRecyclerView(binding.recyclerView);
        // A route without userId leaves the default value of 0.
        presenter.setUserId(getIntent().getLongExtra("userId", 0));
        String type  = getIntent().getStringExtra("type");

        // Only the exact string "following" selects that tab. Any other value, or a missing extra,
        // sets it to false.
        presenter.followTab.set("following".equals(type));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging on scroll is enabled for this list.
        binding.recyclerView.setLoadingMoreEnabled(true);
        presenter.setBinding(binding);
        presenter.start();
    }
}
