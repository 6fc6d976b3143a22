/*
 * Loads one category's books page by page from the repository and turns each into a BookViewModel
 * in the bound items list. resetAndLoad and the refresh listener request page 1 and replace the
 * list; load-more raises page and appends, lowering it again if that request fails. The first
 * page's result meta title is written into the bound title view, so setBinding must run before
 * that result arrives. viewType picks the item layout.
 */
package com.cn.zenvenia.comic.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.daltelor.BR;
import com.cn.daltelor.BookViewModel;
import com.cn.solvilio.databinding.ComicCategoryBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Book;
import model.Result;
import source.ContentRepository;
import source.datasource.DataCallback;

public class CategoryComicViewModel extends BaseViewModel {

    public ObservableArrayList<BookViewModel> items;

    public ObservableField<String> displayTitle = new ObservableField<>();

    private ComicCategoryBinding binding;

    private ContentRepository repository;

    /**
     * Page number of the next request, starting at 1; onLoadMore increments it before calling
     * loadBooks.
     */
    private int page = 1;

    private Long categoryId;

    private String eName = "";

    /**
     * 0 gives the three-per-line item layout, any other value the one-per-line layout; it is read
     * on every showBooks call.
     */
    private int viewType;

    public CategoryComicViewModel(ContentRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;
        this.items = new ObservableArrayList<>();
        // Category id and ename come from the launching extras through the base class helpers, and
        // are sent unchanged with every page request.
        this.categoryId = this.getLongExtra("categoryId");
        this.eName = getStringExtra("ename");
    }

    public void resetAndLoad() {
        this.page = 1;
        loadBooks(false);
    }

    private void loadBooks(final boolean loadMore) {
        repository.getCategoryBookPage(categoryId, eName, page, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                // Only a fresh first-page load touches the title, so appended pages keep it.
                if (!loadMore) {
                    if (result.getMeta() != null) {
                        binding.title.setText(result.getMeta().getTitle());
                    }
                }
                showBooks(loadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                if (loadMore) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again, e.g. page 3 failing sets page back to 2 and the next onLoadMore
                    // requests 3 once more.
                    page--;
                }
                dealThrowable(exception);
            }
        });
    }

    private void showBooks(boolean loadMore, List<Book> bookList) {
        if (!loadMore) {
            items.clear();
        }
        // Passes the item count before this batch is added, e.g. 20 when appending after a first
        // page of 20 books, and 0 on a fresh load because the list was just cleared.
        mXRecyclerView.setPageCount(items.size());
        for (int i = 0; i < bookList.size(); i++) {
            if (viewType == 0) {
                items.add(new BookViewModel(mContext, bookList.get(i), R.layout.comic_base_three_per_line_item,
                                                 BR.item));
            } else {
                items.add(new BookViewModel(mContext, bookList.get(i), R.layout.comic_base_one_per_line_item,
                                                 BR.item));
            }
        }
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadBooks(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadBooks(true);
            }
        };
    }

    public void onCloseClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void setBinding(ComicCategoryBinding binding) {
        this.binding = binding;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
