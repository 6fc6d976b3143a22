/*
 * Base screen that shows the shared modules list as a pull-down-to-refresh multi-column waterfall.
 * initializeView sets up the waterfall widget, blocks scrolling during a refresh, and sends
 * refresh and item-click callbacks here. It then runs the header and footer hooks, optionally adds
 * a hidden paging FooterView, and attaches the inner ListAdapter last. The adapter takes counts
 * and items from modules and gets each cell from the abstract getAdapterViewAtPosition. Reaching
 * the last item while scroll loading is on lets the footer decide whether loadMoreData runs.
 */
package com.android.lib.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.cn.zenvenia.R;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshWaterFallView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

/**
 * The class declares no onRefresh, so concrete subclasses must implement it to handle the
 * pull-down refresh.
 */
public abstract class BaseListPLAActivity extends BaseImageLoaderSupportActivity
		implements PullToRefreshBase.OnRefreshListener<MultiColumnListView>, PLA_AdapterView.OnItemClickListener, ILoadMoreData,PullToRefreshBase.OnLastItemVisibleListener {
	
	/**
	 * 刷新listview
	 */
	protected PullToRefreshWaterFallView mPullToRefresh;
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
		mPullToRefresh = (PullToRefreshWaterFallView) findViewById(R.id.generalPullToRefreshPLALsv);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		// Stops the user from scrolling the waterfall while a refresh is showing.
		mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
		mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		// The footer exists only when isShouldLoadMore returns true here; both
		// notifyLoadMoreDataChanged and onLastItemVisible rely on it.
		if(isShouldLoadMore()){
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView=new FooterView(this);
			footerView.setVisibility(View.GONE);
			mPullToRefresh.getRefreshableView().addFooterView(footerView);
		}
		// The adapter is set after the header and footer hooks run.
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
	}

	/**
	 * 添加reflash listview 的header
	 */
	public void addRefreshHeaderView(MultiColumnListView refreshListView) {
	}
	
	public boolean getPullToRefreshOverScrollEnabled(){
		return false;
	}

	/**
	 * 添加reflash listview 的footer
	 */
	public void addRefreshFooterView(MultiColumnListView refreshListView) {
	}

	/**
	 * One cell type, numbered 0, by default; an override of either method must keep every type
	 * between 0 and the count minus 1.
	 */
	public int getAdapterViewTypeCount() {
		return 1;
	}

	public int getAdapterViewType(int position) {
		return 0;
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
			// Ids are plain positions, so an item's id shifts when earlier entries in modules are
			// added or removed.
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
	public void notifyLoadMoreDataChanged(FooterLoadStatus footerLoadStatus){
		// Unlike the plain list screens, this method is not final, so a subclass may change how
		// footer status reaches the view.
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
	
	/**
	 * 是否进行滚动加载
	 */
	public boolean isShouldLoadMore(){
		return false;
	}
	
	@Override
	public void loadMoreData() {
		// Only moves the footer to its loading state; an override that fetches the next page can
		// call super to show it first.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
	
	/**
	 * Supplies each cell; convertView is either a recycled cell of the same view type to refill or
	 * null when a new one must be inflated.
	 */
	public abstract View getAdapterViewAtPosition(int position,
			View convertView, ViewGroup parent);
}
