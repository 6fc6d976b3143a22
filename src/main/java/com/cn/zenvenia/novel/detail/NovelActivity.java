/*
 * Shows one novel's detail screen by binding the layout to a NovelDetailViewModel, which loads and
 * holds the data and handles the menu actions. An app bar offset listener recolors the toolbar as
 * the bar moves between expanded, intermediate and collapsed. A pre-draw listener clamps a long
 * introduction to two lines and reveals a toggle that switches between the clamped and full
 * height. The view model is refreshed on every resume and unsubscribed in onDestroy.
 */
package com.cn.zenvenia.novel.detail;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelDetailBinding;

import utils.ScreenUtils;

public class NovelActivity extends BaseActivity implements View.OnClickListener{

    private NovelDetailBinding binding;
    private NovelDetailViewModel viewModel;
    /**
     * Last state seen by the offset listener. It is null until the first offset callback, so that
     * first callback always applies colors.
     */
    private CollapsingToolbarLayoutState toolbarState;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Cleared on the first tap of the show-more toggle, so the pre-draw listener stops re-clamping
     * the text once the user has chosen a height.
     */
    private boolean autoCollapseEnabled = true;
    private boolean isCollapsed = false;
    /**
     * Line count measured just before the clamp to two lines. Expanding restores this many lines.
     */
    private int collapsedLineCount;

    /**
     * Refers to the running activity from onCreate until onDestroy sets it back to null.
     */
    public static NovelActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ScreenUtils.setStatusBarColor(this, 0);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel);
        // The constructor reads the bookId extra from this activity's intent and starts loading at
        // once.
        viewModel = new NovelDetailViewModel(this);
        binding.setViewModel(viewModel);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);

        binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        binding.collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        binding.collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);

        binding.appBarLayout.a(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //  Vertical offset == 0 indicates appBar is fully expanded.
                if (verticalOffset == 0) {
                    // Each branch recolors only when the state changes, so repeated callbacks
                    // within one state do nothing. Offsets are zero or negative. With a total
                    // scroll range of 300, an offset of -300 counts as collapsed and -120 counts
                    // as intermediate. The toolbar background and title are transparent in every
                    // state except collapsed.
                    if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                        toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                        binding.toolbar.setBackgroundColor(Color.TRANSPARENT);
                        binding.toolbar.setTitleTextColor(Color.TRANSPARENT);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        binding.toolbar.setBackgroundColor(0xFF99D36E);
                        binding.toolbar.setTitleTextColor(Color.WHITE);
                        toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    // Somewhere in between
                    if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        binding.toolbar.setBackgroundColor(Color.TRANSPARENT);
                        binding.toolbar.setTitleTextColor(Color.TRANSPARENT);
                        toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });


        binding.showMoreLayout.setOnClickListener(this);
        binding.introductionText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every draw. While auto-collapse is on and the text has more than two
                // lines, it records the count, clamps to two lines and shows the toggle. Returning
                // true lets the draw go ahead.
                int lines = binding.introductionText.getLineCount();
                if (lines > 2 && autoCollapseEnabled) {
                    isCollapsed = true;
                    collapsedLineCount = lines;
                    binding.introductionText.setMaxLines(2);
                    binding.showMoreLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes the screen.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_novel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions go through the view model, which ignores them until the book has loaded.
        // True is returned for every item, including items not matched here.
        switch (item.getItemId()) {
            case R.id.btn_download:
                viewModel.showCatalogueDialog();
                break;
            case R.id.btn_share:
                viewModel.onShareClick();
                break;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the book info reloads on resume. Recommendations and posts load once, from the view
        // model's constructor.
        viewModel.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Releases the event bus subscriptions the view model added.
        viewModel.unSubscribe();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showMoreLayout:
                // Any tap turns auto-collapse off for the rest of this activity's life. Taps then
                // alternate between collapsedLineCount lines with the up icon and two lines with
                // the down icon.
                autoCollapseEnabled = false;
                if (isCollapsed) {
                    isCollapsed = false;
                    binding.introductionText.setMaxLines(collapsedLineCount);
                    binding.btnShowMore.setImageResource(R.drawable.icon_up);
                } else {
                    isCollapsed = true;
                    binding.introductionText.setMaxLines(2);
                    binding.btnShowMore.setImageResource(R.drawable.icon_down);
                }
                break;
        }
    }
}
