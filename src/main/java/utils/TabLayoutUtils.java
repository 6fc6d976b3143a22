/*
 * Gives each SlidingTabLayout tab an equal share of the screen width, with no padding.
 */
package utils;

import android.util.DisplayMetrics;

import com.flyco.tablayout.SlidingTabLayout;

public class TabLayoutUtils {


    public static void fitTabsToCount(SlidingTabLayout tabLayout, int count) {
        DisplayMetrics dm = tabLayout.getContext().getResources().getDisplayMetrics();
        // The width is in dp: 1080 px at density 3 split over 4 tabs gives 90 each.
        float screenWidth = dm.widthPixels / dm.density / count;
        tabLayout.setTabWidth(screenWidth);
        tabLayout.setTabPadding(0);
    }

}
