// Stand-in for RxPermissions2 under the obfuscated name com.c.a.b_2 its callers use, where b(permissions) is request(permissions).
package com.c.a;

import android.app.Activity;

public class b_2 extends com.d.a.b_2 {
    public b_2(Activity activity) {
        super(activity);
    }
}
