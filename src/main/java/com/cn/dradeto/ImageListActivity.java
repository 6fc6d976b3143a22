/*
 * Shows an image list through a data-bound layout and an ImageListViewModel, with a toolbar whose
 * back arrow finishes the activity. A scroll listener slides the bottom bar out when the user
 * scrolls down and slides it back in on scroll up. Scroll-state callbacks record whether a drag or
 * fling is in progress in isScrolling, and onScrolled reads that flag. slideIn and slideOut only
 * act when the view's current shown state calls for a change.
 */
package com.cn.dradeto;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;

import base.BaseActivity;

import com.cn.dradeto.binding.ActivityImageListBinding;
import com.github.mzule.activityrouter.annotation.Router;

@Router("community/image/list")
public class ImageListActivity extends BaseActivity {

    private ActivityImageListBinding binding;
    /**
     * Despite its name, this holds the view model that the layout binds as "detail", not a
     * RecyclerView adapter.
     */
    private ImageListViewModel adapter;
    /**
     * True while the list is being dragged or settling after a fling. onScrolled can also fire
     * while the state is idle, for example after a layout change, and this flag keeps those calls
     * from moving the bar.
     */
    private boolean isScrolling;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_image_list);
        adapter = new ImageListViewModel(this);
        adapter.setXRecyclerView(binding.recyclerView);
        binding.setDetail(adapter);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    isScrolling = false;
                }else{
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold applies to each callback's delta, not the total distance. A slow
                // scroll that moves 10 px per frame never toggles the bar, while a 40 px step down
                // hides it and a -40 px step up shows it.
                if (isScrolling){
                    //向下
                    if(dy > 30){
                        slideOut(binding.bottomLayout,false);
                    }
                    //向上
                    else if(dy < -30){
                        slideIn(binding.bottomLayout,false);
                    }
                }
            }
        });

    }

    /**
     * 由上方（isRight 为 true）或下方滑入显示
     */
    public void slideIn(final View aView, boolean isRight) {
        // Nothing happens if the view is null or already shown. isShown also checks ancestor
        // visibility, so the view counts as hidden when a parent is hidden.
        if(aView == null) return;
        if(!aView.isShown())
        {
            TranslateAnimation mHiddenAction = null;
            if (isRight) {
                // The offset is the view's current height. For a 120 px bar, it starts 120 px
                // above with isRight true, or 120 px below otherwise, and moves to its layout
                // position over 300 ms.
                mHiddenAction = new TranslateAnimation(0, 0, -aView.getHeight(), 0);
            } else {
                mHiddenAction = new TranslateAnimation(0.0f, 0.0f, aView.getHeight(), 0.0f);
            }
            mHiddenAction.setDuration(300);
            // With fill-after off, no translation remains once the animation ends, so the view
            // sits at its normal position.
            mHiddenAction.setFillAfter(false);
            aView.startAnimation(mHiddenAction);
            aView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 向上（isRight 为 true）或向下滑出隐藏
     */
    public void slideOut(final View aView, boolean isRight) {
        // Mirrors slideIn: it only acts on a visible view, and it translates from the layout
        // position to one view height above or below.
        if (aView == null ) return;
        if (aView.isShown()) {
            TranslateAnimation mHiddenAction = null;
            if (isRight) {
                mHiddenAction = new TranslateAnimation(0, 0, 0, -aView.getHeight());
            } else {
                mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0, aView.getHeight());
            }
            mHiddenAction.setDuration(300);
            mHiddenAction.setFillAfter(false);
            aView.startAnimation(mHiddenAction);
            // Visibility changes right after the animation starts, so the bar takes no layout
            // space from this call on.
            aView.setVisibility(View.GONE);
        }
    }

}
