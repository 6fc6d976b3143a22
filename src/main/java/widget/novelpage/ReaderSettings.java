/*
 * Keeps the reader's preferences as PrefsUtils key-value pairs through one shared instance. The
 * instance also loads the text-size limits into static fields. Each getter casts the stored value
 * to its type and falls back to a fixed default. The brightness methods combine the stored value,
 * the system screen brightness and the activity window's attributes.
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

public class ReaderSettings {
    /**
     * Created on the first getInstance call and kept, together with that call's context, for the
     * life of the process.
     */
    private static ReaderSettings instance;
    private Context context;
    /**
     * Both limits stay 0 until the first instance is created and reads them from dimension
     * resources in pixels.
     */
    public static float minTextSize = 0.0f;
    public static float maxTextSize = 0.0f;

    private ReaderSettings(Context context) {
        this.context = context;
        minTextSize = this.context.getResources().getDimension(R.dimen.min_text_size);
        maxTextSize = this.context.getResources().getDimension(R.dimen.max_text_size);
    }

    public static ReaderSettings getInstance(Context context) {
        // Later calls ignore their context and return the first instance.
        if (instance == null) {
            instance = new ReaderSettings(context);
        }
        return instance;
    }

    public void setFirstInNovel(boolean isFirst) {
        PrefsUtils.putValue(context, "is_first_in_novel", isFirst);
    }

    public boolean isFirstInNovel() {
        // Before anything is stored, the reader counts as opened for the first time.
        return (boolean) PrefsUtils.getValue(context, "is_first_in_novel", true);
    }

    public void setPageMode(int pageMode) {
        PrefsUtils.putValue(context, "page_mode", pageMode);
    }

    public int getPageMode() {
        return (int) PrefsUtils.getValue(context, "page_mode", 0);
    }

    public int getFontType() {
        return (int) PrefsUtils.getValue(context, "font_type", 0);
    }

    public Typeface getTypeface() {
        Typeface typeface = null;
        // Only font type 0 maps to a typeface; any other stored value returns null.
        switch (getFontType()) {
            case 0:
                typeface = Typeface.DEFAULT;
                break;
            default:
                break;
        }
        return typeface;
    }

    public void setFontSize(float fontSize) {
        PrefsUtils.putValue(context, "font_size", fontSize);
    }

    public float getFontSize() {
        // Falls back to the text_18 dimension in pixels until a size is stored.
        return (float) PrefsUtils.getValue(context, "font_size", context.getResources().getDimension
                (R.dimen.text_18));
    }

    public void setPageBg(int pageBg) {
        PrefsUtils.putValue(context, "page_bg", pageBg);
    }

    public int getPageBg() {
        return (int) PrefsUtils.getValue(context, "page_bg", 0);
    }

    public void setDayOrNight(boolean isDay) {
        PrefsUtils.putValue(context, "day_or_night", isDay);
    }

    public boolean isDayOrNight() {
        return (boolean) PrefsUtils.getValue(context, "day_or_night", false);
    }

    public void setSystemBrightness(boolean isEnableSystemBrightness) {
        PrefsUtils.putValue(context, "system_brightness", isEnableSystemBrightness);
    }

    public boolean isSystemBrightness() {
        return (boolean) PrefsUtils.getValue(context, "system_brightness", true);
    }

    public void setChapterCollected(Long chapterId, boolean isCollected) {
        // The key is the id written as a decimal string, in the same store as the named keys
        // above.
        PrefsUtils.putValue(context, chapterId + "", isCollected);
    }

    public boolean isChapterCollected(Long chapterId) {
        return (boolean)PrefsUtils.getValue(context, chapterId + "", false);
    }

    public void setBrightness(int brightness) {
        int b = brightness;
        // A stored 0 is written as 1, while negative values are stored unchanged.
        if (brightness == 0) {
            b = 1;
        }
        PrefsUtils.putValue(context, "brightness", b);
    }

    public int getScreenBrightness() {
        // Returns 1 if the system brightness setting cannot be found.
        int brightness = 1;
        ContentResolver resolver = context.getContentResolver();
        try {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    public int getBrightness() {
        int b = (int) PrefsUtils.getValue(context, "brightness", 1);
        // A stored value of 0 or below is replaced by the system screen brightness. If that
        // setting is missing, the stored value is returned as is.
        if(b <= 0) {
            ContentResolver resolver = context.getContentResolver();
            try {
                b = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    public void applyBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        int b = brightness;
        // Window brightness is a fraction of 255, so 0 or below is clamped to 1 first. For
        // example, 128 gives about 0.502.
        if (brightness <= 0) {
            b = 1;
        }
        params.screenBrightness = b / 255.0f;
        // The raw value is saved only when the reader is not set to follow the system brightness.
        if(!isSystemBrightness()) {
            setBrightness(brightness);
        }
        // The changed attributes must be set back on the window for the new brightness to apply.
        activity.getWindow().setAttributes(params);
    }
}
