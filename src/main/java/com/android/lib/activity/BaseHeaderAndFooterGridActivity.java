/*
 * Base activity for a pull-to-refresh grid that can carry header and footer views, built on
 * BaseImageLoaderSupportActivity. initializeView wires the refresh and click listeners, lets
 * subclasses add headers and footers, and optionally appends a hidden load-more FooterView. Only
 * then does it set the adapter, which reads modules and hands views to the
 * IBaseHeaderAndFooterGrid hooks. refreshType is kept for subclasses; nothing in this class
 * changes it. With load-more enabled, reaching the last item asks the footer whether to call
 * loadMoreData.
 */
package com.android.lib.activity;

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
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.ArrayList;

/**
 * 带header和footer的GridView基础Activity <p>
 * 提供一些Grid默认处理机制，其中包括 点击事件(onItemClick) 下拉刷新(onRefresh)等 <p>
 *
 * @name BaseHeaderAndFooterGridActivity
 */
public abstract class BaseHeaderAndFooterGridActivity extends BaseImageLoaderSupportActivity implements
        PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>, AdapterView.OnItemClickListener,
        IBaseHeaderAndFooterGrid, ILoadMoreData, PullToRefreshBase.OnLastItemVisibleListener {
    /**
     * 下拉刷新
     */
    protected PullToRefreshHeaderFooterGridView mPullToRefresh;

    /**
     * 当前刷新类型
     */
    protected RefreshTypeEnum refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;

    /**
     * 列表数据
     */
    protected ArrayList<Object> modules = new ArrayList<Object>();

    /**
     * 列表数据适配器
     */
    protected ListAdapter mAdapter;

    @Override
    public void initializeView() {
        // The parent runs first to bind the shared loading view. The layout must hold a
        // PullToRefreshHeaderFooterGridView with id generalPullToRefreshGdv.
        super.initializeView();
        mPullToRefresh = (PullToRefreshHeaderFooterGridView) findViewById(R.id.generalPullToRefreshGdv);
        // Only pulling down from the top triggers onRefresh.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
        mAdapter = new ListAdapter();
        mPullToRefresh.setOnRefreshListener(this);
        mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
        // Subclasses add their own headers and footers through these hooks; the defaults add
        // nothing.
        addRefreshHeaderView(mPullToRefresh.getRefreshableView());
        addRefreshFooterView(mPullToRefresh.getRefreshableView());

        // Here the FooterView is added to the grid itself, starting hidden, so its load status can
        // appear below the items.
        if (isShouldLoadMore()) {
            mPullToRefresh.setOnLastItemVisibleListener(this);
            footerView = new FooterView(this);
            footerView.setVisibility(View.GONE);
            mPullToRefresh.getRefreshableView().addFooterView(footerView);
        }

        // 在添加header和footer之后再设置Adapter
        mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
    }

    /**
     * 添加下拉刷新的header
     *
     * @param refreshGridView
     */
    @Override
    public void addRefreshHeaderView(GridViewWithHeaderAndFooter refreshGridView) {

    }

    /**
     * 添加下拉刷新的footer
     *
     * @param refreshGridView
     */
    @Override
    public void addRefreshFooterView(GridViewWithHeaderAndFooter refreshGridView) {

    }

    /**
     * 是否支持 PullToRefreshOverScroll
     *
     * @return
     */
    @Override
    public boolean getPullToRefreshOverScrollEnabled() {
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // Only stamps the pull-down label with the current time. Subclasses override this to
        // reload data and call super to keep the label.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新：" + label);
    }

    /**
     * Single view type. Raise this count if getAdapterViewType can return anything other than 0,
     * since every type must fall below it.
     */
    @Override
    public int getAdapterViewTypeCount() {
        return 1;
    }

    @Override
    public int getAdapterViewType(int position) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Null unless isShouldLoadMore returned true in initializeView.
     */
    private FooterView footerView;

    /**
     * Uses footerView without a null test, so call this only after load-more was enabled.
     */
    @Override
    public final void notifyLoadMoreDataChanged(FooterLoadStatus status) {
        footerView.changedFootLoadStatus(status);
        footerView.notifyDataChanged();
    }

    /**
     * Registered only when load-more is on, so footerView is always set when the grid calls this.
     * The footer decides whether another load may start.
     */
    @Override
    public final void onLastItemVisible() {
        if (footerView.isCanBeLoadMore()) {
            loadMoreData();
        }

    }

    /**
     * The default only switches the footer to the loading state; subclasses fetch the next page.
     */
    @Override
    public void loadMoreData() {
        notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
    }

    /**
     * <strong>是否支持加载更多</strong>
     *
     * @return
     */
    public boolean isShouldLoadMore() {
        return false;
    }

    /**
     * Adapter over modules with position-based ids. Positions index modules directly.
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

}
