/*
 * Loads a topic's books page by page and exposes them as linear book rows plus a title. The topic
 * is identified by the code and topicId extras of the hosting Activity's intent, so the context
 * must be an Activity. The first page is requested from the constructor. Refresh and load more
 * share loadBooks, which replaces or appends items, sets the title from the response metadata and
 * ends the matching list indicator.
 */
package com.cn.zalbevik.topic;

import com.cn.zalbevik.BR;
import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BookItemViewModel;
import com.cn.zalbevik.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Book;
import model.Injection;
import model.Result;

import source.ContentRepository2;
import source.datasource.DataCallback;

public class TopicViewModel extends BaseViewModel {

    private int page = 1;
    private int pageSize = 20;
    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();
    public ObservableField<String> title = new ObservableField<>();
    private ContentRepository2 repository = Injection.provideNovelRepository();
    public String code;
    private Long topicId;

    private BookItemViewModel bookItemViewModel;

    public TopicViewModel(Context context) {
        super(context);
        this.code = ((Activity) context).getIntent().getStringExtra("code");
        // A missing topicId extra yields 0.
        topicId = ((Activity)context).getIntent().getLongExtra("topicId",0);
        loadBooks(true);
    }

    public void loadBooks(final boolean refresh) {
        repository.getTopicBooks(topicId, code, page, pageSize, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(final Result<List<Book>> result) {
                if(refresh)
                    mXRecyclerView.refreshComplete();
                else
                    mXRecyclerView.loadMoreComplete();
                // The page count is taken from items.size() before the new books are added, so it
                // counts the rows shown before this response.
                mXRecyclerView.setPageCount(items.size());
                title.set(result.getMeta().getTitle());
                addBooks(refresh,result.getData());
            }
            @Override
            public void onDataNotAvailable(DataException e) {
                // Undoes the page advance made by onLoadMore, for example 3 back to 2, so the next
                // attempt requests the same page again. A failed refresh leaves page at 1.
                if (!refresh && page > 1) {
                    page--;
                }
                dealThrowable(e);
            }
        });
    }

    private void addBooks(boolean refresh,List<Book> books){
        if(refresh){
            // A refresh replaces the rows, and load more appends to them.
            items.clear();
        }
        if (books != null && !books.isEmpty()) {
            for (Book book : books) {
                bookItemViewModel = new BookItemViewModel(mContext, book, R.layout.novel_linear_item, BR.item,true);
                items.add(bookItemViewModel);
            }
        }
        // The field is only a scratch reference for the loop and holds nothing afterwards.
        bookItemViewModel = null;
    }


    /**
     * Refresh resets page to 1. Load-more advances it first, e.g. from 1 to 2, and a failed
     * load-more steps it back.
     */
    public XRecyclerView.LoadingListener getRefreshListener() {

        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadBooks(true);
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadBooks(false);
            }
        };
    }

}
