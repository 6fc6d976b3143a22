// Stand-in for ActivityRouter's router.MethodInvoker (com.github.mzule.activityrouter, not served): a route served by a method.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
