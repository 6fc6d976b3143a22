/*
 * Holds the app-wide selected Language and pushes it into AppManager as a short code. It then
 * derives the API region and base URL from the language AppManager reports back. initLanguage
 * calls applyLanguage first, so the suffix checks see the code just set.
 */
package language;

import android.content.Context;
import android.util.Log;

import com.cn.daltelor.core.AppManager;

import source.api2.RetrofitManager;

import utils.PrefsUtils;

import config.ApiConfig;

public class LanguageUtil {
    /**
     * Shared mutable state; I18nUtils also uses its code as the fallback for the saved language
     * preference.
     */
    public static Language currentLanguage = Language.zh;

    /**
     * 应用当前语言，并按语言设置接口地区与基础地址
     */
    public static void initLanguage(Context context) {
        applyLanguage(context, currentLanguage);

        String languages = AppManager.getInstance().getLanguage(context);
        Log.d("languages",languages);
        // These suffixes match the strings applyLanguage writes. If none matches,
        // ApiConfig.regionCode keeps its previous value.
        if(languages.endsWith("zh")){
            ApiConfig.regionCode="app";
        }else if(languages.endsWith("tw")){
            ApiConfig.regionCode="tw";
        }else if(languages.endsWith("jp")){
            ApiConfig.regionCode="jp";
        }else if(languages.endsWith("kr")){
            ApiConfig.regionCode="kr";
        }
        String baseUrl="https://api-"+ApiConfig.regionCode+".reader.example";

        // When Retrofit already points at either of these two hosts, nothing is stored or reset.
        if(RetrofitManager.getInstance().getBaseUrl().equals("http://api-log.reader.example")||RetrofitManager.getInstance().getBaseUrl().equals("https://api-test.reader.example")){
        }else{
            String http_base = (String) PrefsUtils.getValue(context, "sharefs_http_base_url", "");
            // Unless the saved base is the test host, the regional URL is stored, Retrofit is
            // reset to ApiConfig.defaultBaseUrl and its services are cleared.
            if(!http_base.equals("https://api-test.reader.example")){
                PrefsUtils.putValue(context, "sharefs_http_base_url", baseUrl);
                RetrofitManager.getInstance().setBaseUrl(ApiConfig.defaultBaseUrl);
                RetrofitManager.getInstance().clearServices();
            }
        }
    }

    public static void applyLanguage(Context context, Language language) {
        String languageCode;
        // Switches on the numeric code, so sys (0) and any unmatched code both map to "zh".
        switch (language.getCode()) {
            case 1:
                languageCode = "zh";
                break;
            case 2:
                languageCode = "kr";
                break;
            case 3:
                languageCode = "jp";
                break;
            case 4:
                languageCode = "tw";
                break;
            default:
                languageCode = "zh";
                break;
        }
        AppManager.getInstance().setLanguage(context, languageCode);
    }

    public enum Language {
        /**
         * I18nUtils.localeForCode and applyLanguage switch on these codes, so renumbering them
         * changes both mappings.
         */
        sys(0), zh(1), kr(2), jp(3),tw(4);

        private int code;

        Language(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
