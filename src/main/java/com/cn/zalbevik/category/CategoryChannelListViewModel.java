/*
 * Fetches the category channels from the repository and turns each into a CategoryChannelViewModel
 * in the observable channels list shown by an XRecyclerView. initData, refresh and the
 * pull-to-refresh listener all run the same loadChannels call. A successful response replaces the
 * whole list and ends the refresh animation, while a failure goes to dealThrowable. Load-more does
 * nothing, since the channels come in one request.
 */
package com.cn.zalbevik.category;

import com.cn.zalbevik.BR;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.zalbevik.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.CategoryChannel;
import model.Injection;
import model.Result;

import source.ContentRepository2;
import source.datasource.DataCallback;

public class CategoryChannelListViewModel extends BaseViewModel {
    private ContentRepository2 repository;
    public ObservableList<CategoryChannelViewModel> channels;

    public CategoryChannelListViewModel(Context context) {
        // mContext is assigned here directly, and each channel view model built in applyChannels
        // receives it.
        this.mContext = context;
        repository = Injection.provideNovelRepository();
        channels = new ObservableArrayList<>();
    }

    @Override
    public String providerSimpleName() {
        return "NovelCategoryFragVM";
    }

    @Override
    public void initData() {
        loadChannels();
    }

    public void refresh() {
        // With no recycler attached, the scroll to the top and the spinner are skipped, but the
        // load still runs.
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        initData();
    }

    private void loadChannels() {
        repository.loadCategories(new DataCallback<List<CategoryChannel>>() {
            @Override
            public void onDataLoaded(Result<List<CategoryChannel>> data) {
                mXRecyclerView.refreshComplete();
                applyChannels(data.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                dealThrowable(exception);
            }
        });
    }

    private void applyChannels(List<CategoryChannel> data) {
        channels.clear();
        // The list must not be null; an empty list leaves channels empty after the clear.
        if (!data.isEmpty()) {
            for (CategoryChannel channel : data) {
                channels.add(new CategoryChannelViewModel(mContext, R.layout.novel_category_item, BR.viewModel, channel));
            }
        }
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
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
