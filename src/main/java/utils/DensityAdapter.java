/*
 * Rescales display density so that the screen width always spans 360 dp. It writes the new
 * density, scaled density and dpi into both the application's and the activity's DisplayMetrics.
 * The first call records the original values and registers a callback that refreshes the base
 * scaled density when the configuration changes.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 针对不同设备的适配类
 */
public class DensityAdapter {

    private static float baseDensity;
    private static float baseScaledDensity;

    public static void adaptDensity(final Activity activity, final Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // A zero baseDensity marks the first call; later calls reuse the stored base ratio and do
        // not register a second callback.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // This keeps a changed system font size in effect for the next
                        // adaptDensity call.
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // 360是你的设计图的宽dp
        float targetDensity = displayMetrics.widthPixels / 360f;
        // Keeps the original ratio of font scale to density. For example, base density 3 and
        // scaled density 3.3 on a 1080 px screen give a target density of 3.0 and a scaled density
        // of 3.3.
        float targetScaleDensity = baseScaledDensity / baseDensity * targetDensity;
        // 160 dpi corresponds to density 1, so a target density of 3.0 gives 480.
        int targetDensityDpi = (int) (160 * targetDensity);
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaleDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaleDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
