/*
 * Lists ranks page by page from DataRepository as RankItemVM rows. start and pull-to-refresh load
 * page 1 and replace items. Load-more moves page forward and appends to items. If a load-more
 * fails, page steps back, so the same page is requested again next time.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.ralmetro.databinding.ProfileRankListActivityBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Rank;
import model.Result;

import source.DataRepository;
import source.datasource.DataCallback;

public class RankListVM extends BaseViewModel {

    /**
     * Each row is bound with profile_rank_list_item and the item variable. The list is cleared
     * only when a first page loads.
     */
    public ObservableArrayList<RankItemVM> items;

    private DataRepository repository;
    private ProfileRankListActivityBinding rankListView;

    private int page = 1;

    public RankListVM(DataRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;

        this.items = new ObservableArrayList<>();
    }

    @Override
    public String providerSimpleName() {
        return "RankListVM";
    }

    @Override
    public void start() {
        page = 1;
        loadRanks(false);
    }

    /**
     * loadMore decides two things: whether results are appended or replace the list, and whether a
     * failure rolls page back.
     */
    private void loadRanks(final boolean loadMore) {
        repository.getRanks(page, new DataCallback<List<Rank>>() {
            @Override
            public void onDataLoaded(Result<List<Rank>> result) {
                bindRankItems(loadMore, result.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (loadMore) {
                    // Example: onLoadMore moved page from 1 to 2. If that request fails, page
                    // returns to 1.
                    page--;
                }
                dealThrowable(e);
            }
        });
    }

    private void bindRankItems(boolean loadMore, @NonNull List<Rank> ranks) {
        if (!loadMore) {
            // A first-page load replaces the whole list, so rows from before a refresh do not
            // remain.
            items.clear();
        }

        // This is set to the row count before the new page is appended, so it is zero right after
        // a clear.
        mXRecyclerView.setPageCount(items.size());

        for (int i = 0; i < ranks.size(); i++) {
            items.add(new RankItemVM(mContext, ranks.get(i), R.layout.profile_rank_list_item, BR.item));
        }
        refreshXRecyclerView();
    }

    /**
     * The returned listener shares page with start. onRefresh resets page to 1, while onLoadMore
     * raises it before it calls loadRanks.
     */
    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadRanks(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadRanks(true);
            }
        };
    }

    /**
     * mContext must be an AppCompatActivity for this cast to succeed.
     */
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void setRankListView(ProfileRankListActivityBinding rankListView) {
        this.rankListView = rankListView;
    }
}
