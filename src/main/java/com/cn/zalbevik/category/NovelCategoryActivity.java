/*
 * Shows one category as a three-page pager whose BookListViewModels differ only in filterId: null,
 * 1 and 0. onCreate reads categoryId, ename and title from the intent and binds a
 * CategoryTitleViewModel that all three lists share and update. Each page inflates the same layout
 * and has its own recycler. The first list loads at once, and the first page change starts the
 * other two.
 */
package com.cn.zalbevik.category;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import base.BaseActivity;
import base.ViewPagerAdapter;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelCategoryBinding;
import com.cn.zalbevik.databinding.NovelDetailViewItemBinding;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.List;

import utils.StatusBarUtils;

/**
 * The route maps a path segment to the "ename" string extra read in onCreate.
 */
@Router(value = {"novel/category/:ename"}, stringParams = {"ename"})
public class NovelCategoryActivity extends BaseActivity {
    private NovelCategoryBinding binding;
    private BookListViewModel allBookList, overBookList, serializeBookList;

    private CategoryTitleViewModel titleViewModel;
    private List<String> tabTitles;
    private List<View> pageViews;

    private Long categoryId;
    private String ename;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.novel_dark);
        // A missing categoryId becomes 0.
        categoryId = getIntent().getLongExtra("categoryId", 0);
        ename = getIntent().getStringExtra("ename");
        String title = getIntent().getStringExtra("title");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_category);

        setSupportActionBar(binding.toolbar);

        // Created before initViewPager because every book list receives it as its title callback;
        // the intent title shows until a list response replaces it.
        titleViewModel = new CategoryTitleViewModel(this);
        titleViewModel.setTitle(title);
        binding.setViewModel(titleViewModel);

        // Unselected tabs use light gray text and the selected tab white.
        binding.tabLayout.setTabTextColors(Color.LTGRAY, Color.WHITE);
        initViewPager();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViewPager() {
        tabTitles = new ArrayList<>();
        pageViews = new ArrayList<>();
        tabTitles.add(getString(R.string.title_all));
        tabTitles.add(getString(R.string.title_over));
        tabTitles.add(getString(R.string.title_serialize));

        // Inflated without a parent; the ViewPagerAdapter gets these views to show as pages.
        View all = LayoutInflater.from(this).inflate(R.layout.novel_detail_view_item, null);
        NovelDetailViewItemBinding allBinding = DataBindingUtil.bind(all);
        allBookList = new BookListViewModel(this, categoryId, ename, titleViewModel);
        // The recycler is attached before any start, because the load callbacks use it.
        allBookList.setXRecyclerView(allBinding.recyclerView);
        allBinding.setViewModel(allBookList);

        View over = LayoutInflater.from(this).inflate(R.layout.novel_detail_view_item, null);
        NovelDetailViewItemBinding overBinding = DataBindingUtil.bind(over);
        overBookList = new BookListViewModel(this, categoryId, ename, 1L, titleViewModel);
        overBookList.setXRecyclerView(overBinding.recyclerView);
        overBinding.setViewModel(overBookList);

        View serialize = LayoutInflater.from(this).inflate(R.layout.novel_detail_view_item, null);
        NovelDetailViewItemBinding serializeBinding = DataBindingUtil.bind(serialize);
        serializeBookList = new BookListViewModel(this, categoryId, ename, 0L, titleViewModel);
        serializeBookList.setXRecyclerView(serializeBinding.recyclerView);
        serializeBinding.setViewModel(serializeBookList);

        pageViews.add(all);
        pageViews.add(over);
        pageViews.add(serialize);

        binding.viewPager.setAdapter(new ViewPagerAdapter(pageViews, tabTitles));
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Only the first list loads now; the other two wait for a page selection.
        if (allBookList.initialLoad)
            allBookList.start();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (allBookList.initialLoad)
                    allBookList.start();
                if (overBookList.initialLoad)
                    overBookList.start();
                if (serializeBookList.initialLoad)
                    serializeBookList.start();

                // Every page selection clears Fresco's memory caches.
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
