/*
 * Hands the URI it was launched with to PageRouter with needBackToMain=yes added, then finishes
 * whether or not a URI was present.
 */
package com.cn.galtebex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import utils.PageRouter;

public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeFromIntent();
    }

    private void routeFromIntent() {
        Uri data = getIntent().getData();
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            openRouteWithBackToMain(data.toString());
            finish();
        } else {
            finish();
        }
    }

    private void openRouteWithBackToMain(String url) {
        // Appends with & when a query already exists and with ? otherwise, so x?a=1 becomes
        // x?a=1&needBackToMain=yes and plain x becomes x?needBackToMain=yes.
        PageRouter.openUrl(this, url.contains("?") ? url + "&needBackToMain=yes" : url + "?needBackToMain=yes");
    }
}
