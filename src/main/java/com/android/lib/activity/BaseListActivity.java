/*
 * Base screen that shows the shared modules list in a pull-down-to-refresh ListView.
 * initializeView finds the pull-to-refresh widget and sends its refresh and item-click callbacks
 * to this activity. It then runs the header and footer hooks, adds a hidden paging FooterView when
 * scroll loading is on, and attaches the inner ListAdapter last. The adapter reads counts and
 * items straight from modules and asks the activity for each row view and view type, so after
 * changing modules a subclass calls mAdapter.notifyDataSetChanged(). When scroll loading is on,
 * reaching the last item lets the footer decide whether loadMoreData runs.
 */
package com.android.lib.activity;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BaseListActivity extends BaseImageLoaderSupportActivity
		implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, IBaseList, ILoadMoreData,PullToRefreshBase.OnLastItemVisibleListener {
	
	/**
	 * 刷新listview
	 */
	protected PullToRefreshListView mPullToRefresh;
	/**
	 * 适配器
	 */
	protected ListAdapter mAdapter;
	/**
	 * 适配器数据
	 */
	protected ArrayList<Object> modules = new ArrayList<Object>();
	
	@Override
	public void initializeView() {
		super.initializeView();
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.generalPullToRefreshLsv);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		// Header and footer hooks run before setAdapter because older ListView versions reject
		// addHeaderView and addFooterView once an adapter is set.
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		// The paging footer starts hidden and exists only when isShouldLoadMore returns true at
		// this point; notifyLoadMoreDataChanged and onLastItemVisible use it, so the hook must
		// already return true before this method runs.
		if(isShouldLoadMore()){
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView=new FooterView(this);
			footerView.setVisibility(View.GONE);
			mPullToRefresh.getRefreshableView().addFooterView(footerView);
		}
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
	}
	
	/**
	 * 添加reflash listview 的header
	 */
	@Override
	public void addRefreshHeaderView(ListView refreshListView) {
	}
	
	/**
	 * 添加reflash listview 的footer
	 */
	@Override
	public void addRefreshFooterView(ListView refreshListView) {
	}
	
	@Override
	public boolean getPullToRefreshOverScrollEnabled(){
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only stamps the refresh header with the current time as hours and minutes; it starts no
		// data load, so an override supplies the fetch.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最近更新：" + label);
	}

	@Override
	public int getAdapterViewTypeCount() {
		return 1;
	}

	@Override
	public int getAdapterViewType(int position) {
		return 0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * 适配器
	 */
	public class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return modules.size();
		}

		@Override
		public Object getItem(int position) {
			return modules.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so an item's id changes whenever entries before it are
			// added to or removed from modules.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getAdapterViewAtPosition(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			return getAdapterViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Whatever getAdapterViewType returns must lie between 0 and getAdapterViewTypeCount()
			// minus 1, as BaseAdapter requires; the defaults give one type numbered 0.
			return getAdapterViewType(position);
		}
	}
	
	/**
	 * 下一页data
	 */
	private FooterView footerView;
	
	/**
	 * 通知进行加载数据
	 */
	@Override
	public final void notifyLoadMoreDataChanged(FooterLoadStatus footerLoadStatus){
		footerView.changedFootLoadStatus(footerLoadStatus);
		footerView.notifyDataChanged();
		
	}
	
	@Override
	public final void onLastItemVisible() {
		// The footer decides whether another page may be requested, so reaching the bottom while
		// it refuses does nothing.
		if(footerView.isCanBeLoadMore()){
			loadMoreData();
		}
	}
	
	@Override
	public void loadMoreData() {
		// The base version only switches the footer to its loading state; an override that fetches
		// the next page can call super to show that state first.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
	
	/**
	 * 是否进行滚动加载
	 */
	public boolean isShouldLoadMore(){
		return false;
	}
}
