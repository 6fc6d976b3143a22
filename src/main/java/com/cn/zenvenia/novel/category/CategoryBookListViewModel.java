/*
 * Loads pages of books for one category, with an optional sub-category, from NovelRepository and
 * exposes them as an observable list of item view models. The XRecyclerView listener drives
 * paging: refresh resets page to 1 and replaces the list, while load-more increments page and
 * appends. Each successful load also pushes the result's meta title into the shared
 * CategoryTitleViewModel. loadInitial starts the first page, and every request reads the page
 * counter at the moment it is issued.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import source.datasource.LoadCallback;
import source.local.NovelRepository;
import model.Book;
import model.Injection;
import model.Result;

import base.BaseViewModel;

public class CategoryBookListViewModel extends BaseViewModel {
    /**
     * True until loadInitial runs; nothing sets it back to true.
     */
    public boolean initialLoad = true;

    public ObservableList<CategoryBookItemViewModel> items;
    private NovelRepository repository;
    /**
     * One-based page index, read when each request is issued.
     */
    private int page = 1;
    private int pageSize = 20;
    private Long categoryId;
    private String ename;
    private Long subCategoryId;
    private CategoryTitleViewModel titleViewModel;

    /**
     * subCategoryId may be null, which is what the four-argument constructor passes.
     */
    public CategoryBookListViewModel(Context context, Long categoryId, String ename,
                                     Long subCategoryId, CategoryTitleViewModel titleViewModel) {
        super(context);
        this.categoryId = categoryId;
        this.ename = ename;
        this.subCategoryId = subCategoryId;
        this.titleViewModel = titleViewModel;
        items = new ObservableArrayList<>();
        repository = Injection.provideNovelRepository();
    }

    public CategoryBookListViewModel(Context context, Long categoryId, String ename,
                                     CategoryTitleViewModel titleViewModel) {
        this(context, categoryId, ename, null, titleViewModel);
    }

    public void loadInitial() {
        // Cleared before the request so it already reads false while the first page is loading.
        initialLoad = false;
        // Passing false appends to any existing items instead of clearing them.
        loadPage(false);
    }

    private void loadPage(final boolean reload) {
        repository.searchBooks(categoryId, ename, page, pageSize, subCategoryId,
                new LoadCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> books) {
                        if (reload) {
                            mXRecyclerView.A();
                        } else {
                            mXRecyclerView.z();
                        }
                        // Receives the item count before this page is appended, for example 20
                        // while the second page of 20 is being added.
                        mXRecyclerView.setPageCount(items.size());
                        // Every successful page, load-more included, overwrites the shared title.
                        titleViewModel.setTitle(books.getMeta().getTitle());
                        appendItems(books.getData(), reload);
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        // Failures go to the base class's dealThrowable and leave items untouched.
                        dealThrowable(error);
                    }
                });
    }

    private void appendItems(List<Book> books, boolean reload) {
        if (reload) {
            items.clear();
        }

        // On reload the list is cleared before this check, so a null or empty page leaves it
        // empty.
        if (books == null || books.isEmpty()) return;

        // Collecting into a temporary list lets addAll add the whole batch in one call rather than
        // once per book.
        List<CategoryBookItemViewModel> itemViewModels = new ArrayList<>();
        for (Book book : books) {
            itemViewModels.add(
                    new CategoryBookItemViewModel(mContext, book, R.layout.novel_category_item_big_cell, 36)
            );
        }
        items.addAll(itemViewModels);
    }

    public XRecyclerView.LoadingListener getListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; load-more increments before loading, so the first
                // load-more after the initial page requests page 2.
                page = 1;
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPage(false);
            }
        };
    }
}
