package com.android.lib.interfaces;

import android.view.View;
import android.view.ViewGroup;
import com.cao.pla.lib.GridViewWithHeaderAndFooter;

/**
 * Lets a grid screen with header and footer supply adapter view types, item views, header and footer, and the over-scroll
 * setting.
 */
public interface IBaseHeaderAndFooterGrid {

	public int getAdapterViewType(int position);

	public int getAdapterViewTypeCount();

	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent);

	public void addRefreshHeaderView(GridViewWithHeaderAndFooter gridView);

	public void addRefreshFooterView(GridViewWithHeaderAndFooter gridView);

	public boolean getPullToRefreshOverScrollEnabled();
}
