/*
 * Loads and holds the data for the recommendation screen: a banner carousel and a list of
 * recommendation modules. initData starts two independent repository requests. Banner results
 * configure and start the Banner widget, and recommendation results become RecommendItemViewModel
 * rows in items. The fragment must supply the XRecyclerView, the binding and the Banner through
 * setters before initData runs. Pull-to-refresh and refresh() both rerun the two loads, and each
 * recommendation response replaces the whole list.
 */
package com.cn.zalbevik.recommend;

import com.cn.zalbevik.BR;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelRecommendFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Injection;
import model.Recommend;
import model.Result;

import rx.RxSchedulers;

import source.ContentRepository2;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import widget.banner.FrescoImageLoader;

public class RecommendViewModel extends BaseViewModel {

    private Banner banner;
    /**
     * These lists run in parallel and are rebuilt from each banner response. Index i of both
     * describes banner i.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();
    private NovelRecommendFragmentBinding binding;
    private ContentRepository2 repository = Injection.provideNovelRepository();
    /**
     * Holds only the row being built inside bindItems, and is nulled after the loop.
     */
    private RecommendItemViewModel currentItem;

    @Override
    public String providerSimpleName() {
        return "NovelRecommendFragVM";
    }

    public RecommendViewModel(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        loadBanners();
        loadRecommendations();
    }


    public void setBinding(NovelRecommendFragmentBinding binding){
        this.binding = binding;
    }

    /**
     * Scrolls to the top and shows the refresh indicator, then reloads. The indicator is cleared
     * by refreshComplete when recommendations arrive.
     */
    public void refresh() {
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        initData();
    }

    private void loadBanners() {
        // Requests page 1 with a page size of 999, so the banners come back in a single page.
        repository.getBanners(1, 999, new DataCallback<List<model.Banner>>() {
            @Override
            public void onDataLoaded(Result<List<model.Banner>> result) {
                applyBanners(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // applyBanners(null) changes nothing, because it needs a non-null list. The banner
                // keeps its earlier content and the error goes to dealThrowable.
                if (RecommendViewModel.this.banner != null) {
                    applyBanners(null);
                }
                RecommendViewModel.this.dealThrowable(e);
            }
        });
    }

    private void applyBanners(final List<model.Banner> banners) {
        // Both the widget from the fragment and a response list are required. Otherwise nothing is
        // reconfigured.
        if (banner != null && banners != null) {
            // Clearing first makes repeated loads replace the banners instead of appending to
            // them.
            imageUrls.clear();
            titles.clear();
            for (model.Banner banner : banners) {
                imageUrls.add(banner.getImages());
                titles.add(banner.getTitle());
            }
            //设置banner样式
            banner.setBannerStyle(5)
                    //设置图片加载器
                    .setImageLoader(new FrescoImageLoader())
                    //设置图片集合
                    .setImages(imageUrls)
                    //设置banner动画效果
                    .setBannerAnimation(Transformer.Default)
                    //设置标题集合（当banner样式有显示title时）
                    .setBannerTitles(titles)
                    //设置自动轮播
                    .isAutoPlay(true)
                    //设置轮播时间
                    .setDelayTime(3000)
                    //设置指示器位置（当banner模式中有指示器时）
                    .setIndicatorGravity(7)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            try {
                                // The position is checked against the list captured for this
                                // configuration, so an out-of-range click does nothing.
                                if (position < 0 || banners.size() == 0 || position >= banners.size()) return;
                                model.Banner banner = banners.get(position);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("div", "banner");
                                openUrl(params, banner.getClickUrl());
                                // The click is reported after navigation starts. The report's
                                // result and errors are ignored, and any exception thrown while
                                // handling the click is caught and printed.
                                RetrofitManager.getInstance().getDefaultService()
                                        .reportBannerClick(banner.getId()).compose(RxSchedulers.<Result>applySchedulers()).subscribe(new ResultObserver<>(new DataCallback<java.lang.Object>() {
                                    @Override
                                    public void onDataLoaded(Result<java.lang.Object> result) {

                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException e) {

                                    }
                                }));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    //banner设置方法全部调用完毕时最后调用
                    .start();
        }
    }

    private void loadRecommendations() {
        repository.getRecommends(new DataCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(Result<List<Recommend>> result) {
                // Stops the pull-to-refresh indicator before the rows are rebuilt. This needs
                // setXRecyclerView to have been called. The failure path only passes the error to
                // dealThrowable.
                mXRecyclerView.refreshComplete();
                bindItems(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                RecommendViewModel.this.dealThrowable(e);
            }
        });
    }

    private void bindItems(List<Recommend> recommends) {
        // Cleared first, so a null or empty response leaves an empty list.
        items.clear();
        if (recommends != null && !recommends.isEmpty()) {
            for (Recommend recommend:recommends){
                // Show modes 1, 3, 4, 5, 6 and 7 each produce a row, and any other mode, for
                // example 2 or 8, is skipped. Rank rows bind under viewModel and the others under
                // item.
                switch (recommend.getShowMode()) {
                    case 5://排行
                        currentItem = new RecommendItemViewModel(mContext, R.layout.novel_rank_recommend_item, BR.viewModel, recommend);
                        items.add(currentItem);
                        break;
                    case 1:
                        currentItem = new RecommendItemViewModel(mContext, R.layout.novel_recommend_linear_item, BR.item, recommend);
                        items.add(currentItem);
                        break;
                    case 3:
                        currentItem = new RecommendItemViewModel(mContext, R.layout.novel_recommend_item, BR.item, recommend);
                        items.add(currentItem);
                        break;
                    case 4:
                        currentItem = new RecommendItemViewModel(mContext, R.layout.novel_recommend_item, BR.item, recommend);
                        items.add(currentItem);
                        break;
                    case 7:
                        currentItem = new RecommendItemViewModel(mContext, R.layout.novel_recommend_item, BR.item, recommend);
                        items.add(currentItem);
                        break;
                    case 6:
                        currentItem = new RecommendItemViewModel(mContext, R.layout.novel_recommend_linear_item, BR.item, recommend);
                        items.add(currentItem);
                        break;
                }
            }
        }
        // The adapter is notified directly as well as through refreshXRecyclerView. The guard
        // covers a binding or adapter that is not set yet.
        if (binding != null && binding.recyclerView != null && binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        refreshXRecyclerView();
        currentItem = null;
    }

    /**
     * Pull-to-refresh reloads both banners and recommendations. Load more does nothing because the
     * fragment disables it.
     */
    public XRecyclerView.LoadingListener getRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        };
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

}
