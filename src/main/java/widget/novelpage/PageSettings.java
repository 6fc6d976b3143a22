/*
 * Singleton store of reader preferences, kept through PrefsUtils under fixed keys. Each preference
 * has a setter and a getter that supplies a default when nothing is stored. It also holds per-key
 * auto-buy flags, reads the system brightness, and applies a 0–255 brightness value to an activity
 * window.
 */
package widget.novelpage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.WindowManager;

import com.cn.zenvenia.R;

import utils.PrefsUtils;

public class PageSettings {
    public static final int PAGE_COVER = 0;
    public static final int PAGE_SLIDE = 1;
    public static final int PAGE_SIMULATE = 2;
    public static final int PAGE_NONE = 3;
    public static final int PAGE_VERTICAL_SCROLL = 4;
    public static final int BACKGROUND_5 = 5;
    private static final String SHARE_FILE_FIRST_READ = "sharefs_first_read";
    private static final String SHARE_FILE_PAGE_BACKGROUND = "page_bg";
    private static final String SHARE_FILE_PAGE_DAY_OR_NIGHT = "day_or_night";
    private static final String SHARE_FILE_PAGE_MODE = "page_mode";
    private static final String SHARE_FILE_FONT_SIZE = "font_size";
    private static final String SHARE_FILE_FONT_TYPE = "font_type";
    private static final String SHARE_FILE_SYSTEM_BRIGHTNESS = "system_brightness";
    private static final String SHARE_FILE_BRIGHTNESS = "brightness";
    /**
     * Set from dimension resources when the singleton is first built; they stay 0 until then.
     */
    public static float minTextSize = 0f;
    public static float maxTextSize = 0f;
    private static PageSettings instance;
    private Context context;

    /**
     * The context passed on the first call is the only one ever kept; later getInstance arguments
     * are ignored.
     */
    private PageSettings(Context context) {
        this.context = context;
        minTextSize = this.context.getResources().getDimension(R.dimen.min_text_size);
        maxTextSize = this.context.getResources().getDimension(R.dimen.max_text_size);
    }

    /**
     * Lazy creation without synchronization.
     */
    public static PageSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PageSettings(context);
        }
        return instance;
    }

    public void setFirstRead(boolean firstRead) {
        PrefsUtils.putValue(context, SHARE_FILE_FIRST_READ, firstRead);
    }

    public boolean isFirstRead() {
        return (boolean) PrefsUtils.getValue(context, SHARE_FILE_FIRST_READ, true);
    }
    
    public void setPageMode(int mode) {
        PrefsUtils.putValue(context, SHARE_FILE_PAGE_MODE, mode);
    }

    public int getPageMode() {
        // The stored value is cast to int, so the key must have been written with an int.
        // PAGE_COVER is returned when nothing is stored.
        return (int) PrefsUtils.getValue(context, SHARE_FILE_PAGE_MODE, PAGE_COVER);
    }

    public int getFontType() {
        return (int) PrefsUtils.getValue(context, SHARE_FILE_FONT_TYPE, 0);
    }

    /**
     * Only font type 0 maps to a typeface; any other stored value returns null.
     */
    public Typeface getTypeface() {
        int select = getFontType();
        Typeface typeface = null;
        switch (select) {
            case 0:
                typeface = Typeface.DEFAULT;
                break;
        }
        return typeface;
    }

    public void setFontSize(float fontSize) {
        PrefsUtils.putValue(context, SHARE_FILE_FONT_SIZE, fontSize);
    }

    public float getFontSize() {
        float defaultSize = context.getResources().getDimension(R.dimen.text_18);
        // The default size comes from the text_18 dimension, in pixels for the current display.
        return (float) PrefsUtils.getValue(context, SHARE_FILE_FONT_SIZE, defaultSize);
    }

    public void setPageBackground(int background) {
        PrefsUtils.putValue(context, SHARE_FILE_PAGE_BACKGROUND, background);
    }

    public int getPageBackground() {
        return (int) PrefsUtils.getValue(context, SHARE_FILE_PAGE_BACKGROUND, 0);
    }

    public void setDayOrNight(boolean dayOrNight) {
        PrefsUtils.putValue(context, SHARE_FILE_PAGE_DAY_OR_NIGHT, dayOrNight);
    }

    public boolean isDayOrNight() {
        return (boolean) PrefsUtils.getValue(context, SHARE_FILE_PAGE_DAY_OR_NIGHT, false);
    }

    public void setSystemBrightness(boolean used) {
        PrefsUtils.putValue(context, SHARE_FILE_SYSTEM_BRIGHTNESS, used);
    }

    public boolean isSystemBrightness() {
        return (boolean) PrefsUtils.getValue(context, SHARE_FILE_SYSTEM_BRIGHTNESS, true);
    }

    /**
     * The key is the ID's string form, so a null ID uses the key "null".
     */
    public void setAutoBuyFor(Long userId, boolean autoBuy) {
        PrefsUtils.putValue(context, userId + "", autoBuy);
    }

    public boolean isAutoBuyFor(Long userId) {
        return (boolean) PrefsUtils.getValue(context, userId + "", false);
    }

    /**
     * A value of 0 is stored as 1; negative values are stored unchanged.
     */
    public void setBrightness(int brightness) {
        brightness = brightness == 0 ? 1 : brightness;
        PrefsUtils.putValue(context, SHARE_FILE_BRIGHTNESS, brightness);
    }

    /**
     * Returns the current system brightness, or 1 if that setting cannot be read.
     */
    public int getScreenBrightness() {
        int brightness = 1;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * The default is 1. When the stored value is 0 or less, the system brightness is read instead.
     * If that lookup fails, the stored value is returned.
     */
    public int getBrightness() {
        int result = (int) PrefsUtils.getValue(context, SHARE_FILE_BRIGHTNESS, 1);
        if (result <= 0) {
            ContentResolver contentResolver = context.getContentResolver();
            try {
                result = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void applyBrightness(Activity activity, int progress) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0–255 progress range to the window's 0–1 brightness. For example, 128 gives
        // about 0.502, and 0 or less gives 1/255.
        lp.screenBrightness = (progress <= 0 ? 1 : progress) / 255f;
        // The raw progress is saved only while system brightness is off, so turning it back on
        // leaves the last manual value in place.
        if (!isSystemBrightness()) {
            setBrightness(progress);
        }
        activity.getWindow().setAttributes(lp);
    }
}
