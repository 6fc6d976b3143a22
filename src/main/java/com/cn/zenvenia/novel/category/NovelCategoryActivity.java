/*
 * Shows the books of one category in three swipeable pages (all, finished and serializing) under a
 * toolbar whose title loaded data can replace. The intent supplies categoryId (0 when absent),
 * ename and an initial title. Each page is an inflated view with its own
 * NovelCategoryBookListViewModel: the finished page passes channel 1, the serializing page channel
 * 0, and the all page none. The all page loads at once. The other two load the first time any page
 * is selected, and each model's firstLoad flag keeps this activity from loading a list twice.
 */
package com.cn.zenvenia.novel.category;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import base.BaseActivity;
import base.ViewPagerAdapter;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityNovelCategoryBinding;
import com.cn.zenvenia.binding.DetailViewItemBinding;

import java.util.ArrayList;
import java.util.List;

import utils.ScreenUtils;

public class NovelCategoryActivity extends BaseActivity {
  private ActivityNovelCategoryBinding binding;
  private NovelCategoryTitleViewModel titleViewModel;
  private Long categoryId;
  private String ename;

  private List<String> titles;
  private List<View> views;
  private NovelCategoryBookListViewModel recentListModel, finishedListModel, serializeListModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ScreenUtils.setStatusBarColor(this, 0xFF99D36E);
    // Defaults to 0 when the extra is missing; the value is passed unchanged to every list model.
    categoryId = getIntent().getLongExtra("categoryId", 0L);
    ename = getIntent().getStringExtra("ename");
    String title = getIntent().getStringExtra("title");
    binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_category);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().a(true);
    // One title model is shared by all three lists, so whichever response arrives last sets the
    // toolbar title.
    titleViewModel = new NovelCategoryTitleViewModel(this);
    titleViewModel.setTitle(title);
    binding.setViewModel(titleViewModel);
    binding.tabLayout.a(0xFFCCCCCC, 0xFFFFFFFF);
    setupPages();
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void setupPages() {
    titles = new ArrayList<>();
    views = new ArrayList<>();

    titles.add(getString(R.string.title_all));
    titles.add(getString(R.string.title_over));
    titles.add(getString(R.string.title_serialize));

    // Inflated with no parent; the view is handed to the pager adapter below.
    View all = LayoutInflater.from(this).inflate(R.layout.novel_detail_view_item, null);
    DetailViewItemBinding recentBinding = DataBindingUtil.bind(all);
    recentListModel = new NovelCategoryBookListViewModel(this, categoryId, ename, titleViewModel);
    // The recycler view must be attached before reload, because the success callback calls into
    // mXRecyclerView.
    recentListModel.setXRecyclerView(recentBinding.recyclerView);
    recentBinding.setCategory(recentListModel);

    View over = LayoutInflater.from(this).inflate(R.layout.novel_detail_view_item, null);
    DetailViewItemBinding finishedBinding = DataBindingUtil.bind(over);
    // Channel 1 is the finished page and channel 0 the serializing page, matching the order of the
    // titles above.
    finishedListModel = new NovelCategoryBookListViewModel(this, categoryId, ename, 1L, titleViewModel);
    finishedListModel.setXRecyclerView(finishedBinding.recyclerView);
    finishedBinding.setCategory(finishedListModel);

    View serialize = LayoutInflater.from(this).inflate(R.layout.novel_detail_view_item, null);
    DetailViewItemBinding serializeBinding = DataBindingUtil.bind(serialize);
    serializeListModel = new NovelCategoryBookListViewModel(this, categoryId, ename, 0L, titleViewModel);
    serializeListModel.setXRecyclerView(serializeBinding.recyclerView);
    serializeBinding.setCategory(serializeListModel);

    // View order must match the titles list so that each tab label sits over its own list.
    views.add(all);
    views.add(over);
    views.add(serialize);

    binding.viewPager.setAdapter(new ViewPagerAdapter(views, titles));
    binding.tabLayout.setupWithViewPager(binding.viewPager);

    // A new model has firstLoad set to true, so the all page always loads here, before any swipe.
    if (recentListModel.firstLoad) {
      recentListModel.reload();
    }

    binding.viewPager.a(new ViewPager.e() {
      @Override
      public void a(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void b(int position) {
        // load every list that has not been loaded yet
        if (recentListModel.firstLoad) {
          recentListModel.reload();
        }
        // The all list has normally already loaded in setupPages, so on the first selection
        // usually only these two run; after that none do.
        if (finishedListModel.firstLoad) {
          finishedListModel.reload();
        }
        if (serializeListModel.firstLoad) {
          serializeListModel.reload();
        }

      }

      @Override
      public void a(int state) {

      }
    });

  }
}
