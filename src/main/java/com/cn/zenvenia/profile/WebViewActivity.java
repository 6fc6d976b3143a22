/*
 * Runs an in-app web page whose address comes either Base64-decoded from "urlBase64" or as plain
 * text from "url". Stored cookies and WebView caches are cleared first, and the page is then
 * loaded with app headers. A UrlOverrideClient sends two custom URL schemes out of the page. When
 * it sees the app's login link it sets loginPending, and onResume later reloads the page through
 * an auto-login address once a user is logged in. The back button and the back key step through
 * the page history before closing.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageLogger;
import com.qiniu.android.utils.UrlSafeBase64;

import java.util.HashMap;
import java.util.Map;

import utils.UrlOpener;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private ImageView backButton;
    private TitleChromeClient chromeClient;
    private TextView titleView;
    /**
     * Set when the page opens the login link and cleared by onResume once the user is logged in,
     * so the auto-login reload happens once per login link.
     */
    private boolean loginPending;
    /**
     * Counts taps on the title and keeps rising, so the debug list opens only on the ninth tap and
     * on none after it.
     */
    private int debugTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_webview);
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        url = getIntent().getStringExtra("urlBase64");
        // The URL-safe Base64 extra takes priority, and the plain "url" extra is used only when it
        // is empty or absent.
        if(TextUtils.isEmpty(url)){
            url = getIntent().getStringExtra("url");
        }else{
            url = new String(UrlSafeBase64.decode(url));
        }
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // The session cookies are removed and synced first, and then all cookies are removed, so
        // each launch starts with no stored cookies.
        cm.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        configureWebView(webView);
        webView.loadUrl(url, buildHeaders());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        // The ninth tap on the title opens the debug list
        titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(debugTapCount == 8){
					// The debug list is started with request code 1001, and onActivityResult only
					// passes the result on to super.
					DebugListActivity.startForResult(WebViewActivity.this, 1001);
				}
				debugTapCount++;
			}
		});
    }

    private void configureWebView(final android.webkit.WebView webview) {
        android.webkit.WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // Below KitKat, images are held back at first and turned on in onPageFinished once the
        // page has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
        // Caching is turned off and the WebView databases, history and form data are cleared, so
        // nothing from an earlier session is reused.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        webview.clearHistory();
        webview.clearFormData();
        chromeClient = new TitleChromeClient();
        webview.setWebViewClient(new UrlOverrideClient());
        webview.setWebChromeClient(chromeClient);
        webview.setDownloadListener(new ApkDownloadListener());
    }

    private class TitleChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles longer than 10 characters are cut to 10 and given "..". For example, a
            // 14-character title keeps its first 10 characters followed by "..".
            String realTitle = title != null && title.length() > 10 ? title.substring(0,10) + ".." : title;
            titleView.setText(realTitle);
        }
    }

    private class UrlOverrideClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean intercepted;
            // Links in the first scheme are always handled by UrlOpener and never load in the
            // page. The login link also sets loginPending.
            if (url.startsWith("zenvenia://")) {
                intercepted = true;
                if(url.equals(PageLogger.getInstance().getUrl(PageCode.LOGIN))){
                    loginPending = true;
                }
                UrlOpener.open(WebViewActivity.this, url);
            } else if (url.startsWith("kaola://")) {
                // Links in the second scheme go to a view intent. If starting that activity
                // throws, the link is left to the WebView instead.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    intercepted = true;
                } catch (Exception e) {
                    intercepted = false;
                    com.google.b.a.a.a.a.a_2.a(e);
                }
            } else {
                intercepted = false;
            }
            return intercepted;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
            if(!WebViewActivity.this.webView.getSettings().getLoadsImagesAutomatically())
            {
                WebViewActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view,s,bitmap);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load.
            handler.cancel();
        }
    }

    class ApkDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only URLs ending in ".apk" go to a system view intent, and other downloads are
            // ignored.
            if(url.endsWith(".apk")){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercepted;
        // Only the first back-key event with page history moves back a page. Held repeats and
        // presses with no history fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && webView.canGoBack())
        {
            webView.goBack();
            intercepted = true;
        } else {
            intercepted = super.onKeyDown(keyCode, event);
        }
        return intercepted;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if(isLoggedIn() && loginPending){
            loginPending = false;
            // The address currently shown is URL-encoded and passed as the redirect, so after
            // auto-login the page returns to it.
            webView.loadUrl("https://api-app.example/duiba/autoLogin?redirect=" + Uri.encode(webView.getUrl()), buildHeaders());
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
        // The page is blanked, the clients are detached and the view is destroyed, and then the
        // field is set to null, so the WebView cannot be used after this point.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    /**
     * Sends the same header set, including the client id, device token and access token from the
     * application, with the first load and with the auto-login reload.
     */
    private Map<String ,String> buildHeaders(){
        Map<String ,String> params = new HashMap<>();
        params.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        params.put("Connection", "keep-alive");
        params.put("Accept", "*/*");
        String cookie = "add cookies here";
        params.put("Cookie", cookie);
        params.put("Content-Encoding", "gzip");
        params.put("clientversion", MyApplication.getInstance().getClientVersion());
        params.put("devicetype", "3");
        params.put("deviceinfo","android");
        params.put("qudao",MyApplication.getInstance().getChannel());
        params.put("clientid",MyApplication.getInstance().getClientId());
        params.put("devicetoken",MyApplication.getInstance().getDeviceToken());
        params.put("accesstoken",MyApplication.getInstance().getAccessToken());
        return params;
    }

    /**
     * Counts a user as logged in only when one is present and its register type is not 50.
     */
    public boolean isLoggedIn(){
        return MyApplication.getInstance().getUser() != null
                && MyApplication.getInstance().getUser().getRegisterType() != 50;
    }
}
