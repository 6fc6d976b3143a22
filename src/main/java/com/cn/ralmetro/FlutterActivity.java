/*
 * Opens for router paths of the form flutter/:route; the router passes that segment as the string
 * extra "route", which onCreate reads.
 */
package com.cn.ralmetro;

import android.os.Bundle;

import base.BaseActivity;

import com.github.mzule.activityrouter.annotation.Router;

@Router(value = "flutter/:route", stringParams = "route")
public class FlutterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String route = getIntent().getStringExtra("route");
    }
}
