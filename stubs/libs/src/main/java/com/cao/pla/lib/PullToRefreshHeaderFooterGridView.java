// Stand-in for the app's com.cao.pla PullToRefreshHeaderFooterGridView: pull-to-refresh around a GridViewWithHeaderAndFooter.
package com.cao.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.PullToRefreshAdapterViewBase;

public class PullToRefreshHeaderFooterGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {
    public PullToRefreshHeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }
}
