/*
 * Resolves an integer language code to a Locale, then either writes it into the app's resource
 * configuration or compares it with the configured one. The saved-code methods read the "i18n"
 * preference, falling back to LanguageUtil.currentLanguage, and call setLocale or isSameLanguage.
 * Both of those resolve the code through localeForCode.
 */
package language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.cn.daltelor.core.AppManager;

import java.util.Locale;

public class I18nUtils {

    /**
     * Language-only locale, so it is not equal to Locale.SIMPLIFIED_CHINESE (zh_CN), which code 1
     * returns.
     */
    private static Locale defaultLocale = new Locale("zh");

    public static void setLocale(Context context, int language) {
        // A WebView is built and destroyed before the configuration is read and changed, so its
        // construction runs ahead of the locale update.
        WebView webView = new WebView(context);
        webView.destroy();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = localeForCode(language);
        Log.d("I18NUtils", "setLocale: " + config.locale.toString());
        resources.updateConfiguration(config, dm);
    }

    private static Locale localeForCode(int language) {
        Locale locale;
        switch (language) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList locales = LocaleList.getDefault();
                    // Any saved code other than 0 makes this take the second system locale when
                    // the list has more than one entry. For example, saved code 1 with a system
                    // list of [en_US, zh_CN] yields zh_CN.
                    boolean isSysChinese = getSavedLanguageCode(AppManager.getInstance().getApplication()) != 0;
                    if (isSysChinese && locales.size() > 1) {
                        locale = locales.get(1);
                    } else {
                        locale = locales.get(0);
                    }
                } else {
                    locale = Locale.getDefault();
                }
                break;
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.KOREAN;
                break;
            case 3:
                locale = Locale.JAPANESE;
                break;
            case 4:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                locale = defaultLocale;
                break;
        }
        return locale;
    }

    public static void applySavedLocale(Context context) {
        setLocale(context, getSavedLanguageCode(context));
    }

    public static boolean isSavedLocaleActive(Context context) {
        return isSameLanguage(context, getSavedLanguageCode(context));
    }

    public static boolean isSameLanguage(Context context, int language) {
        Locale locale = localeForCode(language);
        Configuration configuration = context.getResources().getConfiguration();
        Locale currentLocale = configuration.locale;
        // Locale.equals compares language, country and variant, so code 1 (zh_CN) against a
        // configured plain zh gives false.
        boolean isSame = currentLocale.equals(locale);
        Log.d("I18NUtils", "isSameLanguage: " + locale.toString() + " / " + currentLocale.toString() + " / " + isSame);
        return isSame;
    }

    private static int getSavedLanguageCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("i18n", Context.MODE_PRIVATE);
        // When nothing is stored, the fallback is LanguageUtil.currentLanguage's code, which is 1
        // unless that field was reassigned.
        return prefs.getInt("locale_language", LanguageUtil.currentLanguage.getCode());
    }

}
