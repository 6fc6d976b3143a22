package com.android.lib.view;

/**
 * State of a paged list's footer.
 */
public enum FooterLoadStatus {
    canLoadding, loadding, loadERROR, noMoreData
}
