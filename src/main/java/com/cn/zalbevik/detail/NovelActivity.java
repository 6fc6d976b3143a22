/*
 * Hosts the book detail screen: it binds the layout to a NovelDetailViewModel built from the
 * routed bookId extra, recolours the toolbar as the app bar collapses, and folds a long
 * introduction to two lines behind a show-more toggle. The view model does all loading; the
 * activity asks it to reload on every resume and releases its subscriptions and the static
 * instance on destroy. It also finishes itself when the app-wide event bus emits event 74.
 */
package com.cn.zalbevik.detail;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseActivity;

import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.ActivityNovelBinding;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.DensityAdapter;
import utils.ScreenUtils;

/**
 * The bookId path segment is declared as a long so it matches getLongExtra("bookId", 0) in
 * onCreate; a route without the id leaves the extra at its default of 0.
 */
@Router(longParams = "bookId", value = {"novel/book/:bookId", "novel/novelactivity"})
public class NovelActivity extends BaseActivity implements View.OnClickListener {
    // Static handle to the live screen, set in onCreate and cleared in onDestroy, so it is null
    // whenever no detail screen exists.
    public static NovelActivity instance = null;
    private ActivityNovelBinding binding;
    // Introduction line count recorded just before the two-line cap is applied; the show-more tap
    // uses it to expand the text again.
    private int fullLineCount;
    // True until the first show-more tap; after that the pre-draw listener stops re-applying the
    // cap, so the user's choice is kept on later redraws.
    private boolean autoCollapse = true;
    private boolean isCollapsed = false;
    private NovelDetailViewModel viewModel;
    // Last toolbar state applied; it starts null, so the first offset callback always sets the
    // colours.
    private CollapsingToolbarLayoutState toolbarState;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    DensityAdapter.adaptDensity(this, getApplication());
    ScreenUtils.setStatusBarColor(this, 0);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_novel);
    // The view model starts loading in its constructor, so the binding must exist before this
    // call.
    viewModel =
        new NovelDetailViewModel(this, getIntent().getLongExtra("bookId", 0), binding);
    binding.setDetailViewModel(viewModel);
    binding.collapsingToolbar.setExpandedTitleColor(Color.WHITE);
    binding.collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
    binding.collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
    binding.collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
    binding.appBarLayout.addOnOffsetChangedListener(
        new AppBarLayout.OnOffsetChangedListener() {
          @Override
          public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when fully expanded and goes negative while collapsing, down to
            // minus the total scroll range. With a range of 400, an offset of -400 counts as
            // collapsed and -150 as intermediate.
            if (verticalOffset == 0) {
              // Each branch only touches the views when the state changes, because this listener
              // fires for every scroll step.
              if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                binding.toolbar.setBackgroundColor(Color.TRANSPARENT);
                binding.bookNameText.setTextColor(Color.TRANSPARENT);
              }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
              if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                // Collapsed: the toolbar gets a solid background and the book name shown in it
                // turns white; in the other two states both stay transparent.
                binding.toolbar.setBackgroundColor(0xFF99D36E);
                binding.bookNameText.setTextColor(Color.WHITE);
                toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
              }
            } else {
              if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                binding.toolbar.setBackgroundColor(Color.TRANSPARENT);
                binding.bookNameText.setTextColor(Color.TRANSPARENT);
                toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;
              }
            }
          }
        });
    binding.showMoreLayout.setOnClickListener(this);
    binding.introductionText
        .getViewTreeObserver()
        .addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                // getLineCount only has a real value after layout, which is why it is read in a
                // pre-draw listener rather than directly in onCreate.
                int lineCount = binding.introductionText.getLineCount();
                if (lineCount > 2 && autoCollapse) {
                  isCollapsed = true;
                  fullLineCount = lineCount;
                  binding.introductionText.setMaxLines(2);
                  binding.showMoreLayout.setVisibility(View.VISIBLE);
                }
                // Returning true lets the frame draw; the listener is never removed, so
                // autoCollapse is what keeps it from overriding the user's choice.
                return true;
              }
            });
    addSubscribe(
        AppManager.getInstance()
            .getDisposables()
            .toObservable(74)
            .compose(RxSchedulers.<RxEvent>applySchedulers())
            .subscribe(
                new Consumer<RxEvent>() {
                  @Override
                  public void accept(RxEvent rxEvent) {
                    finish();
                  }
                }));
  }

  @Override
  protected void onResume() {
    super.onResume();
    // initData reruns the book, related-books and posts loads, so returning to the screen
    // refreshes them.
    viewModel.initData();
    // Reports the notification action if the user turned notifications on in the system settings
    // opened from the collect dialog.
    viewModel.notifyIfPending();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    instance = null;
    viewModel.unSubscribe();
    unSubscribe();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.showMoreLayout) {
      // The first tap turns off the automatic cap for the rest of this activity's life.
      autoCollapse = false;
      if (isCollapsed) {
        // Expand text view
        isCollapsed = false;
        // Restores the line count recorded when the cap was applied.
        binding.introductionText.setMaxLines(fullLineCount);
        binding.showMoreButton.setImageResource(R.drawable.icon_up);
      } else {
        // Collapse text view
        isCollapsed = true;
        binding.introductionText.setMaxLines(2);
        binding.showMoreButton.setImageResource(R.drawable.icon_down);
      }
    }
  }
}
