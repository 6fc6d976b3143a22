package com.android.lib.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Lets a list screen supply adapter view types, item views, header and footer, and the over-scroll
 * setting.
 */
public interface IBaseList {

	public int getAdapterViewType(int position);

	public int getAdapterViewTypeCount();

	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent);

	public void addRefreshHeaderView(ListView listView);

	public void addRefreshFooterView(ListView listView);

	public boolean getPullToRefreshOverScrollEnabled();
}
