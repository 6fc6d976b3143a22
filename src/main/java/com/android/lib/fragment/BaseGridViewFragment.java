/*
 * Base for header-and-footer grid screens with pull-down refresh and optional load-more.
 * initializeView binds a PullToRefreshHeaderFooterGridView to the inner adapter, which exposes the
 * shared modules list and delegates row views and view types to hooks. When isShouldLoadMore
 * returns true, a hidden FooterView is attached to the grid, and reaching the last item asks that
 * footer whether loadMoreData may run. Pulling down calls onRefresh, which writes the current time
 * into the header. The adapter is installed last, after the footer and any views the header and
 * footer hooks add.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.lib.interfaces.IBaseHeaderAndFooterGrid;
import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.cao.pla.lib.GridViewWithHeaderAndFooter;
import com.cao.pla.lib.PullToRefreshHeaderFooterGridView;
import com.cn.zenvenia.R;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

public abstract class BaseGridViewFragment extends BaseImageloaderSupportFragment
		implements AdapterView.OnItemClickListener,
			PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>,
			IBaseHeaderAndFooterGrid, PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData {

	/**
	 * Assigned in initializeView and null before it.
	 */
	protected PullToRefreshHeaderFooterGridView mPullToRefresh;
	/**
	 * Adapter source; change it and then call mAdapter.notifyDataSetChanged() so the grid re-reads
	 * it.
	 */
	protected ArrayList<Object> modules = new ArrayList<Object>();
	protected ListAdapter mAdapter;
	/**
	 * Exists only if isShouldLoadMore returned true during initializeView.
	 */
	private FooterView footerView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initializeData(Bundle savedInstanceState) {
		super.initializeData(savedInstanceState);
	}
	@Override
	public void initializeView(View view) {
		mPullToRefresh = (PullToRefreshHeaderFooterGridView) view.findViewById(R.id.generalPullToRefreshGdv);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		// Blocks scrolling while a refresh is running.
		mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
		this.mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		// Subclasses add their own header or footer views here, before the adapter is set at the
		// end of this method.
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		/*判断是否可以上拉加载*/
		if(isShouldLoadMore()){
			// Registering the listener only in this branch means onLastItemVisible runs only once
			// footerView exists.
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView =new FooterView(getActivity());
			footerView.setVisibility(View.GONE);
			// The footer goes in before setAdapter, the same order the list base class keeps.
			mPullToRefresh.getRefreshableView().addFooterView(footerView);
		}
		// Set last so the grid receives the adapter after every header and footer has been added.
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
	}
	@Override
	public void addRefreshHeaderView(GridViewWithHeaderAndFooter refreshGridView){
		
	};
	@Override
	public void addRefreshFooterView(GridViewWithHeaderAndFooter refreshGridView){
		
	};
	@Override
	public boolean getPullToRefreshOverScrollEnabled(){
		return false;
	};
	@Override
	public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		// Shows the locale-formatted current time after the prefix in the header's last-updated
		// line.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最近更新：" + label);
	}
	@Override
	public int getAdapterViewTypeCount() {
		// Must stay constant and be greater than every value getAdapterViewType returns; with a
		// single type, any recycled cell view can be reused.
		return 1;
	}
	@Override
	public int getAdapterViewType(int position) {
		return 0;
	}

	/**
	 * Item ids are positions, so they shift whenever modules is reordered or shortened.
	 */
	public class ListAdapter extends BaseAdapter {

		public int getCount() {
			return modules.size();
		}

		public Object getItem(int position) {
			return modules.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getAdapterViewAtPosition(position, convertView, parent);
		}
		@Override
		public int getViewTypeCount() {
			return getAdapterViewTypeCount();
		}
		@Override
		public int getItemViewType(int position) {
			return getAdapterViewType(position);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		
	}
	@Override
	public void notifyLoadMoreDataChanged(FooterLoadStatus status) {
		// Expects footerView to exist, which holds only when isShouldLoadMore returned true during
		// initializeView.
		footerView.changedFootLoadStatus(status);
		footerView.notifyDataChanged();
	}
	@Override
	public final void onLastItemVisible() {
		// The footer decides whether another load may start.
		if(footerView.isCanBeLoadMore()){
			loadMoreData();
		}
	}
	/**
	 * Read once in initializeView; override to return true to attach the footer and enable
	 * load-more.
	 */
	public boolean isShouldLoadMore() {
		return false;
	}
	@Override
	public void loadMoreData() {
		// Only puts the footer into its loading state; subclasses do the actual fetch.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
}
