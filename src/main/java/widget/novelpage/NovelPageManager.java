/*
 * Keeps the reader's settings in a private SharedPreferences file. Each getter reads its key with
 * a default, and each setter writes with apply(), which updates memory at once and disk in the
 * background. An instance holds only the app context and the preferences, so create() can be
 * called freely and every instance sees the same values. Per-book flags use a key made of a prefix
 * and the book id.
 */
package widget.novelpage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.WindowManager;

/**
 * 小说阅读设置：字号、翻页方式、主题、亮度、自动购买、收藏等，保存在偏好文件中
 */
public class NovelPageManager {
    public static final float MIN_FONT_SIZE = 12;
    public static final float MAX_FONT_SIZE = 30;
    private static final float DEFAULT_FONT_SIZE = 18;
    private static final String PREFS = "novel_page_settings";

    private final Context context;
    private final SharedPreferences prefs;

    private NovelPageManager(Context context) {
        // The application context is kept, so the manager holds no Activity that was passed in.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static NovelPageManager create(Context context) {
        return new NovelPageManager(context);
    }

    public float getFontSize() {
        return prefs.getFloat("font_size", DEFAULT_FONT_SIZE);
    }

    public void setFontSize(float fontSize) {
        // Clamped to the 12 to 30 range: 40 is stored as 30 and 8 as 12. Until a size is first
        // set, getFontSize returns 18.
        prefs.edit().putFloat("font_size", Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, fontSize))).apply();
    }

    /**
     * The font size in pixels, for painting.
     */
    public float getTextSize() {
        // Converts sp to pixels with scaledDensity, so the user's system font scale applies: 18 at
        // scaledDensity 3 gives 54 px.
        return getFontSize() * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public Typeface getTypeface() {
        // Only a stored 1 selects serif. Any other value, or none, gives the default typeface.
        return prefs.getInt("font_type", 0) == 1 ? Typeface.SERIF : Typeface.DEFAULT;
    }

    public int getPageMode() {
        return prefs.getInt("page_mode", PageSettings.PAGE_COVER);
    }

    public void setPageMode(int pageMode) {
        prefs.edit().putInt("page_mode", pageMode).apply();
    }

    public int getThemeIndex() {
        return prefs.getInt("theme_index", 0);
    }

    public void setThemeIndex(int themeIndex) {
        prefs.edit().putInt("theme_index", themeIndex).apply();
    }

    public int getTheme() {
        return getThemeIndex();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        prefs.edit().putBoolean("night_mode", nightMode).apply();
    }

    public int getDayBrightness() {
        return prefs.getInt("day_brightness", 180);
    }

    public int getNightBrightness() {
        return prefs.getInt("night_brightness", 60);
    }

    /**
     * Sets the window brightness (0 to 255) and keeps it as the level of the current mode.
     */
    public void applyBrightness(Activity activity, int brightness) {
        // The level is stored under the key of the current mode, so the night mode flag must be
        // set before this call. The stored value is not clamped, but the window gets 1 to 255
        // scaled to 0..1: 0 becomes 1/255, 128 about 0.5, and 300 becomes 1.0.
        prefs.edit().putInt(isNightMode() ? "night_brightness" : "day_brightness", brightness).apply();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public boolean isAutoRead() {
        return prefs.getBoolean("auto_read", false);
    }

    public void setAutoRead(boolean autoRead) {
        prefs.edit().putBoolean("auto_read", autoRead).apply();
    }

    public boolean isGuideNeeded() {
        return prefs.getBoolean("guide_needed", true);
    }

    public void setGuideNeeded(boolean guideNeeded) {
        prefs.edit().putBoolean("guide_needed", guideNeeded).apply();
    }

    public boolean isAutoBuy(Long bookId) {
        // The key is the prefix plus the id as text, so a null id gives the key "auto_buy_null",
        // which all null ids share.
        return prefs.getBoolean("auto_buy_" + bookId, false);
    }

    public void setAutoBuy(Long bookId, boolean autoBuy) {
        prefs.edit().putBoolean("auto_buy_" + bookId, autoBuy).apply();
    }

    /**
     * A book whose chapters are bought automatically.
     */
    public boolean isPaidBook(Long bookId) {
        return isAutoBuy(bookId);
    }

    public boolean isFavorite(Long bookId) {
        return prefs.getBoolean("favorite_" + bookId, false);
    }

    public void setFavorite(Long bookId, boolean favorite) {
        prefs.edit().putBoolean("favorite_" + bookId, favorite).apply();
    }
}
