/*
 * One shared wrapper over the private prefs_accessor preferences, read and written by key as
 * booleans.
 */
package com.android.lib.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (shake, read or download over mobile data, notifications, first start).
 */
public class PrefsAccessor {
    private static final String PREFS_NAME = "prefs_accessor";
    private static PrefsAccessor instance;
    private final SharedPreferences prefs;

    private PrefsAccessor(Context context) {
        // Only the application context is kept, so the context first passed to getInstance is not
        // held; contexts passed later are ignored.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsAccessor getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsAccessor(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        // apply saves in the background, but a following getBoolean already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
