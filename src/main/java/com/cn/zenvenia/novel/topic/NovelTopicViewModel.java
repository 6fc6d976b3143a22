/*
 * Loads a paged book list for one topic and exposes it as observable item view models plus a
 * title. The topic id and code come from the launching activity's intent, and page 1 is requested
 * at construction. The LoadingListener from getRefreshListener moves the page counter before
 * calling loadBooks, and each result either replaces or extends books.
 */
package com.cn.zenvenia.novel.topic;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import base.BaseViewModel;

import source.datasource.LoadCallback;

import com.cn.zenvenia.R;
import com.cn.zenvenia.novel.BookItemViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.local.NovelRepository;

import java.util.List;

import model.Book;
import model.Injection;
import model.Result;

public class NovelTopicViewModel extends BaseViewModel{

    public String code;

    /**
     * One-based page number sent to the repository; onLoadMore raises it before loading, and a
     * failed load-more lowers it again.
     */
    private int page = 1 ;
    private int pageSize = 20;
    public ObservableList<BaseViewModel> books = new ObservableArrayList<BaseViewModel>();
    public ObservableField<String> title = new ObservableField<String>();
    private NovelRepository repository;
    private Long topicId;

    public NovelTopicViewModel(Context context) {
        super(context);
        repository = Injection.provideNovelRepository();
        code = ((Activity)context).getIntent().getStringExtra("code");
        // A missing topicId extra becomes 0.
        topicId = ((Activity)context).getIntent().getLongExtra("topicId",0L);
        loadBooks(true);
    }

    public void loadBooks(final boolean refresh){
        repository.filterBooks(topicId,code,page,pageSize, new LoadCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                if (refresh){
                    mXRecyclerView.A();
                }else{
                    mXRecyclerView.z();
                }
                mXRecyclerView.setPageCount(books.size());
                title.set(result.getMeta().getTitle());
                bindBooks(refresh,result.getData());
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                // Rolls back the increment from onLoadMore so a retry asks for the same page: page
                // 3 becomes 4 for the request and returns to 3 on failure. A failed refresh leaves
                // page at 1 and the list untouched.
                if (!refresh){
                    page--;
                    mXRecyclerView.z();
                }
                dealThrowable(throwable);
            }

        });
    }

    private void bindBooks(boolean refresh,List<Book> data) {
        if (refresh) {
            // A refresh drops the old items even when the new data is null or empty, which leaves
            // the list empty.
            books.clear();
        }
        if (data != null && !data.isEmpty()) {
            for (Book book : data) {
                BookItemViewModel bookItemViewModel = new BookItemViewModel(mContext, book, R.layout.novel_linear_item, 228, true);
                books.add(bookItemViewModel);
            }

        }
    }


    public XRecyclerView.LoadingListener getRefreshListener(){
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page =1;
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
