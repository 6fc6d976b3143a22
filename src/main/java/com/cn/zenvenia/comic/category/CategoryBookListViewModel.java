/*
 * Drives a paged book list for one category, whose id and ename are read from the launching
 * extras. loadFirstPage and pull-to-refresh reset page to 1 and replace the list, while load-more
 * increments page and appends. Each response goes through bindBooks, which wraps every Book in a
 * BookItemViewModel with a layout chosen by layoutType. setBinding must be called before a
 * first-page response carrying meta arrives, since the title is written into binding.titleView.
 */
package com.cn.zenvenia.comic.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.BookItemViewModel;
import com.cn.zenvenia.databinding.ActivityComicCategoryBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.datasource.LoadCallback;

import source.ContentRepository;

import java.util.List;

import model.Book;
import model.Result;

/**
 * 漫画分类viewmodel
 */
public class CategoryBookListViewModel extends BaseViewModel {
	private ContentRepository repository;
	public ObservableField<String> title;
	public ObservableArrayList<BookItemViewModel> books;

	private Long categoryId;
	/**
	 * 1-based page requested next; shared by refresh and load-more.
	 */
	private int page = 1;
	private String englishName = "";
	private ActivityComicCategoryBinding binding;
	/**
	 * 0 selects three-per-line grid items; any other value selects one-per-line.
	 */
	private int layoutType;

	public CategoryBookListViewModel(ContentRepository repository,
			Context context) {
		title = new ObservableField<>();
		this.repository = repository;
		mContext = context;
		books = new ObservableArrayList<>();
		categoryId = getLongExtra("categoryId");
		englishName = getStringExtra("ename");
	}

	/**
	 * 加载第一页
	 */
	public void loadFirstPage() {
		page = 1;
		fetchBooks(false);
	}

	/**
	 * 加载指定页
	 * 
	 * @param loadMore
	 *            true代表加载更多，false代表刷新
	 */
	private void fetchBooks(final boolean loadMore) {
		repository.loadSearchPage(categoryId, englishName, page, new LoadCallback<List<Book>>() {
			@Override
			public void onDataLoaded(Result<List<Book>> bookResult) {
				// Only a refresh updates the title, and only when the response carries meta.
				if (!loadMore && bookResult.getMeta() != null)
					binding.titleView.setText(bookResult.getMeta()
							.getTitle());

				bindBooks(loadMore, bookResult.getData());
			}

			@Override
			public void onDataNotAvailable(Throwable e) {
				// Undoes the increment from onLoadMore so the next load-more requests the same
				// page again.
				if (loadMore)
					page--;

				dealThrowable(e);
			}
		});
	}

	/**
	 * 初始化书籍列表
	 */
	private void bindBooks(boolean loadMore, List<Book> bookList) {
		if (!loadMore) {
			// A refresh replaces the list; load-more keeps existing items and appends.
			books.clear();
		}

		// Records the item count from before this page's items are appended.
		mXRecyclerView.setPageCount(books.size());

		for (int i = 0; i < bookList.size(); i++) {
			// layoutType is read at bind time, so a change affects only items created afterwards.
			if (layoutType == 0) {
				books.add(new BookItemViewModel(mContext, bookList.get(i),
						R.layout.comic_base_three_per_line_item, 325));
			} else {
				books.add(new BookItemViewModel(mContext, bookList.get(i),
						R.layout.comic_base_one_per_line_item, 233));
			}
		}

		refreshXRecyclerView();
	}

	/**
	 * 创建上拉加载下拉刷新的监听器
	 */
	public XRecyclerView.LoadingListener createListListener() {
		XRecyclerView.LoadingListener listener = new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Same as loadFirstPage: restart at page 1 and replace the list.
				page = 1;
				fetchBooks(false);
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request; onDataNotAvailable restores it if the load
				// fails.
				page++;
				fetchBooks(true);
			}
		};

		return listener;
	}

	public void onBackClick(View view) {
		((android.support.v7.app.c_2) mContext).finish();
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public void setBinding(ActivityComicCategoryBinding binding) {
		this.binding = binding;
	}
}
