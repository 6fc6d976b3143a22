// Stand-in for the app's unpublished permission module com.permission.request (not in the tree): PermissionRequester, which asks as RxPermissions does.
package com.permission.request;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionRequester extends RxPermissions {
    public PermissionRequester(Activity activity) {
        super(activity);
    }
}
