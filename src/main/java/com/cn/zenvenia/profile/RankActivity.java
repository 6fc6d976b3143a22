/*
 * Rank screen for one user. A RankViewModel fills a recycler view that has both pull-to-refresh
 * and load-more turned off. The user id and the isComment flag come from the launching intent. The
 * view model receives the binding and the recycler view before any load, and reload runs on every
 * resume, so returning to the screen fetches the data again. An app bar offset listener keeps a
 * three-value toolbar state and changes the title's visibility only when that state changes.
 */
package com.cn.zenvenia.profile;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.RankActivityBinding;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import model.Injection;
import theme.ThemeResources;
import utils.ScreenUtils;

public class RankActivity extends BaseActivity {

    private RankActivityBinding binding;
    private RankViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setStatusBarColor(this, ThemeResources.statusBarColor);
        viewModel = new RankViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_rank_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);

        // The isComment extra, default false, sets isFemaleUser. A missing rankId gives a user id
        // of 0.
        viewModel.isFemaleUser.set(getIntent().getBooleanExtra("isComment", false));
        viewModel.setUserId(getIntent().getLongExtra("rankId", 0));
        binding.recyclerView.setLoadingMoreEnabled(false);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The toolbar state is tracked so views change only on transitions, not on every offset
        // callback. The title hides on full collapse and reappears when moving from collapsed to a
        // middle offset or straight to expanded.
        binding.appBar.a(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded. Offsets are zero or negative, so the bar is
                // fully collapsed when the absolute offset reaches the total scroll range. For
                // example, with a range of 300, an offset of -300 counts as collapsed and -120 as
                // intermediate.
                if (verticalOffset == 0) {
                    if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                        binding.toolbarTitle.setVisibility(View.VISIBLE);
                        toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        //添加处理折叠状态的方法
                        binding.toolbarTitle.setVisibility(View.GONE);
                        toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // Moving from expanded to the middle state changes nothing, because the
                        // title is already visible there.
                        if (toolbarState == CollapsingToolbarLayoutState.COLLAPSED) {
                            //添加折叠变为中间状态的方法
                            binding.toolbarTitle.setVisibility(View.VISIBLE);
                        }
                        toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.reload();
    }

    /**
     * Starts as null, so the first offset callback always records a state. For the expanded or
     * collapsed state, that first callback also sets the title's visibility.
     */
    private CollapsingToolbarLayoutState toolbarState;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,//展开
        COLLAPSED,//折叠
        INTERNEDIATE//中间
    }
}
