/*
 * Shows the "联系我们" title and loads the fixed ServerAction.ABOUT_US page into a WebView.
 * initializeData uses the view that initializeView found, and onDestroy tears the view down after
 * the base teardown.
 */
package com.cn.zenvenia.activity;

import android.webkit.WebView;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.config.ServerAction;

public class AboutUsActivity extends BaseTitleActivity {
    private WebView mAboutUsWebView;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_setting_about_us);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        mAboutUsWebView = (WebView)findViewById(R.id.mAboutUsWebView);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        setTitle("联系我们");
        mAboutUsWebView.loadUrl(ServerAction.ABOUT_US);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its page, and the field is null afterwards, so nothing
        // may use it after onDestroy.
        mAboutUsWebView.destroy();
        mAboutUsWebView = null;
    }
}
