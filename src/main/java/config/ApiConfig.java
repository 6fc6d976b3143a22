/*
 * Holds the app's server and web page addresses as static fields. The backend addresses are
 * mutable statics built from BASE_URL plus a fixed suffix, so code that switches the backend must
 * rebuild them from those suffixes. The web page addresses are constants fixed to PAGE_URL and do
 * not change when the backend does.
 */
package config;

/**
 * 接口与页面地址。后台地址以偏好 sharefs_http_base_url 为准（RetrofitManager 启动时读取），
 * 这里的值只是没有保存地址时的默认值；applyKeyPrefix 会用当前地址重建各服务地址。
 */
public class ApiConfig {
    /** 正式环境 */
    public static final String BASE_URL = "https://api-app.reader.example";
    /** 语言切换后使用的默认地址 */
    public static String defaultBaseUrl = BASE_URL;
    /** RetrofitManager 的初始地址 */
    public static String image = BASE_URL;
    /** 接口地区：app / tw / jp / kr */
    public static String regionCode = "app";

    // 各服务地址 = 当前后台地址 + 后缀（AppManager.applyKeyPrefix）
    public static final String serviceUrlSuffix = "/";
    /**
     * Service, log and monitor all use the same "/" suffix, so the three resolve to one address,
     * BASE_URL followed by "/".
     */
    public static final String logUrlSuffix = "/";
    public static final String monitorUrlSuffix = "/";
    public static final String cacheUrlSuffix = "/cache/";
    public static final String downloadUrlSuffix = "/download/";
    public static final String uploadUrlSuffix = "/upload/";

    /**
     * These initial values are computed once at class load from BASE_URL; later changes to
     * defaultBaseUrl or image do not update them.
     */
    public static String serviceUrl = BASE_URL + serviceUrlSuffix;
    public static String logUrl = BASE_URL + logUrlSuffix;
    public static String monitorUrl = BASE_URL + monitorUrlSuffix;
    public static String cacheUrl = BASE_URL + cacheUrlSuffix;
    public static String downloadUrl = BASE_URL + downloadUrlSuffix;
    public static String uploadUrl = BASE_URL + uploadUrlSuffix;
    /** The address lookup that the launch screen reports; it follows the backend like the others. */
    public static String ipUrl = "http://ip.chinaz.com/getip.aspx";

    // 网页
    public static final String PAGE_URL = "https://h5.reader.example";
    /**
     * Each page address is PAGE_URL plus a path, e.g. ABOUT_URL is PAGE_URL followed by
     * "/about.html".
     */
    public static final String WEBVIEW_URL = PAGE_URL + "/test.html";
    public static final String WEB_LOGIN_URL = PAGE_URL + "/duiba/autoLogin";
    public static final String ABOUT_URL = PAGE_URL + "/about.html";
    public static final String AGREEMENT_URL = PAGE_URL + "/agreement.html";
    public static final String PROTOCOL_URL = PAGE_URL + "/protocol.html";
    public static final String SERVICE_URL = PAGE_URL + "/service.html";
    public static final String PRICE_URL = PAGE_URL + "/price.html";
    public static final String PURCHASE_HELP_URL = PAGE_URL + "/purchase_help.html";
    public static final String URL_SIGN_RULES = PAGE_URL + "/sign_rules.html";
    public static final String noticeUrl = PAGE_URL + "/notice.html";
    public static final String helpUrl = PAGE_URL + "/help.html";
    public static final String helpPageUrl = PAGE_URL + "/help_page.html";
    public static final String webHelpUrl = PAGE_URL + "/web_help.html";
}
