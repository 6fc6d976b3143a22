/*
 * Pages through the books of one category, and optionally one channel, from NovelRepository into
 * an observable list of NovelCategoryBookItem rows bound to an XRecyclerView. reload performs the
 * first load. The listener from createRefreshListener resets to page 1 and replaces the list on
 * pull-to-refresh, or advances the page and appends on load-more. Each successful response also
 * sets the shared title model from the response meta. setXRecyclerView must be called before any
 * load, because the success path uses it.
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

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Injection;
import model.Result;

public class NovelCategoryBookListViewModel extends BaseViewModel {
  public ObservableList<NovelCategoryBookItem> books;
  /**
   * Stays true until reload runs; NovelCategoryActivity reads it so that each list is loaded only
   * once from there.
   */
  public boolean firstLoad = true;
  private NovelRepository repository;
  private Long categoryId;
  private String ename;
  /**
   * Null for the all page; otherwise passed through to the repository query.
   */
  private Long channelId;
  /**
   * Pages are 1-based, with 20 books requested per page.
   */
  private int page = 1;
  private int pageSize = 20;
  private NovelCategoryTitleViewModel listener;


  public NovelCategoryBookListViewModel(Context context, Long categoryId, String ename, NovelCategoryTitleViewModel listener) {
    this(context, categoryId, ename, null, listener);
  }

  public NovelCategoryBookListViewModel(Context context, Long categoryId, String ename, Long channelId, NovelCategoryTitleViewModel listener) {
    super(context);
    this.categoryId = categoryId;
    this.ename = ename;
    this.channelId = channelId;
    this.listener = listener;
    books = new ObservableArrayList<>();
    repository = Injection.provideNovelRepository();
  }

  public void reload() {
    // The flag is cleared before the request, so a failed first load is not retried by the
    // activity's page listener.
    firstLoad = false;
    loadBooks(false);
  }

  private void loadBooks(final boolean refresh) {
    repository.loadBooksByCategory(categoryId, ename, page, pageSize, channelId, new LoadCallback<List<Book>>() {
      @Override
      public void onDataLoaded(Result<List<Book>> result) {
        if (refresh) {
          mXRecyclerView.A();
        } else {
          mXRecyclerView.z();
        }
        mXRecyclerView.setPageCount(books.size());
        listener.setTitle(result.getMeta().getTitle());
        appendBooks(result.getData(), refresh);

      }

      @Override
      public void onDataNotAvailable(DataException throwable) {
        // Only a failed load-more steps back. For example, if page 3 fails, page returns to 2 and
        // the next load-more asks for 3 again.
        if (!refresh && page > 1) {
          page--;
        }
        dealThrowable(throwable);
      }
    });
  }

  private void appendBooks(List<Book> books, boolean refresh) {
    // A refresh clears the list first so that page 1 replaces the old rows; null or empty data
    // adds nothing.
    if (refresh) {
      this.books.clear();
    }
    if (books != null && !books.isEmpty()) {
      List<NovelCategoryBookItem> items = new ArrayList<>();
      for (Book b : books) {
        items.add(new NovelCategoryBookItem(mContext, b, R.layout.novel_category_item_big_cell, 35));
      }
      this.books.addAll(items);
    }
  }

  public XRecyclerView.LoadingListener createRefreshListener() {
    return new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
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
