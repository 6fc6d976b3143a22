/*
 * Base screen for a ListView that can be refreshed from both ends and optionally paged by
 * scrolling. initializeView sets the pull-to-refresh widget to both directions and attaches the
 * inner ListAdapter over the shared modules list. It then runs the header and footer hooks and,
 * when isShouldLoadMore is true, adds a hidden FooterView and the last-item listener. Each pull
 * callback records which end was pulled in refreshType and stamps the header with the current
 * time, leaving the fetch to an override. The adapter hands row views and view types back to the
 * activity.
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
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseTwoWayRefreshListActivity extends BaseImageLoaderSupportActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, IBaseList, ILoadMoreData,PullToRefreshBase.OnLastItemVisibleListener {
	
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
	protected List<Object> modules = new LinkedList<Object>();
	
	/**
	 * 刷新类型
	 */
	protected RefreshTypeEnum refreshType=RefreshTypeEnum.REFRESH_TYPE_UP;
	
	@Override
	public void initializeView() {
		super.initializeView();
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.generalPullToRefreshLsv);
		// BOTH allows a pull at the top and another at the bottom, which is why the
		// OnRefreshListener2 callbacks come as separate down and up methods.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		// The footer and last-item listener exist only when isShouldLoadMore returns true here;
		// notifyLoadMoreDataChanged and onLastItemVisible depend on that footer.
		if(isShouldLoadMore()){
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView=new FooterView(this);
			footerView.setVisibility(View.GONE);
			mPullToRefresh.getRefreshableView().addFooterView(footerView);
		}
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Recorded first so that an override calling super can read refreshType to tell which end
		// was pulled.
		refreshType = RefreshTypeEnum.REFRESH_TYPE_DOWN;
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最近更新：" + label);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// REFRESH_TYPE_UP is also the starting value of refreshType, so before any pull the type
		// reads as up.
		refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;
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
			// modules is a LinkedList, so each get walks nodes from the nearer end of the list.
			return modules.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so an item's id shifts when entries before it are added or
			// removed.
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
			// minus 1; the defaults give one type numbered 0.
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
		// Only switches the footer to its loading state; an override that fetches the next page
		// can call super to show that state first.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
	
	/**
	 * 是否进行滚动加载
	 */
	public boolean isShouldLoadMore(){
		// Defaults to false, so no footer or last-item listener is installed unless a subclass
		// overrides this to return true.
		return false;
	}
}
