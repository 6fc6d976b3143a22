// Stand-in for the app's unpublished permission module com.permission.rx (not in the tree): PermissionRequester, which asks as RxPermissions does.
package com.permission.rx;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionRequester extends RxPermissions {
    public PermissionRequester(Activity activity) {
        super(activity);
    }
}
