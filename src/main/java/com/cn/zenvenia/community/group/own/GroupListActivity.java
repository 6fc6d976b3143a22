/*
 * Shows the user's group list. onCreate builds the view model, whose constructor already starts
 * loading the first page. It then hands the view model the recycler view and binds it to the
 * layout. The toolbar back arrow finishes the activity.
 */
package com.cn.zenvenia.community.group.own;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityGroupListBinding;

public class GroupListActivity extends BaseActivity{

    private ActivityGroupListBinding binding;
    private GroupListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_list);
        viewModel = new GroupListViewModel(this);
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.setViewModel(viewModel);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the view model's subscriptions, such as the group-update listener added with
        // addSubscribe, so no bus events reach it after the screen is gone.
        viewModel.unSubscribe();
    }
}
