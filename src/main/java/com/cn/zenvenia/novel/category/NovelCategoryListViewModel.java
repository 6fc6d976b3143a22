/*
 * Loads the category channels from NovelRepository and exposes one NovelCategoryChannelViewModel
 * per channel in channelItems. load and the pull-to-refresh listener both go through
 * fetchChannels. refresh also scrolls the recycler view and shows the refresh state before
 * loading. Each success replaces the whole list; a failure goes to dealThrowable and leaves the
 * list unchanged.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import source.local.NovelRepository;
import source.datasource.LoadCallback;

import java.util.List;

import model.CategoryChannel;
import model.Injection;
import model.Result;

public class NovelCategoryListViewModel extends BaseViewModel {
  public ObservableList<NovelCategoryChannelViewModel> channelItems;
  private NovelRepository repository;

  public NovelCategoryListViewModel(Context context) {
    this.mContext = context;
    this.repository = Injection.provideNovelRepository();
    this.channelItems = new ObservableArrayList<>();
  }

  public void load() {
    fetchChannels();
  }

  public void refresh() {
    // Skips the view calls when no recycler view has been attached yet, but still loads.
    if (mXRecyclerView != null) {
      mXRecyclerView.c(0);
      mXRecyclerView.setRefreshing(true);
    }

    load();
  }

  private void fetchChannels() {
    repository.loadCategories(new LoadCallback<List<CategoryChannel>>() {
      @Override
      public void onDataLoaded(Result<List<CategoryChannel>> result) {
        // Runs before the data is filled, and uses mXRecyclerView unchecked, so setXRecyclerView
        // must already have been called.
        mXRecyclerView.A();

        fillChannels(result.getData());
        refreshXRecyclerView();
      }

      @Override
      public void onDataNotAvailable(DataException exception) {
        dealThrowable(exception);
      }
    });
  }

  private void fillChannels(List<CategoryChannel> data) {
    // Cleared first so that every successful load replaces the channels rather than adding to
    // them.
    channelItems.clear();
    if (!data.isEmpty()) {
      for (CategoryChannel channel : data) {
        channelItems.add(new NovelCategoryChannelViewModel(mContext, R.layout.novel_category_item, 175, channel));
      }
    }
  }

  public XRecyclerView.LoadingListener createRefreshListener() {
    return new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        fetchChannels();
      }

      @Override
      public void onLoadMore() {
      }
    };
  }
}
