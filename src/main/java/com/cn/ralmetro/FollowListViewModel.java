/*
 * Loads a paged list of users, either those a given user follows or that user's fans depending on
 * followTab, as FollowItemViewModel rows. Pull-to-refresh resets page to 1 and replaces the list.
 * Load-more raises page and appends, and rolls page back if the request fails. setUserId should be
 * called before start, because both requests pass userId to the repository.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.ralmetro.databinding.FollowActivityBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

/**
 * 关注
 */

public class FollowListViewModel extends BaseViewModel {

    public ObservableArrayList<FollowItemViewModel> items;
    /**
     * True selects the following list and false the fans list. The same value is returned by
     * pFollowObservableBoolean.
     */
    public ObservableBoolean followTab = new ObservableBoolean();
    private int page = 1;
    public ObservableBoolean isEmpty = new ObservableBoolean();
    private DataRepository repository;
    private Long userId;
    private FollowActivityBinding binding;


    public FollowListViewModel(DataRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        items = new ObservableArrayList<>();
    }

    @Override
    public String providerSimpleName() {
        return "FollowVM";
    }

    @Override
    public boolean pFollowObservableBoolean() {
        return followTab.get();
    }

    @Override
    public void start() {
        refresh(false);
    }

    /**
     * isMore is true for load-more, which appends. It is false for a first load or refresh, which
     * replaces the list.
     */
    public void refresh(boolean isMore) {
        if (followTab.get()) {
            loadFollowing(isMore);
        } else {
            loadFans(isMore);
        }
    }

    /****
     * 关注列表
     * @param isRefresh true 加载更多
     */
    private void loadFollowing(final boolean isRefresh) {
        repository.getFollowingUsers(userId, page, new DataCallback<List<User>>() {
            @Override
            public void onDataLoaded(Result<List<User>> result) {
                appendUsers(isRefresh, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                // Undoes the page++ from onLoadMore. For example, if page 3 fails, page goes back
                // to 2 and the next load-more asks for 3 again.
                if (isRefresh)
                    page--;
                // The isRefresh flag here means load-more, the same as isMore in loadFans.
                dealThrowable(throwable);
            }
        });
    }

    /***
     * 粉丝列表
     * @param isMore true 加载更多
     */
    private void loadFans(final boolean isMore) {
        repository.getFans(userId, page, new DataCallback<List<User>>() {
            @Override
            public void onDataLoaded(Result<List<User>> result) {
                appendUsers(isMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                if (isMore)
                    page--;
                dealThrowable(throwable);
            }
        });
    }


    private void appendUsers(boolean isRefresh, @NonNull List<User> data) {
        // A call that is not load-more clears the old rows first, so a refresh never duplicates
        // users.
        if (!isRefresh) {
            items.clear();
        }
        // The recycler view receives the row count from before this page is added, which is 0
        // after a clear.
        mXRecyclerView.setPageCount(items.size());
        for (int i = 0; i < data.size(); i++) {
            FollowItemViewModel itemViewModel = new FollowItemViewModel(mContext, data.get(i),
                    R.layout.profile_follow_item, BR.viewModel);
            items.add(itemViewModel);
        }
        refreshXRecyclerView();
    }

    public void setBinding(FollowActivityBinding binding) {
        this.binding = binding;
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page and replaces the list.
                page = 1;
                refresh(false);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request. The failure callbacks roll it back.
                page++;
                refresh(true);
            }
        };
    }

    /**
     * followTab is exposed as a bindable property, so layouts can bind to it.
     */
    @Bindable
    public ObservableBoolean getFollowTab() {
        return followTab;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }


    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }


}
