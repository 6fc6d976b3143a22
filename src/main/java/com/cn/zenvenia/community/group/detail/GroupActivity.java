/*
 * Shows a group's detail screen: a collapsing toolbar, an info panel and a post list with
 * pull-to-refresh and load-more. onCreate sets up the list, creates GroupViewModel with the
 * binding, hands it the list and then binds it as the layout's view model. While the list is
 * scrolling, a scroll listener hides the info panel on upward moves and shows it on downward
 * moves, using slideOut and slideIn. Menu and lifecycle calls go to the same view model.
 */
package com.cn.zenvenia.community.group.detail;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.dorvaria.databinding.ActivityGroupBinding;

import utils.ScreenUtils;

public class GroupActivity extends BaseActivity {
    private ActivityGroupBinding binding;
    private GroupViewModel presenter;
    private boolean isScrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, 0);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setLoadingMoreEnabled(true);
        
        // The view model reads the group id from this activity's intent and starts loading in its
        // constructor. setXRecyclerView comes next so that load callbacks can complete the list's
        // refresh and load-more.
        presenter = new GroupViewModel(this, binding);
        presenter.setXRecyclerView(binding.recyclerView);

        binding.setViewModel(presenter);

        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        binding.collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, counts as scrolling.
                // onScrolled reacts only while this flag is set, so scroll callbacks that fire
                // while the list is idle leave the panel alone.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolling) {
                    // Moves of 30 pixels or less in either direction are ignored. For example, dy
                    // = 45 hides the panel, dy = -45 shows it and dy = 10 does nothing.
                    if (dy > 30) { //上划
                        slideOut(binding.infoLayout, false);
                    } else if (dy < -30) { //下划
                        slideIn(binding.infoLayout, false);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, whether handled or not; the back arrow is handled by the
        // toolbar's navigation listener instead.
        switch (item.getItemId()) {
            case R.id.btn_message:
                presenter.openNotifications();
                break;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the addSubscribe calls made in GroupViewModel's constructor.
        presenter.unSubscribe();
    }

    public void slideIn(View view, boolean horizontal) {
        if (view != null) {
            // If the view is already visible, no animation is started.
            if (view.isShown()) return;
            int animHeight;
            // The flag only picks the sign of a vertical offset: true starts the view one height
            // above its place, false one height below. For example, a 120 px panel slides from 120
            // to 0.
            if (horizontal)
                animHeight = -view.getHeight();
            else
                animHeight = view.getHeight();
            TranslateAnimation animation = new TranslateAnimation(0, 0, animHeight, 0);
            animation.setDuration(300);
            animation.setFillAfter(false);
            view.startAnimation(animation);
            // Visibility is set at once, the 300 ms animation plays over the visible view, and
            // with fill-after off no transform is left behind.
            view.setVisibility(View.VISIBLE);
        }
    }

    public void slideOut(View view, boolean horizontal) {
        if (view != null) {
            if (!view.isShown()) return;
            TranslateAnimation animation;
            int animHeight;
            if (horizontal)
                animHeight = -view.getHeight();
            else
                animHeight = view.getHeight();
            // This mirrors slideIn: the view moves from its place to one height below (or above
            // when the flag is true), and it is set to GONE at the same time.
            animation = new TranslateAnimation(0, 0, 0, animHeight);
            animation.setDuration(300);
            animation.setFillAfter(false);
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
        }
    }
}
