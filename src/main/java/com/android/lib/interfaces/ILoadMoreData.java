package com.android.lib.interfaces;

import com.android.lib.view.FooterLoadStatus;

/**
 * A paged screen: loads the next page and is told how the last load ended.
 */
public interface ILoadMoreData {

	public void loadMoreData();

	public void notifyLoadMoreDataChanged(FooterLoadStatus footerLoadStatus);
}
