// Stand-in for FlycoTabLayout (com.flyco.tablayout): reports a tapped tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
