/*
 * Loads one category's books page by page from the repository into an observable list of
 * BookCellViewModel items for an XRecyclerView, and reports each response's title to a shared
 * CategoryTitleViewModel. start runs the first load and clears initialLoad so that callers can
 * skip it later. The listener from createRefreshListener resets to page 1 on pull-to-refresh and
 * advances the page on load-more. Each response ends the matching recycler animation, then a
 * refresh replaces the items and a load-more appends them. setXRecyclerView must be called before
 * any load, because the callbacks use mXRecyclerView without a check.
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

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Injection;
import model.Result;

import source.ContentRepository2;
import source.datasource.DataCallback;

public class BookListViewModel extends BaseViewModel {
    private ContentRepository2 repository;
    /**
     * categoryId, ename and filterId go unchanged to repository.loadBooks; filterId is null when
     * the short constructor is used.
     */
    private Long categoryId;
    private String ename;
    private Long filterId;
    private CategoryTitleViewModel callback;

    public ObservableList<BookCellViewModel> items;
    /**
     * Pages start at 1; page is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    public boolean initialLoad = true;

    public BookListViewModel(Context context, Long categoryId, String ename,
                             Long filterId, CategoryTitleViewModel callback) {
        super(context);
        this.categoryId = categoryId;
        this.ename = ename;
        this.filterId = filterId;
        this.callback = callback;

        items = new ObservableArrayList<>();
        repository = Injection.provideNovelRepository();
    }

    public BookListViewModel(Context context, Long categoryId, String ename, CategoryTitleViewModel callback) {
        this(context, categoryId, ename, null, callback);
    }

    @Override
    public void start() {
        // Cleared before the request, so a later check of initialLoad does not start the same load
        // again.
        initialLoad = false;
        loadBooks(false);
    }

    private void loadBooks(final boolean isRefresh) {
        repository.loadBooks(categoryId, ename, page, pageSize, filterId, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                if (isRefresh)
                    mXRecyclerView.refreshComplete();
                else
                    mXRecyclerView.loadMoreComplete();

                // Set from the item count before this response is appended, so it holds the size
                // before the new page.
                mXRecyclerView.setPageCount(items.size());
                // Each successful page overwrites the shared title with the title from the
                // response meta.
                callback.setTitle(data.getMeta().getTitle());

                appendBooks(data.getData(), isRefresh);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                if (isRefresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                    // A failed load-more undoes the increment from onLoadMore, so the same page is
                    // asked for next time; the check keeps page at 1 or above. A failed refresh
                    // leaves page at 1.
                    if (page > 1)
                        page--;
                }
                dealThrowable(exception);
            }
        });
    }

    private void appendBooks(List<Book> data, boolean isRefresh) {
        // A refresh clears the list even when the new data is null or empty, so an empty refresh
        // leaves no items.
        if (isRefresh)
            items.clear();

        if (data != null && !data.isEmpty()) {
            // The models are collected first and added with one addAll, so observers get a single
            // insert notice for the whole page.
            List<BookCellViewModel> models = new ArrayList<>();
            for (Book book : data) {
                BookCellViewModel model = new BookCellViewModel(mContext, book, R.layout.novel_category_item_big_cell, BR.item);
                models.add(model);
            }

            items.addAll(models);
        }
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Only the page is reset here; the old items stay until the refresh response
                // clears them.
                page = 1;
                loadBooks(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadBooks(false);
            }
        };
    }
}
