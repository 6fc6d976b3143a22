/*
 * Loads the recommendation tab's data: banners go into the ConvenientBanner set by the fragment,
 * and recommendation blocks go into an observable list of NovelRecommendModule items. load()
 * starts both requests independently, so either may finish first. reload() first scrolls the list
 * to the top and shows the refresh indicator. setBanner and setXRecyclerView must be called before
 * load, because the success callbacks use both views directly.
 */
package com.cn.zenvenia.novel.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Banner;
import model.Injection;
import model.Recommend;
import model.Result;

import source.local.NovelRepository;
import source.datasource.LoadCallback;

public class NovelRecommendPresenter extends BaseViewModel {

    private NovelRepository repository;
    public ObservableList<BaseViewModel> items;
    private ConvenientBanner banner;

    public NovelRecommendPresenter(Context context) {
        super(context);
        this.repository = Injection.provideNovelRepository();
        this.items = new ObservableArrayList<>();
    }

    public void load() {
        loadBanners();
        loadRecommends();
    }

    public void reload() {
        if (mXRecyclerView != null) {
            mXRecyclerView.c(0);
            mXRecyclerView.setRefreshing(true);
        }
        load();
    }

    //加载轮播图
    private void loadBanners() {
        // Requests page 1 with size 999 to take all banners at once. The banner's own list is
        // cleared and refilled in place, because the banner and its click handler read that same
        // list.
        repository.loadBanners(1, 999, new LoadCallback<List<Banner>>() {
            @Override
            public void onDataLoaded(Result<List<Banner>> data) {
                banner.getmDatas().clear();
                banner.getmDatas().addAll(data.getData());
                banner.a();
                banner.c();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Errors go to the shared dealThrowable handler, and the banner keeps its previous
                // pages.
                dealThrowable(e);
            }
        });
    }

    //加载推荐列表
    private void loadRecommends() {
        repository.loadRecommends(new LoadCallback<List<Recommend>>() {
            @Override
            public void onDataLoaded(Result<List<Recommend>> data) {
                mXRecyclerView.A();
                // Items are rebuilt only on success; an error keeps the old list.
                bindRecommends(data.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    private void bindRecommends(List<Recommend> list) {
        // Clearing first makes a refresh replace the blocks instead of appending. A null or empty
        // list leaves the tab with no modules.
        items.clear();
        if (list != null && !list.isEmpty()) {
            for (Recommend e : list) {
                items.add(new NovelRecommendModule(mContext, R.layout.novel_recommend_item, 296, e));
            }
        }
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads both banners and recommendations. The fragment disables
                // loading more, so onLoadMore stays empty.
                load();
            }

            @Override
            public void onLoadMore() {
            }
        };
    }

    public void setBanner(ConvenientBanner banner) {
        this.banner = banner;
    }
}
