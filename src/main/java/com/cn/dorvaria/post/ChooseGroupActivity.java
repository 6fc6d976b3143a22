/*
 * Lists groups for the user to pick, with ChooseGroupPresenter holding the choice in
 * selectedGroup. Paging and pull-to-refresh are both turned off, so the list loads without refresh
 * or load-more. Leaving the screen, by the system back key or the on-screen back button, posts the
 * selection as an RxEvent through AppManager.
 */
package com.cn.dorvaria.post;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import base.BaseActivity;

import com.cn.daltelor.core.AppManager;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ChooseGroupActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import rx.RxEvent;

@Router("community/choosegroup")
public class ChooseGroupActivity extends BaseActivity {
    public ChooseGroupActivityBinding binding;
    public ChooseGroupPresenter presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_group);
        presenter = new ChooseGroupPresenter(this, binding);
        presenter.setXRecyclerView(binding.recyclerView);
        binding.setPresenter(presenter);
        LinearLayoutManager manager = new LinearLayoutManager(ChooseGroupActivity.this);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        // The on-screen button goes through onBackPressed, so it posts the selection just like the
        // system back key.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseGroupActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Report the chosen group to subscribers.
        AppManager.getInstance().getDisposables().post(new RxEvent(84, presenter.selectedGroup.get()));
        finish();
    }
}
