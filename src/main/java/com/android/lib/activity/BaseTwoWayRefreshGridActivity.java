/*
 * Base activity for a pull-to-refresh GridView that tells pull-down from pull-up through
 * OnRefreshListener2, on top of BaseImageLoaderSupportActivity. initializeView sets up the grid,
 * its ListAdapter over modules with the IBaseGrid hooks, and optional load-more. Each refresh
 * callback records the direction in refreshType, sets the labels for the matching end, and stamps
 * the update time. Subclass overrides that call super can then branch on refreshType when they
 * load data.
 */
package com.android.lib.activity;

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

/**
 * GridView基础Activity <p>
 * 提供一些Grid默认处理机制，其中包括 点击事件(onItemClick) 下拉刷新、上拉加载等 <p>
 *
 * @name BaseTwoWayRefreshGridActivity
 */
public abstract class BaseTwoWayRefreshGridActivity extends BaseImageLoaderSupportActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
        AdapterView.OnItemClickListener, IBaseGrid, ILoadMoreData, PullToRefreshBase.OnLastItemVisibleListener {
    /**
     * 下拉刷新
     */
    protected PullToRefreshGridView mPullToRefresh;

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
        // PullToRefreshGridView with id generalPullToRefreshGdv.
        super.initializeView();
        mPullToRefresh = (PullToRefreshGridView) findViewById(R.id.generalPullToRefreshGdv);
        // Only PULL_FROM_START is set here, so onPullUpToRefresh fires only if a subclass changes
        // the mode to allow pulling from the end.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
        mAdapter = new ListAdapter();
        // Because this activity implements OnRefreshListener2, the separate pull-down and pull-up
        // callbacks are used instead of a single onRefresh.
        mPullToRefresh.setOnRefreshListener(this);
        mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
        mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
        addRefreshHeaderView(mPullToRefresh.getRefreshableView());
        addRefreshFooterView(mPullToRefresh.getRefreshableView());
        // Load-more is off by default. When it is on, the last-item listener is registered and a
        // hidden FooterView holds the load status.
        if (isShouldLoadMore()) {
            mPullToRefresh.setOnLastItemVisibleListener(this);
            footerView = new FooterView(this);
            footerView.setVisibility(View.GONE);

        }

    }

    /**
     * 添加下拉刷新的header
     *
     * @param refreshGridView
     */
    @Override
    public void addRefreshHeaderView(GridView refreshGridView) {

    }

    /**
     * 添加下拉刷新的footer
     *
     * @param refreshGridView
     */
    @Override
    public void addRefreshFooterView(GridView refreshGridView) {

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
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Records that the top end was pulled, so code running after this call can tell which end
        // triggered the refresh.
        refreshType = RefreshTypeEnum.REFRESH_TYPE_DOWN;
        // (true, false) selects only the header loading layout and leaves the footer's labels
        // untouched.
        ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("你可劲拉，拉..."); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("好嘞，正在刷新..."); // 刷新时
        startLabels.setReleaseLabel("你敢放，我就敢刷新..."); // 下拉达到一定距离时，显示的提示

        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        startLabels.setLastUpdatedLabel("最近更新：" + label);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Marks the pull as coming from the bottom. refreshType already starts as REFRESH_TYPE_UP
        // before any pull happens.
        refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;
        // (false, true) selects only the footer loading layout.
        ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("你可劲拉，拉..."); // 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("好嘞，正在加载..."); // 加载时
        endLabels.setReleaseLabel("你敢放，我就敢加载更多..."); // 上拉达到一定距离时，显示的提示

        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        endLabels.setLastUpdatedLabel("最近更新：" + label);
    }

    /**
     * One view type; keep this count above every value getAdapterViewType can return.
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
     * Null unless load-more was enabled in initializeView. notifyLoadMoreDataChanged skips the
     * update while it is null.
     */
    private FooterView footerView;

    @Override
    public final void notifyLoadMoreDataChanged(FooterLoadStatus status) {
        if (footerView != null) {
            footerView.changedFootLoadStatus(status);
            footerView.notifyDataChanged();
        }

    }

    /**
     * Registered only with load-more on, so footerView is set when this runs. The footer decides
     * whether another load may start.
     */
    @Override
    public final void onLastItemVisible() {
        if (footerView.isCanBeLoadMore()) {
            loadMoreData();
        }

    }

    /**
     * The default only shows the loading state. Subclasses fetch the next page and report the
     * outcome through notifyLoadMoreDataChanged.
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
     * Adapter over modules. Ids are positions, and view creation and view types are handed to the
     * IBaseGrid hooks.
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
