/*
 * Measures LoadingProgressBar with an exact width of 300 and an unspecified height, and draws it
 * with the platform's horizontal progress drawable. It compares heights with no indicator, with a
 * 30 by 20 drawable set in code, and with the lpbAIndicator attribute. Each indicator is expected
 * to add its height on top of the bar's own.
 */
package com.cn.zenvenia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.cn.zenvenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar draws its indicator above the progress and grows by the indicator's height.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingProgressBarTest {

    /**
     * An exact 300 px width with an unspecified height lets the view pick its natural height,
     * which the tests compare.
     */
    private static int measuredHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), unspecified);
        return view.getMeasuredHeight();
    }

    @Test
    public void drawsWithThePlatformsHorizontalProgressDrawable() {
        Application app = RuntimeEnvironment.getApplication();
        LoadingProgressBar bar = new LoadingProgressBar(app);
        bar.setProgressDrawable(app.getResources().getDrawable(android.R.drawable.progress_horizontal));
        bar.setProgress(40);
        // The bar is laid out at its measured height before drawing, so the drawable has bounds.
        bar.layout(0, 0, 300, measuredHeight(bar));

        // The test passes if drawing at progress 40 throws nothing; there is no assertion.
        bar.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void anIndicatorFromTheAttributeOrTheSetterAddsItsHeight() {
        Application app = RuntimeEnvironment.getApplication();
        LoadingProgressBar none = new LoadingProgressBar(app);
        // Clearing the indicator gives the bar's bare height as the baseline.
        none.setProgressIndicator(null);
        int barHeight = measuredHeight(none);

        LoadingProgressBar set = new LoadingProgressBar(app);
        GradientDrawable indicator = new GradientDrawable();
        indicator.setSize(30, 20);
        set.setProgressIndicator(indicator);
        // Example: a bare height of h becomes h + 20 with the 20 px tall indicator.
        assertEquals(barHeight + 20, measuredHeight(set));

        LoadingProgressBar fromXml = new LoadingProgressBar(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lpbAIndicator, "@drawable/image_loading").build());
        // A default-built bar measures the same as one given image_loading, and both are taller
        // than the bare bar, so the default bar also carries an indicator.
        assertEquals(measuredHeight(new LoadingProgressBar(app)), measuredHeight(fromXml));
        assertTrue(measuredHeight(fromXml) > barHeight);
    }
}
