/*
 * Shrinks banner pages as they move away from the centre. The page at position 0 is full size, a
 * page one full width away is at mMinScale, and the scale changes linearly in between. The pivot
 * slides toward the edge facing the centre page, so neighbours shrink toward it. The constructors
 * choose the minimum scale and the delegate that BasePageTransformer runs first.
 */
package com.bigkoo.convenientbanner;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private float mMinScale = DEFAULT_MIN_SCALE;

    /**
     * Keeps the 0.85 minimum scale and the NonPageTransformer delegate set by the field
     * initialisers.
     */
    public ScaleInTransformer() {

    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        mMinScale = minScale;
        mPageTransformer = pageTransformer;
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }


    public ScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_SCALE, pageTransformer);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pageTransform(View page, float position) {
        int pageWidth = page.getWidth();
        // Integer division gives the centred pivot, which each range below then overrides for X.
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(pageWidth / 2);

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            // A right-edge pivot continues the [-1,0) case, whose pivot reaches the full width at
            // -1.
            page.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {//[-1,0)
                // With mMinScale 0.85 and position -0.5, the scale is 0.85 + 0.15 × 0.5 = 0.925
                // and the pivot sits at 0.75 of the width.
                float scaleFactor = mMinScale + (1 - mMinScale) * (1 + position);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f + 0.5f * -position));
            } else {//[0,1]
                // This mirrors the left side: at position 0.5 the scale is also 0.925, and the
                // pivot moves to 0.25 of the width, reaching the left edge at position 1.
                float scaleFactor = mMinScale + (1 - mMinScale) * (1 - position);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f * (1 - position)));
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
