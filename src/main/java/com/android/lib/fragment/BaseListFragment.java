/*
 * Base for list screens with pull-down refresh and optional load-more. initializeView binds a
 * PullToRefreshListView to the inner adapter, which serves the shared modules list and delegates
 * row views and view types to hooks. When isShouldLoadMore returns true, a hidden FooterView is
 * added below the rows, and reaching the last item lets that footer decide whether loadMoreData
 * runs. Pull-down refresh calls onRefresh, which subclasses extend to reload. The adapter is set
 * last, after every header and footer.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.lib.interfaces.IBaseList;
import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.cn.zenvenia.R;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BaseListFragment extends BaseImageloaderSupportFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		IBaseList, PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData {

	/**
	 * Assigned in initializeView, so it is null before the view exists.
	 */
	protected PullToRefreshListView mPullToRefresh;
	/**
	 * The adapter reads this list live; call mAdapter.notifyDataSetChanged() after changing it.
	 */
	protected ArrayList<Object> modules = new ArrayList<Object>();
	/**
	 * Public, unlike the grid base classes, so code outside the fragment can reach the adapter.
	 */
	public ListAdapter mAdapter;
	/**
	 * Non-null only if isShouldLoadMore returned true during initializeView.
	 */
	private FooterView footerView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initializeView(View view) {
		 mPullToRefresh = (PullToRefreshListView) view.findViewById(R.id.generalPullToRefreshLsv);
		
		// Only a pull from the top refreshes; scrolling is disabled during a refresh.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
		this.mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		// Subclass hooks for extra header and footer rows; they run before setAdapter.
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		/*判断是否可以上拉加载*/
		if(isShouldLoadMore()){
			// Registering here alone ties onLastItemVisible to the existence of footerView.
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView =new FooterView(getActivity());
			footerView.setVisibility(View.GONE);
			// ListView on older Android versions rejects addFooterView after setAdapter, so the
			// footer is added first.
			mPullToRefresh.getRefreshableView().addFooterView(footerView);
		}
		mPullToRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		// Installed last so that the list sees every header and footer added above.
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
	}
	@Override
	public void addRefreshHeaderView(ListView refreshListView){
		
	};
	@Override
	public boolean getPullToRefreshOverScrollEnabled(){
		return false;
	};
	@Override
	public void addRefreshFooterView(ListView refreshListView){
		
	};
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
	}
	@Override
	public int getAdapterViewTypeCount() {
		// Must not change during the adapter's life and must exceed every value getAdapterViewType
		// returns.
		return 1;
	}
	@Override
	public int getAdapterViewType(int position) {
		return 0;
	}

	/**
	 * Item ids are positions, so they move with any reordering or removal in modules.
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
		// Assumes footerView exists, which is true only when load-more was enabled during
		// initializeView.
		footerView.changedFootLoadStatus(status);
		footerView.notifyDataChanged();
	}
	@Override
	public final void onLastItemVisible() {
		// Starts loadMoreData only if the footer allows another load.
		if(footerView.isCanBeLoadMore()){
			loadMoreData();
		}
	}
	/**
	 * Checked once in initializeView; override to return true to enable load-more.
	 */
	public boolean isShouldLoadMore() {
		return false;
	}
	@Override
	public void loadMoreData() {
		// Only switches the footer to loading; subclasses fetch and append the next page.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
}
