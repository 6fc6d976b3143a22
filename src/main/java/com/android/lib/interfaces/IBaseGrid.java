/*
 * Declares what a grid screen supplies: view types and views for each adapter position, refresh
 * header and footer views, and whether pull-to-refresh overscroll is on.
 */
package com.android.lib.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public interface IBaseGrid {

	public int getAdapterViewType(int position);

	public int getAdapterViewTypeCount();

	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent);

	public void addRefreshHeaderView(GridView gridView);

	public void addRefreshFooterView(GridView gridView);

	public boolean getPullToRefreshOverScrollEnabled();
}
