// Stand-in for ActivityRouter's router.RouterCallback (com.github.mzule.activityrouter, not served): hooks around opening a route.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {
    /** No route matches the uri. */
    void notFound(Context context, Uri uri);

    /** Returns true to stop the uri from being opened. */
    boolean beforeOpen(Context context, Uri uri);

    void afterOpen(Context context, Uri uri);

    void error(Context context, Uri uri, Throwable e);
}
