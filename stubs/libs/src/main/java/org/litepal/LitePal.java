// Stand-in for LitePal (org.litepal, not served): the app only initialises it and stores nothing through it.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
