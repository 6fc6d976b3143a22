// Stand-in for RxPermissions2 under the obfuscated name com.d.a.b_2 its callers use, where b(permissions) is request(permissions).
package com.d.a;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

public class b_2 extends RxPermissions {
    public b_2(Activity activity) {
        super(activity);
    }

    public Observable<Boolean> b(String... permissions) {
        return request(permissions);
    }
}
