/*
 * Standalone screen for an image list backed by ImageListViewModel, with a toolbar whose
 * navigation button finishes the activity. A scroll listener tracks whether the list is moving.
 * While it is, a fast scroll down slides the content layout away and a fast scroll up slides it
 * back.
 */
package com.cn.zenvenia.community.image;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityImageListBinding;

/**
 * Desc 社区次元动图列表页面
 */

public class ImageListActivity extends BaseActivity {

    private ActivityImageListBinding binding;
    private ImageListViewModel adapter;
    /**
     * True while the list is dragging or settling; onScrolled ignores deltas when it is false.
     */
    private boolean isScrolled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = (ActivityImageListBinding) DataBindingUtil.setContentView(this, R.layout.activity_image_list);
        adapter = new ImageListViewModel(this);
        adapter.setXRecyclerView(binding.recyclerView);
        binding.setViewModel(adapter);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //RecyclerView滚动的时候，contentLayout显示与隐藏动画
        binding.recyclerView.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolled = false;
                } else {
                    isScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolled) {
                    // The 30px threshold ignores small jitters: more than 30px down in one
                    // callback hides the layout, and more than 30px up shows it.
                    if (dy > 30) {
                        hideView(binding.contentLayout, false);
                    } else if (dy < -30) {
                        showView(binding.contentLayout, false);
                    }
                }
            }
        });
    }

    /**
     * Slides the view over 300ms from one view-height below its place (or above it when up is
     * true) to its resting position. Because of the isShown check, calls on a view that is already
     * showing do nothing.
     */
    public void showView(View view, boolean up) {
        if (view != null) {
            if (!view.isShown()) {
                int height = up ? -view.getHeight() : view.getHeight();
                Animation animation = new TranslateAnimation(0F, 0F, height, 0F);
                animation.setDuration(300);
                // Fill-after is off because the visibility change, not the animation's end state,
                // decides where the view ends up.
                animation.setFillAfter(false);
                view.startAnimation(animation);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showView: it slides from the resting position by one view-height and sets the view
     * GONE right after starting the animation. Calls on a view that is not showing do nothing.
     */
    public void hideView(View view, boolean up) {
        if (view != null) {
            if (view.isShown()) {
                int height = up ? -view.getHeight() : view.getHeight();
                Animation animation = new TranslateAnimation(0F, 0F, 0F, height);
                animation.setDuration(300);
                animation.setFillAfter(false);
                view.startAnimation(animation);
                view.setVisibility(View.GONE);
            }
        }
    }
}
