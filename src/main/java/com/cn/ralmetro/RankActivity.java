/*
 * Ranking screen opened with a rank id and a period type. onCreate binds a RankVM, hands it the
 * binding and the list, and sets the period flag and gender filter from the route. It shows the
 * list without pull-to-refresh or paging. An app-bar offset listener tracks whether the header is
 * expanded, collapsed or in between, and hides the content layout only while fully collapsed. The
 * view model is started in onResume, not in onCreate.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import base.BaseActivity;

import com.cn.ralmetro.databinding.ProfileRankBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;
import utils.ScreenUtils;

/**
 * 排行榜
 */
@Router(value = "profile/rank/:rankId/:type", longParams = "rankId", stringParams = "type")
public class RankActivity extends BaseActivity {

    private ProfileRankBinding binding;
    private RankVM presenter;

    /**
     * The listener changes visibility only when the header enters a new state, so repeated offsets
     * within one state do nothing.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Starts as null, so the first offset event always counts as a state change.
     */
    private CollapsingToolbarLayoutState collapseState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        presenter = new RankVM(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_rank_activity);
        binding.setViewModel(presenter);
        presenter.setRankView(binding);
        presenter.setXRecyclerView(binding.rankList);
        binding.rankList.setLoadingMoreEnabled(false);
        binding.rankList.setPullRefreshEnabled(false);

        String type = getIntent().getStringExtra("type");
        // The route must supply type, because equals is called on it directly. isWeekRank becomes
        // true only when type equals "month"; any other value sets it to false.
        presenter.isWeekRank.set(type.equals("month"));
        // The route's rank id is passed on as the gender filter. A route without it gives 0.
        presenter.setFilterGender(getIntent().getLongExtra("rankId", 0));
        binding.rankList.setLoadingMoreEnabled(false);
        binding.rankList.setPullRefreshEnabled(false);

        binding.rankList.setLayoutManager(new LinearLayoutManager(this));
        // For example, with a total scroll range of 300 px, an offset of 0 is expanded, -300 is
        // collapsed and -120 is intermediate.
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset: 0 is fully expanded, and a magnitude reaching
                // the total scroll range is fully collapsed.
                if (verticalOffset == 0) {
                    if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        collapseState = CollapsingToolbarLayoutState.EXPANDED;
                    }

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                        // The content is hidden on entering the collapsed state and shown again
                        // when leaving it for the intermediate or expanded state.
                        binding.contentLayout.setVisibility(View.GONE);
                        collapseState = CollapsingToolbarLayoutState.COLLAPSED;
                    }

                } else {
                    if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // Coming from collapsed, the content is made visible again. Coming from
                        // expanded or the null start state, it is left as it was.
                        if (collapseState == CollapsingToolbarLayoutState.COLLAPSED) {
                            binding.contentLayout.setVisibility(View.VISIBLE);
                        }
                        collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because start runs here, the ranking reloads on every return to the screen, including
        // the first showing.
        presenter.start();
    }
}
