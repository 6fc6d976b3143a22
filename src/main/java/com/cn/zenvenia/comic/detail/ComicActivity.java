/*
 * Comic detail screen: inflates the layout, creates ComicDetailViewModel with the binding and the
 * intent's bookId (0 when absent), and restyles the toolbar as the app bar collapses. The view
 * model reloads book, posts and recommendations in every onResume and drops its subscriptions in
 * onDestroy.
 */
package com.cn.zenvenia.comic.detail;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityComicBinding;

import utils.ScreenUtils;

public class ComicActivity extends BaseActivity {

    private ActivityComicBinding binding;
    private ComicDetailViewModel viewModel;
    /**
     * Null until the first offset callback, so the first callback always applies one of the three
     * styles.
     */
    private CollapsingToolbarLayoutState collapseState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, 0);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comic);
        viewModel = new ComicDetailViewModel(this, binding);
        viewModel.setBookId(getIntent().getLongExtra("bookId", 0));
        binding.setComicDetail(viewModel);
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded; colour 0 is fully transparent, hiding toolbar
                // background and title over the header.
                if (verticalOffset == 0) {
                    if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapseState = CollapsingToolbarLayoutState.EXPANDED;
                        binding.toolbar.setBackgroundColor(0);
                        binding.toolbarTitle.setTextColor(0);
                    }
                } else {
                    // The offset is negative while scrolling up, so its magnitude is compared with
                    // the total scroll range; e.g. range 300 with offset -300 counts as collapsed,
                    // -120 as intermediate.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        // Colours are set only when the state changes, not on every scroll
                        // callback.
                        if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                            binding.toolbar.setBackgroundColor(0xfffd5567);
                            binding.toolbarTitle.setTextColor(0xffffffff);
                            collapseState = CollapsingToolbarLayoutState.COLLAPSED;
                        }
                    } else {
                        if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                            binding.toolbar.setBackgroundColor(0);
                            binding.toolbarTitle.setTextColor(0);
                            collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;

                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.unSubscribe();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
}
