/*
 * Hosts the user's group list, reachable through the community/myclubs route, with its content
 * driven by GroupListViewModel. The view model's event subscription lives exactly as long as this
 * activity.
 */
package com.cn.dorvaria.own;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ActivityGroupListBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;

@Router("community/myclubs")
public class GroupListActivity extends BaseActivity {

  private GroupListViewModel viewModel;
  private ActivityGroupListBinding binding;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_group_list);
    // Building the view model already starts the first page load, whose callback uses the recycler
    // view handed over on the next line.
    viewModel = new GroupListViewModel(this);
    viewModel.setXRecyclerView(binding.recyclerView);
    binding.setViewModel(viewModel);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The toolbar's up arrow simply closes this screen.
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Disposes the group-change subscription added in the view model's constructor, so events stop
    // reaching a destroyed screen.
    viewModel.unSubscribe();
  }
}
