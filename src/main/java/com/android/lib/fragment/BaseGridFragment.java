/*
 * Base for grid screens with pull-down refresh and optional load-more. initializeView wires a
 * PullToRefreshGridView to the inner adapter, which reads the shared modules list and hands row
 * views and view types to overridable hooks. A pull from the top calls onRefresh, which stamps the
 * current time on the header. When isShouldLoadMore returns true at setup, reaching the last item
 * asks the footer whether loading may proceed. loadMoreData then moves the footer into its loading
 * state, and subclasses fill modules and notify mAdapter.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.lib.interfaces.IBaseGrid;
import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.cn.zenvenia.R;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

public abstract class BaseGridFragment extends BaseImageloaderSupportFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<GridView>,
		IBaseGrid, PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData {

	/**
	 * Assigned in initializeView, so it is null until the view has been set up.
	 */
	protected PullToRefreshGridView mPullToRefresh;
	/**
	 * Read live by ListAdapter, so after adding or removing entries call
	 * mAdapter.notifyDataSetChanged() for the grid to redraw.
	 */
	protected ArrayList<Object> modules = new ArrayList<Object>();
	protected ListAdapter mAdapter;
	/**
	 * Created only when isShouldLoadMore returns true during initializeView, and otherwise left
	 * null.
	 */
	private FooterView footerView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initializeView(View view) {
		 mPullToRefresh = (PullToRefreshGridView) view.findViewById(R.id.generalPullToRefreshGdv);
		
		// Only a pull from the top starts a refresh, and scrolling is blocked while one runs.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
		this.mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		// These hooks run after the adapter is set; both defaults do nothing.
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		/*判断是否可以上拉加载*/
		if(isShouldLoadMore()){
			// The listener is registered only here, so onLastItemVisible runs only after
			// footerView has been created hidden below.
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView =new FooterView(getActivity());
			footerView.setVisibility(View.GONE);
		}
	}
	@Override
	public void addRefreshHeaderView(GridView refreshListView){
		
	};
	@Override
	public boolean getPullToRefreshOverScrollEnabled(){
		return false;
	};
	@Override
	public void addRefreshFooterView(GridView refreshListView){
		
	};
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		// Puts the current time, formatted for the device locale with abbreviations, after the
		// prefix in the header's last-updated line; subclasses that override onRefresh should call
		// super to keep it.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最近更新：" + label);
	}
	@Override
	public int getAdapterViewTypeCount() {
		// Must stay fixed for the adapter's life and exceed every value getAdapterViewType
		// returns; with one type, any recycled convertView fits any cell.
		return 1;
	}
	@Override
	public int getAdapterViewType(int position) {
		return 0;
	}

	/**
	 * Item ids equal positions, so an id follows the slot and not the object when modules is
	 * reordered or trimmed.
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
		// Status updates are dropped when load-more was off at setup, because no footer exists
		// then.
		if(footerView==null){
			return;
		}
		footerView.changedFootLoadStatus(status);
		footerView.notifyDataChanged();
	}
	@Override
	public final void onLastItemVisible() {
		// The footer decides whether another load may start, and loadMoreData runs only if it
		// agrees.
		if(footerView.isCanBeLoadMore()){
			loadMoreData();
		}
	}
	/**
	 * Read once in initializeView, so an override must return true before the view is built to
	 * turn load-more on.
	 */
	public boolean isShouldLoadMore() {
		return false;
	}
	@Override
	public void loadMoreData() {
		// Only switches the footer to its loading state; the fetch of the next page belongs to
		// subclasses.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
}
