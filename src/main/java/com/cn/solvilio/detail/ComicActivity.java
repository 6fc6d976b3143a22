/*
 * Shows a comic's detail page: the book id from the launch intent goes to a ComicDetailViewModel
 * bound to the layout, and an app bar listener recolors the toolbar and title as the header
 * collapses. The view model is started and asked to send pending notifications on every resume,
 * not only the first, and is unsubscribed on destroy before the activity's own subscriptions.
 * collapsingState remembers the last state applied, so colors change only when the bar crosses
 * into a new state.
 */
package com.cn.solvilio.detail;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ActivityComicDetailBinding;
import com.github.mzule.activityrouter.annotation.Router;

import utils.DensityAdapter;
import utils.ScreenUtils;

@Router(value = "comic/book/:bookId", longParams = "bookId")
public class ComicActivity extends BaseActivity {

    private ComicDetailViewModel presenter;
    private ActivityComicDetailBinding binding;
    /**
     * Starts null, so the first offset callback always applies colors whichever state it lands in.
     */
    private CollapsingToolbarLayoutState collapsingState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density is adapted before setContentView so the layout inflates with the adapted
        // metrics.
        DensityAdapter.adaptDensity(this, getApplication());
        ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        // layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comic);
        presenter = new ComicDetailViewModel(this, binding);
        // A launch without a "bookId" extra gives the view model book id 0.
        presenter.setBookId(getIntent().getLongExtra("bookId", 0l));
        // Set after setBookId so the layout's bound expressions see a view model that already has
        // its book.
        binding.setComicDetail(presenter);
        // appbar listener
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and grows negative while collapsing; with a
                // scroll range of 300, an offset of -300 counts as collapsed and -120 as
                // intermediate.
                if (verticalOffset == 0) {
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                        binding.toolbar.setBackgroundColor(Color.TRANSPARENT);
                        binding.nameText.setTextColor(Color.TRANSPARENT);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                        // Collapsed is the only state where the toolbar is opaque and the title is
                        // readable; both other states hide them.
                        binding.toolbar.setBackgroundColor(0xfffd5567);
                        binding.nameText.setTextColor(Color.WHITE);
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        binding.toolbar.setBackgroundColor(Color.TRANSPARENT);
                        binding.nameText.setTextColor(Color.TRANSPARENT);
                        collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间值
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        presenter.sendPendingNotify();
    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
        unSubscribe();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
