/*
 * Shows a web page inside the app, taking its address from a URL-safe Base64 route parameter or
 * else from a plain "url" extra. Session cookies are cleared at start. When the address equals
 * icon, cookies kept in the "cookie" preferences are pushed into the WebView, the title and back
 * button are hidden, and on destroy that host's cookies are written back to the same preference.
 * App-scheme links go to PageRouter, http(s) links stay in the WebView and other schemes go to the
 * system. Following the app login link sets a flag so that onResume, once the user is logged in,
 * reloads the current page through the web login address. Headers carrying user tokens are added
 * only for hosts that isOwnHost accepts.
 */
package com.cn.ralmetro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.qiniu.android.utils.UrlSafeBase64;

import config.ApiConfig;

import java.util.HashMap;
import java.util.Map;

import source.api2.RetrofitManager;
import utils.PageRouter;
import utils.PrefsUtils;
import utils.StatusBarUtils;

@Router(value = {"webview/:urlBase64"}, stringParams = {"urlBase64"})
public class WebViewActivity extends BaseActivity {
    //签到h5链接，将登录后的cookie进程共享
    private String icon = "http://h5.app.example/302.php?position=icon";

    private WebView webView;
    private ImageView backButton;
    private ImageView finishButton;
    private TextView titleView;
    private TitleChromeClient chromeClient;
    // Taps on the title. The check runs before the increment, so the ninth tap opens
    // DebugListActivity and later taps do not.
    private int titleClickCount = 0;
    // Set when the page follows the app login link, and used up once in onResume after login.
    private boolean reloadOnResume;
    private String url;
    // Values of the "ct" query parameter that mark a jump to an app tab, matched by isKnownTab.
    private String[] tabNames = new String[]{
            "account_m",
            "news",
            "fenlei",
            "shouyou",
            "index"
    };

    //跳转至app主页关闭签到页面
    private boolean closeOnBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_webview);
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.back);
        finishButton = (ImageView) findViewById(R.id.finish);
        titleView = (TextView) findViewById(R.id.title);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // urlBase64 wins; the plain "url" extra is read only when the route parameter is missing
        // or empty. Decoded bytes become a String in the platform default charset.
        url = getIntent().getStringExtra("urlBase64");
        if (TextUtils.isEmpty(url))
            url = getIntent().getStringExtra("url");
        else
            url = new String(UrlSafeBase64.decode(url));
        //清除会话cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies go before any load, so the first request carries only persistent cookies
        // and those set by syncCookies.
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        if (icon.equals(url)) {
            // Runs before loadUrl so the first request already has the stored cookies.
            syncCookies(url);
            titleView.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            StatusBarUtils.setColor(this, R.color.white);
            StatusBarUtils.setLightMode(this);

        }
        configureWebView(webView);
        //用户token与设备标识只发给应用自己的后台与页面地址
        if (isOwnHost(url))
            webView.loadUrl(url, buildHeaders());
        else
            webView.loadUrl(url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through WebView history and finishes only when there is none.
                if (webView.canGoBack())
                    webView.goBack();
                else WebViewActivity.this.finish();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickCount == 8) {
                    DebugListActivity.start(WebViewActivity.this, 1001);
                }
                titleClickCount++;
            }
        });
    }

    private void configureWebView(WebView webview) {
        WebSettings settings = webview.getSettings();

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Stops JavaScript in file pages from reaching other origins; this setter exists only from
        // API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Before KitKat images start off; onPageFinished turns automatic image loading on after
        // the first page finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // No cache is used, the WebView database files are deleted, and history and form data are
        // cleared before the first load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        webview.clearHistory();
        webview.clearFormData();

        chromeClient = new TitleChromeClient();
        webview.setWebViewClient(new PageWebViewClient());
        webview.setWebChromeClient(chromeClient);
        webview.setDownloadListener(new ApkDownloadListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the icon page closeOnBack comes before history, and after finish() the key still
        // passes to super. On other pages a page with history goes back and consumes the key.
        // Otherwise super handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (icon.equals(url)) {
                if (closeOnBack)
                    finish();
                else if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Both conditions must hold. The flag is cleared before loading so the login redirect
        // happens once, with the current page address encoded as the redirect parameter.
        if (isLoggedIn() && reloadOnResume) {
            reloadOnResume = false;
            webView.loadUrl(ApiConfig.WEB_LOGIN_URL + "?redirect=" + Uri.encode(webView.getUrl()), buildHeaders());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The blank page, stopLoading and the detached clients come before destroy, and the field
        // is nulled. The cookie save below uses only CookieManager, not the view.
        webView.loadUrl("about:blank");

        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        if (icon.equals(url)) {
            //签到连接在修改本地cookie
            String cookie = CookieManager.getInstance().getCookie(extractHost(icon));
            SharedPreferences sharedPreferences = getSharedPreferences(
                    "cookie", MODE_PRIVATE);
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putString("cookies", cookie);
            ed.commit();
        }

    }

    private String extractHost(String url) {
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            return url.substring(0, url.indexOf('/'));
        }
        return url;
    }

    private void checkRedirectParams(String url) {
        // Acts only while the icon page is the loaded address. A link with a non-empty ct and no
        // ac sets closeOnBack to whether ct is a known tab; any other link clears it.
        if (icon.equals(this.url)) {
            Uri uri = Uri.parse(url);
            String ct = uri.getQueryParameter("ct");
            String ac = uri.getQueryParameter("ac");
            if (!TextUtils.isEmpty(ct) && TextUtils.isEmpty(ac)) {
                closeOnBack = isKnownTab(ct);
            } else {
                closeOnBack = false;
            }
        }
    }

    // Linear, case-sensitive match against tabNames; a null tab would throw.
    private boolean isKnownTab(String tab) {
        boolean known = false;
        for (int i = 0; i < tabNames.length; i++) {
            if (tab.equals(tabNames[i])) {
                known = true;
                break;
            }
        }
        return known;
    }

    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            boolean override = true;
            if (url.startsWith("zenvenia://")) {
                // Only the exact login link sets the reload flag; every app-scheme link is still
                // routed through PageRouter.
                if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.LOGIN)))
                    reloadOnResume = true;

                PageRouter.openUrl(WebViewActivity.this, url);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                checkRedirectParams(url);
                override = false;
            } else {
                try {
                    // If no activity can take the intent, the exception is printed and the WebView
                    // is left to load the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    WebViewActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    override = false;
                }
            }
            return override;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with the pre-KitKat setting in configureWebView; on later versions it is
            // already true.
            if (!webView.getSettings().getLoadsImagesAutomatically())
                webView.getSettings().setLoadsImagesAutomatically(true);
            // The finish button is always hidden for the icon page; elsewhere it shows only when
            // there is history to go back to.
            if (icon.equals(WebViewActivity.this.url)) {
                finishButton.setVisibility(View.GONE);
            } else if (webView.canGoBack()) {
                finishButton.setVisibility(View.VISIBLE);
            } else {
                finishButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("f", "");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d("f", "");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, with no choice to go on.
            handler.cancel();
        }
    }

    private class TitleChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title keeps the previous text.
            if (title != null)
                titleView.setText(title);
        }
    }

    class ApkDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only addresses ending in ".apk" are passed to the system as a view intent; other
            // downloads are ignored.
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    /**
     * 构建网络请求的公共Header
     *
     * @return 返回Header键值对
     */
    private Map<String, String> buildHeaders() {
        // Values are read from AppManager on each call, so the onResume reload uses the access
        // token present after login.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("Connection", "keep-alive");
        headers.put("Accept", "*/*");
        headers.put("Cookie", "add cookies here");
        headers.put("Content-Encoding", "gzip");
        headers.put("clientversion", AppManager.getInstance().getDeviceToken());
        headers.put("devicetype", "3");
        headers.put("deviceinfo", "android");
        headers.put("qudao", AppManager.getInstance().getChannel());
        headers.put("clientid", AppManager.getInstance().getDeviceId());
        headers.put("devicetoken", AppManager.getInstance().getDeviceToken());
        headers.put("accesstoken", AppManager.getInstance().getAccessToken());

        return headers;
    }

    /**
     * 地址的主机是否为应用自己的后台（地址设置 sharefs_http_base_url）或页面地址
     */
    private boolean isOwnHost(String url) {
        // Compares hosts case-insensitively with those of the stored base URL, ApiConfig.PAGE_URL
        // and icon. A null address or an address without a host never matches.
        String host = url == null ? null : Uri.parse(url).getHost();
        // The stored "sharefs_http_base_url" preference wins, and RetrofitManager's base URL is
        // the default when it is absent.
        String baseUrl = (String) PrefsUtils.getValue(this, "sharefs_http_base_url", RetrofitManager.getInstance().getBaseUrl());
        for (String own : new String[]{baseUrl, ApiConfig.PAGE_URL, icon}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(own).getHost()))
                return true;
        }
        return false;
    }

    public boolean isLoggedIn() {
        // Requires a current user whose register type is not 50.
        return AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getRegisterType() != 50;
    }

    /**
     * 回显程序中的cookie进webview（登录状态）
     */
    public void syncCookies(String url) {
        Map<String, String> cookies = new HashMap<>();
        SharedPreferences sharedPreferences = getSharedPreferences("cookie",
                MODE_PRIVATE);
        // A missing or empty stored value sets nothing. Otherwise each ";"-separated part is split
        // at its first "=" into name and value and set on the host of url.
        String cookie = sharedPreferences.getString("cookies", "");
        if (!TextUtils.isEmpty(cookie)) {
            String[] tmc = cookie.split(";");
            for (int i = 0; i < tmc.length; i++) {
                int index = tmc[i].indexOf("=");
                String newCookie = tmc[i].substring(0, index) + "=" + tmc[i].substring(index + 1);
                // Only the cookie name is logged.
                Log.i("cookie", tmc[i].substring(0, index));
                CookieManager.getInstance().setCookie(extractHost(url), newCookie);
            }
        }
    }

}
