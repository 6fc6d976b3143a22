/*
 * Loads recent-update books for one day offset page by page, with the last book's id as the
 * cursor: start and refresh reset it to 0 and replace the list, while load more appends. Each book
 * becomes a BookViewModel whose layout depends on its show mode. When the response reports no
 * further page, "data_list_empty" is passed to dealThrowable after the books are bound.
 */
package com.cn.solvilio.update;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;

import base.BaseViewModel;
import base.DataException;

import com.cn.solvilio.BR;
import com.cn.solvilio.R;
import com.cn.daltelor.BookViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Book;
import model.Result;

import source.ContentRepository;
import source.datasource.DataCallback;

public class ComicUpdateListViewModel extends BaseViewModel {
    public ObservableArrayList<BookViewModel> items;
    /**
     * Offset from today set by the activity, such as −3 for three days back; 0 when unset.
     */
    private int day = 0;
    private BookViewModel item;
    /**
     * Paging cursor: 0 requests from the start, otherwise the id of the last book bound.
     */
    private Long lastId = 0L;
    private final ContentRepository repository;

    public ComicUpdateListViewModel(ContentRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        items = new ObservableArrayList<>();
    }

    @Override
    public String providerSimpleName() {
        return "ComicUpdateFragVM";
    }

    @Override
    public void start() {
        lastId = 0L;
        loadBooks(false);
    }

    private void loadBooks(final boolean forSlideup) {
        repository.getRecentUpdateBooks(day, lastId, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                // Marks whether the books were already bound, so a failure after binding (in the
                // metadata check) does not append the same page twice on load more.
                boolean bound = false;
                try {
                    bindBooks(forSlideup, result.getData());
                    bound = true;
                    if (!result.getMeta().isHasMorePage()) {
                        dealThrowable(new Throwable("data_list_empty"));
                    }
                } catch (Exception e) {
                    if (!bound) {
                        bindBooks(forSlideup, result.getData());
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });

    }

    private void bindBooks(boolean forSlideup, @NonNull List<Book> books) {
        // A first load or refresh replaces the list; load more keeps it and appends.
        if (!forSlideup) {
            items.clear();
        }
        for (int i = 0; i < books.size(); i++) {
            // Show mode 0 uses the normal item layout; any other value uses the long-image layout.
            if (books.get(i).getShowMode() == 0) {
                item = new BookViewModel(mContext, books.get(i), R.layout.comic_update_item, BR.item);
                item.setShowDetail(true);
                items.add(item);
            } else {
                item = new BookViewModel(mContext, books.get(i), R.layout.comic_update_long_image_item, BR.item);
                item.setShowDetail(true);
                items.add(item);
            }
        }
        item = null;
        // An empty page keeps the previous cursor, so the next load more asks for the same
        // position again.
        if (!books.isEmpty()) {
            lastId = books.get(books.size() - 1).getId();
        }
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener createLoadingListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets the cursor like start, so refresh fetches the first page and replaces the
                // list.
                lastId = 0L;
                loadBooks(false);
            }

            @Override
            public void onLoadMore() {
                // Uses the current lastId, so each load more continues after the last book bound.
                loadBooks(true);
            }
        };
    }

    public void setDay(int day) {
        this.day = day;
    }
}
