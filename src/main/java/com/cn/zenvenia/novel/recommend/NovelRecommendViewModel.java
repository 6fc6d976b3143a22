/*
 * Loads the banner list and the recommendation sections and shows them in a ConvenientBanner and a
 * list of NovelRecommendItemViewModel rows. refreshAll starts the two independent requests, and
 * their callbacks fill the banner data and replace items. Pull-to-refresh from
 * createRefreshListener and reload both call refreshAll; setBanner must run before a banner result
 * arrives, or banner is null.
 */
package com.cn.zenvenia.novel.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.datasource.LoadCallback;

import source.local.NovelRepository;

import java.util.List;

import model.Banner;
import model.Injection;
import model.Recommend;
import model.Result;

public class NovelRecommendViewModel extends BaseViewModel {
    private ConvenientBanner banner;

    public NovelRecommendViewModel(Context context) {
        super(context);
    }

    /**
     * Field initializers run before the constructor body, so the repository and items exist as
     * soon as the object is built.
     */
    private NovelRepository repository = Injection.provideNovelRepository();

    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();

    /**
     * The two requests are independent, so either may finish first.
     */
    public void refreshAll() {
        loadBanners();
        loadRecommends();
    }

    public void reload() {
        if (mXRecyclerView != null) {
            mXRecyclerView.c(0);
            mXRecyclerView.setRefreshing(true);
        }
        refreshAll();
    }

    private void loadBanners() {
        // Asks for page 1 with size 999, then replaces the banner's data with the result instead
        // of appending to it.
        repository.loadBanners(1, 999, new LoadCallback<List<Banner>>() {
            @Override
            public void onDataLoaded(Result<List<Banner>> result) {
                banner.getmDatas().clear();
                banner.getmDatas().addAll(result.getData());
                banner.a();
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                dealThrowable(throwable);
            }
        });
    }

    private void loadRecommends() {
        repository.loadRecommends(new LoadCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(Result<List<Recommend>> result) {
                mXRecyclerView.A();
                setItems(result.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                dealThrowable(throwable);
            }
        });
    }

    /**
     * Replaces the whole list with one row per section; null or empty input just clears it.
     */
    private void setItems(List<Recommend> recommends) {
        items.clear();
        if (recommends != null && !recommends.isEmpty()) {
            for (Recommend recommend : recommends) {
                items.add(new NovelRecommendItemViewModel(mContext, R.layout.novel_recommend_item, 278, recommend));
            }
        }
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }

            // Left empty, so this list only loads through refresh.
            @Override
            public void onLoadMore() {

            }
        };
    }

    public void setBanner(ConvenientBanner banner) {
        this.banner = banner;
    }
}
