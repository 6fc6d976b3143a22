/*
 * A stateless delegate shared through INSTANCE that touches only scaleX, so any transformer run
 * after it overrides that value.
 */
package com.bigkoo.convenientbanner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 默认变换：仅将页面横向缩放到0.999
 */
public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999f);
    }
}
