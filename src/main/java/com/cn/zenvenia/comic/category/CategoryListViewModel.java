/*
 * Loads all categories in one request and shows them in a two-column grid without paging. The
 * repository callback has separate local and remote results. Each arriving result is bound with
 * loadMore false, which clears the list first, so a later result replaces an earlier one. Items
 * alternate isEven by position, and after each bind the list is marked as having no more pages.
 * refreshList shows the refresh indicator and reloads.
 */
package com.cn.zenvenia.comic.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.binding.LayoutManagers;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import callback.DualLoadCallback;

import source.ContentRepository;

import java.util.List;

import model.Category;
import model.Result;

/**
 * 分类viewmodel
 */
public class CategoryListViewModel extends BaseViewModel
{
	private ContentRepository repository;
	public ObservableArrayList<CategoryItemViewModel> items;

	public CategoryListViewModel(ContentRepository repository, Context context)
	{
		this.repository = repository;
		mContext = context;
		items = new ObservableArrayList<>();
	}

	/**
	 * 加载第一页
	 */
	public void loadFirstPage()
	{
		// Always false: categories arrive as one complete list, so every load replaces rather than
		// appends.
		fetchCategories(false);
	}
	
	/**
	 * 刷新列表
	 */
	public void refreshList()
	{
		// The indicator steps are skipped when no recycler view is attached; the reload still
		// runs.
		if (mXRecyclerView != null) {
			mXRecyclerView.c(0);
			mXRecyclerView.setRefreshing(true);
		}
		
		loadFirstPage();
	}
	
	/**
	 * 加载分类
	 * @param loadMore true代表加载更多，false代表刷新
	 */
	private void fetchCategories(final boolean loadMore)
	{
		// Local and remote results take the same path, so whichever arrives last is what the list
		// shows.
		repository.loadCategories(new DualLoadCallback<List<Category>>()
		{
			@Override
			public void onLocalDataLoaded(Result<List<Category>> result)
			{
				bindCategories(loadMore, result.getData());
			}

			@Override
			public void onRemoteDataLoaded(Result<List<Category>> result)
			{
				bindCategories(loadMore, result.getData());
			}

			@Override
			public void onDataNotAvailable(Throwable e)
			{
				dealThrowable(e);
			}
		});
	}

	/**
	 * 初始化列表
	 */
	private void bindCategories(boolean loadMore, List<Category> categories)
	{
		if (!loadMore) {
			items.clear();
		}

		// Skipped when no recycler view is attached yet.
		if (mXRecyclerView != null)
			mXRecyclerView.setPageCount(items.size());
		
		for (int i = 0; i < categories.size(); i++) {
			CategoryItemViewModel viewModel = new CategoryItemViewModel(mContext, categories.get(i), R.layout.comic_category_item, 39);
			// Alternates by position within this result: items 0, 2, 4 get true; items 1, 3 get
			// false.
			viewModel.isEven.set(i % 2 == 0);
			items.add(viewModel);
		}
		
		refreshXRecyclerView();
		
		// The whole list arrives at once, so load-more is disabled after every bind.
		if (mXRecyclerView != null)
			mXRecyclerView.setNoMore(true);
	}
	
	/**
	 * 创建上拉加载下拉刷新的监听器
	 */
	public XRecyclerView.LoadingListener createListListener()
	{
		XRecyclerView.LoadingListener listener = new XRecyclerView.LoadingListener()
		{
			@Override
			public void onRefresh() {
				fetchCategories(false);
			}
			
			@Override
			public void onLoadMore() {
				// Load-more never fetches anything; it only marks the list as finished.
				mXRecyclerView.setNoMore(true);
			}
		};
		
		return listener;
	}

	/**
	 * 创建网格布局Factory
	 */
	public LayoutManagers.LayoutManagerFactory createGridLayoutFactory()
	{
		LayoutManagers.LayoutManagerFactory factory = new LayoutManagers.LayoutManagerFactory()
		{
			@Override
			public RecyclerView.LayoutManager create(RecyclerView recyclerView)
			{
				// Two columns per row.
				RecyclerView.LayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
				((GridLayoutManager)layoutManager).c(true);
				((GridLayoutManager)layoutManager).d(true);
				recyclerView.setLayoutManager(layoutManager);
				// Each factory call builds a new grid manager and installs it on the given
				// recycler view as well as returning it.
				recyclerView.setHasFixedSize(true);
				recyclerView.setNestedScrollingEnabled(true);
				return layoutManager;
			}
		};
		
		return factory;
	}
}
