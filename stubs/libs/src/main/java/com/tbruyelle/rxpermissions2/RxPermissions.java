// Stand-in for RxPermissions2 (com.tbruyelle.rxpermissions2, not served): runtime permission requests as an Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import io.reactivex.Observable;

/**
 * This host (Robolectric) shows no permission dialog: a request is answered at once as granted,
 * as a user granting every permission asked for would answer it.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true once when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(true);
    }
}
