/*
 * Base for grid screens with separate callbacks for pulling down and pulling up, plus optional
 * load-more. initializeView binds a PullToRefreshGridView to the inner adapter over the shared
 * modules list and registers this fragment as a two-way refresh listener. Each pull callback
 * records its direction in refreshType and sets the labels for the header or footer loading
 * layout. When isShouldLoadMore returns true, reaching the last item lets a hidden FooterView
 * decide whether loadMoreData runs. Subclasses fill modules, read refreshType to handle a pull and
 * notify mAdapter after changes.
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
import com.handmark.pulltorefresh.ILoadingLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshGridView;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.ArrayList;

public abstract class BaseTwoWayRefreshGridFragment extends BaseImageloaderSupportFragment
		implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,
		IBaseGrid, PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData {

	/**
	 * Assigned in initializeView and null before it.
	 */
	protected PullToRefreshGridView mPullToRefresh;
	/**
	 * Read live by ListAdapter; after changes, call mAdapter.notifyDataSetChanged().
	 */
	protected ArrayList<Object> modules = new ArrayList<Object>();
	protected ListAdapter mAdapter;
	/**
	 * Created only if isShouldLoadMore returned true during initializeView.
	 */
	private FooterView footerView;
	/**
	 * Holds UP until the first pull, and afterwards the direction of the latest pull.
	 */
	protected RefreshTypeEnum refreshType = RefreshTypeEnum.REFRESH_TYPE_UP; // 默认刷新类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initializeView(View view) {
		mPullToRefresh = (PullToRefreshGridView) view
				.findViewById(R.id.generalPullToRefreshGdv);

		// Only pulls from the start are enabled here, so onPullUpToRefresh needs a subclass to set
		// a mode that includes pulls from the end.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh
				.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
		this.mAdapter = new ListAdapter();
		// Passing an OnRefreshListener2 makes the view call onPullDownToRefresh or
		// onPullUpToRefresh by pull direction, instead of a single onRefresh.
		mPullToRefresh.setOnRefreshListener(this);
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		// Subclass hooks for extra grid views; both defaults do nothing.
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		/* 判断是否可以上拉加载 */
		if (isShouldLoadMore()) {
			// Registered only when footerView is created, so onLastItemVisible never runs without
			// it.
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView = new FooterView(getActivity());
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void addRefreshHeaderView(GridView refreshListView) {

	};

	@Override
	public boolean getPullToRefreshOverScrollEnabled() {
		return false;
	};

	@Override
	public void addRefreshFooterView(GridView refreshListView) {

	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Recorded before anything else so that subclass code that runs after super can see which
		// way the user pulled.
		refreshType = RefreshTypeEnum.REFRESH_TYPE_DOWN;
		// The arguments (true, false) select only the start layouts, so these labels change the
		// header and leave the footer alone.
		ILoadingLayout startLabels = refreshView
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("你可劲拉...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
		startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Marks the pull as coming from the end, as opposed to the DOWN value set for header
		// pulls.
		refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;
		// The arguments (false, true) select only the end layouts, so the header labels set above
		// stay as they are.
		ILoadingLayout endLabels = refreshView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("你可劲拉，拉...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("好嘞，正在加载...");// 刷新时
		endLabels.setReleaseLabel("加载更多...");// 上拉达到一定距离时，显示的提示

		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
	}

	@Override
	public int getAdapterViewTypeCount() {
		// Must stay constant and be greater than every value getAdapterViewType returns.
		return 1;
	}

	@Override
	public int getAdapterViewType(int position) {
		return 0;
	}

	/**
	 * Item ids are positions, so they shift when modules is reordered or trimmed.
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
		// Does nothing when load-more was off at setup, because no footer exists then.
		if (footerView == null) {
			return;
		}
		footerView.changedFootLoadStatus(status);
		footerView.notifyDataChanged();
	}

	@Override
	public final void onLastItemVisible() {
		// The footer decides whether another load may begin.
		if (footerView.isCanBeLoadMore()) {
			loadMoreData();
		}
	}

	/**
	 * Read once in initializeView; an override returning true enables load-more.
	 */
	public boolean isShouldLoadMore() {
		return false;
	}

	@Override
	public void loadMoreData() {
		// Only puts the footer into its loading state; subclasses perform the fetch.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
}
