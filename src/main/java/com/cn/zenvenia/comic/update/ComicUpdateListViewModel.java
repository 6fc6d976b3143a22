/*
 * Holds the comic list for one day offset and pages through it with a cursor. refresh and the
 * recycler view's refresh callback reset lastId to 0 and replace the items; load-more keeps lastId
 * and appends. Each loaded batch moves lastId to the id of its last book, and the next request
 * passes that id to the repository.
 */
package com.cn.zenvenia.comic.update;

import android.content.Context;
import android.databinding.ObservableArrayList;

import source.datasource.LoadCallback;
import source.ContentRepository;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.ComicItemViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Book;
import model.Result;

/**
 * 漫画更新的list
 */
public class ComicUpdateListViewModel extends BaseViewModel {
    public ObservableArrayList<ComicItemViewModel> items;
    private final ContentRepository repository;

    public ComicUpdateListViewModel(ContentRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        items = new ObservableArrayList<>();
    }

    public void refresh(){
        lastId = 0L;
        loadData(false);
    }

    private void loadData(final boolean loadMore){
        repository.loadChapterList(dayOffset, lastId, new LoadCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                appendBooks(loadMore,result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    /**
     * Each book becomes an item whose layout depends on its show mode: 0 uses the regular update
     * row, and any other value uses the long-image row.
     */
    private void appendBooks(boolean loadMore,List<Book> books){
        if(!loadMore){
            items.clear();
        }
        for (int i=0; i<books.size(); i++){
            if (books.get(i).getShowMode() == 0) {
                ComicItemViewModel comicItemViewModel = new ComicItemViewModel(mContext,books.get(i),R.layout.comic_update_item,363);
                comicItemViewModel.setShowDetail(true);
                items.add(comicItemViewModel);
            } else {
                ComicItemViewModel comicItemViewModel = new ComicItemViewModel(mContext, books.get(i), R.layout.comic_update_long_image_item, 195);
                comicItemViewModel.setShowDetail(true);
                items.add(comicItemViewModel);
            };
        }
        // An empty batch keeps the previous cursor, so a later load-more repeats the same request.
        if (!books.isEmpty()) {
            lastId = books.get(books.size() - 1).getId();
        }
        refreshXRecyclerView();
    }

    /**
     * Pull-to-refresh restarts from cursor 0 and replaces the list; load-more continues from the
     * current cursor and appends.
     */
    public XRecyclerView.LoadingListener createListener(){
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lastId = 0L;
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }
        };
    }

    /**
     * dayOffset is read at every request, so setDayOffset has to run before the first refresh for
     * the intended day to load.
     */
    private int dayOffset = 0;
    private Long lastId = 0L;

    public void setDayOffset(int day){
        dayOffset = day;
    }
}
