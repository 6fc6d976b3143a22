package com.cn.zenvenia.widget;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bar draws its indicator above the progress.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingProgressBarTest {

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
        bar.layout(0, 0, 300, measuredHeight(bar));

        bar.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
    }
}
