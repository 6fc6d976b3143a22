package com.obrobex.videoview;

import android.app.Activity;
import android.content.Context;

class ContextUtil {

    /**
     * True when the context is an Activity, so its window can be asked for display metrics.
     */
    static boolean isActivity(Context context) {
        return context instanceof Activity;
    }
}
