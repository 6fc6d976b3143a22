package com.valtatia.swosdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;

/**
 * Shows an ad's link page (extra "linkUrl") inside the app. For peacock ads AdVideoView sets
 * toActivityClass: leaving the page then opens that activity and reports RESULT_OK to the host.
 */
public class AdWebView extends Activity {
    public static Class<?> toActivityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.obrobex.videoview.AdWebView webView = new com.obrobex.videoview.AdWebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("linkUrl");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (toActivityClass != null) {
            Intent intent = new Intent(this, toActivityClass);
            intent.putExtra("com.github.mzule.activityrouter.router.KeyRawUrl", "sampleapp://comic/recommend");
            startActivity(intent);
            toActivityClass = null;
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
