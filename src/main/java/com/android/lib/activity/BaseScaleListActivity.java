/*
 * Base screen that shows the shared modules list in the ReFlashListView with id zoomListView.
 * initializeView attaches the inner ListAdapter, routes item clicks to this activity, and adds a
 * hidden FooterView only when isShouldLoadMore returns true. The adapter reads counts and items
 * from modules and hands row views and view types back to the activity. The protected refreshType
 * field starts at REFRESH_TYPE_UP.
 */
package com.android.lib.activity;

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
import com.cn.zenvenia.widget.ReFlashListView;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseScaleListActivity extends BaseImageLoaderSupportActivity
		implements AdapterView.OnItemClickListener, IBaseList, ILoadMoreData,ReFlashListView.IPullUpReflashListener,ReFlashListView.IPullDownReflashListener {
	
	/**
	 * 刷新listview
	 */
	protected ReFlashListView mPullToRefresh;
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
		mPullToRefresh = (ReFlashListView) findViewById(R.id.zoomListView);
		mAdapter = new ListAdapter();
		mPullToRefresh.setAdapter(mAdapter);
		mPullToRefresh.setOnItemClickListener(this);
		// The footer exists only when isShouldLoadMore returns true here;
		// notifyLoadMoreDataChanged needs it.
		if(isShouldLoadMore()){
			footerView=new FooterView(this);
			footerView.setVisibility(View.GONE);
			mPullToRefresh.addFooterView(footerView);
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
			// Ids are plain positions, so an item's id shifts when earlier entries change.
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
			// The returned type must lie between 0 and getAdapterViewTypeCount() minus 1.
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
		// Needs the footer built in initializeView; final keeps every subclass on the same two
		// steps, status first, then redraw.
		footerView.changedFootLoadStatus(footerLoadStatus);
		footerView.notifyDataChanged();
		
	}
	
	
	@Override
	public void loadMoreData() {
		// Only moves the footer to its loading state; an override that fetches more can call super
		// first.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
	
	/**
	 * 是否进行滚动加载
	 */
	public boolean isShouldLoadMore(){
		// Defaults to false, so no footer is added unless a subclass overrides this.
		return false;
	}
}
