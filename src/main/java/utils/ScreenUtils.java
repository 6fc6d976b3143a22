/*
 * Reads screen sizes from the default display of the WindowManager taken from AppContextHolder's
 * context, and sets the status bar color and system UI flags. getScreenHeight chooses between the
 * usable height and the full panel height according to hasNavigationBar, which compares the two
 * sets of metrics. getRealMetrics exists only from API 17, so older devices always get getMetrics
 * values.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Returns the getMetrics width, which is the area given to the app rather than the physical
     * panel.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * With a navigation bar this is the height left after it. Without one it is the full panel
     * height where API 17+ allows it. screenHeight holds that height.
     */
    public static int getScreenHeight() {
        int screenHeight = 0;
        if (hasNavigationBar()) {
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            screenHeight += dm.heightPixels;
        } else {
            WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // Below API 17 hasNavigationBar is always false, so this branch runs there and
            // getMetrics is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealMetrics(outMetrics);//屏幕最真实的高度
            } else {
                wm.getDefaultDisplay().getMetrics(outMetrics);
            }
            screenHeight += outMetrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * True when the full panel exceeds the usable area in either dimension, for example a real
     * 1080x2340 against a usable 1080x2210. Below API 17 the real sizes stay 0, both differences
     * are negative, and the result is false.
     */
    public static boolean hasNavigationBar() {
        int height = 0;
        int widthReal = 0;
        int heightReal = 0;
        WindowManager wm = ((WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            heightReal = metrics.heightPixels;
            widthReal = metrics.widthPixels;
        }
        DisplayMetrics normalMetrics = new DisplayMetrics();
        display.getMetrics(normalMetrics);
        height = normalMetrics.heightPixels;
        int width = normalMetrics.widthPixels;
        if ((widthReal - width) > 0 || (heightReal - height) > 0)
            return true;
        return false;
    }

    /**
     * Full panel height on API 17 and up, usable height below that. Unlike getScreenHeight, it
     * does not check for a navigation bar.
     */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        } else {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * Reads the platform's status_bar_height dimension. If the identifier is not found it is 0,
     * and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Activity context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Only API 21 and later windows get the color; earlier versions do nothing, and any exception
     * is printed rather than thrown.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public static void setImmersiveFlags(View decorView) {
        // Status bar and nav buttons are hidden (fullscreen); layout extends behind them
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // setSystemUiVisibility replaces the whole flag set, so any flags set earlier on this view
        // are cleared.
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Lays content out behind the navigation bar with the sticky flag but hides neither bar,
     * because HIDE_NAVIGATION and FULLSCREEN are absent. It also replaces any flags set before.
     */
    @SuppressLint("NewApi")
    public static void setStickyImmersiveFlags(View decorView) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }

}
