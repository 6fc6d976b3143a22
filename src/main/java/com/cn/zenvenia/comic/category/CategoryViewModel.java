/*
 * Fetches the full category list from the repository and shows it as CategoryItemViewModel cells
 * in a two-column grid. Local and remote results both pass through showCategories, which clears
 * and rebuilds the list each time, so a later remote result replaces earlier local data. There is
 * no paging: after each result and on load-more the recycler view is told there is nothing more.
 */
package com.cn.zenvenia.comic.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import base.BaseViewModel;
import base.DataException;

import com.cn.solvilio.BR;
import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import binding.LayoutManagers;

import java.util.List;

import model.Category;
import model.Result;
import source.ContentRepository;
import source.datasource.LoadCallback;

public class CategoryViewModel extends BaseViewModel {

    /**
     * 注意：这里使用 Data Binding 的 ObservableArrayList
     */
    public ObservableArrayList<CategoryItemViewModel> categories;

    private ContentRepository repository;

    public CategoryViewModel(ContentRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;
        this.categories = new ObservableArrayList<>();
    }

    public void load() {
        fetch(false);
    }

    /**
     * Scrolls to the top and shows the refresh indicator before reloading; without a recycler view
     * it just reloads.
     */
    public void refresh() {
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        load();
    }

    /**
     * Every caller passes false, so each callback replaces the whole list.
     */
    private void fetch(final boolean loadMore) {
        repository.loadCategories(new LoadCallback<List<Category>>() {

            @Override
            public void onLocalDataLoaded(Result<List<Category>> result) {
                showCategories(loadMore, result.getData());
            }

            @Override
            public void onRemoteDataLoaded(Result<List<Category>> result) {
                showCategories(loadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // Failures go to the base class handler and leave the current list as it is.
                dealThrowable(exception);
            }
        });
    }

    private void showCategories(boolean loadMore, List<Category> categoryList) {
        if (!loadMore) {
            categories.clear();
        }
        // Page count receives the size after clearing, which is 0 for every call made here.
        if (mXRecyclerView != null) {
            mXRecyclerView.setPageCount(categories.size());
        }
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryItemViewModel item = new CategoryItemViewModel(mContext, categoryList.get(i),
                                                                   R.layout.comic_category_item, BR.itemViewModel);
            // The parity comes from the index within this batch, which matches the list position
            // because the list was just cleared.
            item.isEven.set((i % 2 == 0));
            categories.add(item);
        }
        refreshXRecyclerView();
        if (mXRecyclerView != null) {
            mXRecyclerView.setNoMore(true);
        }
    }

    /**
     * Pull-to-refresh refetches; load-more fetches nothing and just reports the end again.
     */
    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                fetch(false);
            }

            @Override
            public void onLoadMore() {
                mXRecyclerView.setNoMore(true);
            }
        };
    }

    public LayoutManagers.LayoutManagerFactory createLayoutManagerFactory() {
        return new LayoutManagers.LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                // Two columns; the factory also installs the manager on the recycler view itself
                // before returning it, and marks the view fixed-size with nested scrolling on.
                GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
                layoutManager.setSmoothScrollbarEnabled(true);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(true);
                return layoutManager;
            }
        };
    }
}
