// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): the labels of a pull-to-refresh header or footer.
package com.handmark.pulltorefresh;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
