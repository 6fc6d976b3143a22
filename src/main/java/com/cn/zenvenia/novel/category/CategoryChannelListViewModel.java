/*
 * Loads the category channels from NovelRepository and replaces the observable channel list with
 * one CategoryChannelViewModel per channel. A load starts from refresh, from the listener's
 * onRefresh, or from reload, which first calls the recycler's c(0) and setRefreshing when a
 * recycler is attached. Load-more does nothing because channels arrive in a single request.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import source.datasource.LoadCallback;
import source.local.NovelRepository;
import model.CategoryChannel;
import model.Injection;
import model.Result;

import base.BaseViewModel;

public class CategoryChannelListViewModel extends BaseViewModel {
    public ObservableList<CategoryChannelViewModel> channels;
    private NovelRepository repository;

    public CategoryChannelListViewModel(Context context) {
        // Uses the base class's no-argument constructor and sets mContext directly, so no layout
        // or variable id is passed.
        this.mContext = context;
        repository = Injection.provideNovelRepository();
        channels = new ObservableArrayList<>();
    }

    public void refresh() {
        loadChannels();
    }

    public void reload() {
        // The null check lets reload run before a recycler is attached; the load still happens.
        if (mXRecyclerView != null) {
            mXRecyclerView.c(0);
            mXRecyclerView.setRefreshing(true);
        }
        refresh();
    }

    private void loadChannels() {
        repository.loadCategories(new LoadCallback<List<CategoryChannel>>() {
            @Override
            public void onDataLoaded(Result<List<CategoryChannel>> categoryChannels) {
                mXRecyclerView.A();
                // Each success replaces the whole list, and the base class's refreshXRecyclerView
                // runs only after the new channels are in place.
                updateChannels(categoryChannels.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                dealThrowable(error);
            }
        });
    }

    private void updateChannels(List<CategoryChannel> channelList) {
        // Clearing before the empty check means an empty result removes the old channels.
        channels.clear();
        if (channelList.isEmpty()) {
            return;
        }
        for (CategoryChannel channel : channelList) {
            channels.add(new CategoryChannelViewModel(mContext,
                    R.layout.novel_category_item, 181, channel));
        }
    }

    public XRecyclerView.LoadingListener getListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadChannels();
            }

            @Override
            public void onLoadMore() {

            }
        };
    }
}
