// Stand-in for ViewPagerIndicator (com.viewpagerindicator): an indicator that follows a ViewPager.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);
}
