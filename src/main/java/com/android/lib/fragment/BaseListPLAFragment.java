/*
 * Base fragment that shows the `modules` list in a pull-to-refresh multi-column view.
 * initializeView finds that view, sets pull-from-start refresh, registers this fragment for
 * refresh and item clicks, calls the header and footer hooks, can add a hidden load-more footer,
 * and attaches the inner adapter last. The adapter reads `modules` and passes row views and view
 * types to subclass hooks. Load-more runs from onLastItemVisible through loadMoreData to
 * notifyLoadMoreDataChanged, which updates the footer.
 */
package com.android.lib.fragment;

import android.os.Bundle;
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

public abstract class BaseListPLAFragment extends BaseImageloaderSupportFragment implements
        PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData,
        PullToRefreshBase.OnRefreshListener<MultiColumnListView>, PLA_AdapterView.OnItemClickListener {

    protected PullToRefreshWaterFallView mPullToRefresh;
    protected ListAdapter mAdapter;
    /**
     * Backing data for ListAdapter, whose count and items come straight from this list, so
     * BaseAdapter only redraws after notifyDataSetChanged follows an edit.
     */
    protected ArrayList<Object> modules = new java.util.ArrayList<Object>();
    /**
     * Created only when isShouldLoadMore returns true during initializeView, otherwise it stays
     * null.
     */
    private FooterView footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeView(View rootView) {
        mPullToRefresh = (PullToRefreshWaterFallView) rootView.findViewById(R.id.generalPullToRefreshPLALsv);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
        // While a refresh is running the list cannot be scrolled.
        mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
        mAdapter = new ListAdapter();
        mPullToRefresh.setOnRefreshListener(this);
        mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
        // Both hooks run before setAdapter, so subclasses can add header or footer views to the
        // list here.
        this.addRefreshHeaderView(mPullToRefresh.getRefreshableView());
        this.addRefreshFooterView(mPullToRefresh.getRefreshableView());
        // Load-more is opt-in: the last-item listener and the footer, which starts hidden, are set
        // up only in this branch.
        if (isShouldLoadMore()) {
            mPullToRefresh.setOnLastItemVisibleListener(this);
            footerView = new FooterView(getActivity());
            footerView.setVisibility(View.GONE);
            mPullToRefresh.getRefreshableView().addFooterView(footerView);
        }
        mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
    }

    public void addRefreshHeaderView(MultiColumnListView refreshListView) {

    }

    public boolean getPullToRefreshOverScrollEnabled() {
        return false;
    }

    public void addRefreshFooterView(MultiColumnListView refreshListView) {
    }

    /**
     * Builds the row for a position in modules; ListAdapter.getView forwards here with the same
     * convertView and parent.
     */
    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);

    /**
     * Overrides must keep getAdapterViewType within 0 to count minus 1, e.g. a count of 2 allows
     * types 0 and 1.
     */
    public int getAdapterViewTypeCount() {return 1;}

    public int getAdapterViewType(int position){ return 0; }

    /**
     * Pushes the status to the footer and asks it to redraw, so it uses the footerView created in
     * initializeView.
     */
    @Override
    public void notifyLoadMoreDataChanged(FooterLoadStatus status) {
        footerView.changedFootLoadStatus(status);
        footerView.notifyDataChanged();
    }

    /**
     * Final, so subclasses change loading through loadMoreData; it loads only when the footer
     * reports that more can be loaded.
     */
    @Override
    public final void onLastItemVisible() {
        if (footerView.isCanBeLoadMore()) {
            loadMoreData();
        }
    }

    /**
     * Subclasses return true to get the load-more footer and the last-item listener.
     */
    public boolean isShouldLoadMore() {
        return false;
    }

    /**
     * The base version only switches the footer to loadding; overrides can call it to show that
     * state before fetching.
     */
    @Override
    public void loadMoreData() {
        this.notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
    }

    /**
     * Item ids are positions, so an id follows the slot and not the object when modules is
     * reordered.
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
            return getAdapterViewAtPosition(position,convertView,parent);
        }

        @Override
        public int getViewTypeCount() {
            return BaseListPLAFragment.this.getAdapterViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return BaseListPLAFragment.this.getAdapterViewType(position);
        }
    }
}
