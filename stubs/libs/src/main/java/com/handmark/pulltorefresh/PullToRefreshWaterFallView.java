// Stand-in for the app's PullToRefreshWaterFallView on Android-PullToRefresh (com.handmark.pulltorefresh): pull-to-refresh around a PLA MultiColumnListView.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;

public class PullToRefreshWaterFallView extends PullToRefreshAdapterViewBase<MultiColumnListView> {
    public PullToRefreshWaterFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
        MultiColumnListView listView = new MultiColumnListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public final void setOnScrollListener(final PLA_AbsListView.OnScrollListener listener) {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged((PLA_AbsListView) view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll((PLA_AbsListView) view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
