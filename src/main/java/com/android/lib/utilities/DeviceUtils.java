/*
 * getUUID returns the same random id on every call once one is stored, and generates and saves it
 * the first time.
 */
package com.android.lib.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per installation and kept in preferences.
 */
public class DeviceUtils {
    private static final String KEY_UUID = "device_uuid";
    private final Context context;

    /**
     * Any Context works, since the preferences file named device is private to the app.
     */
    public DeviceUtils(Context context) {
        this.context = context;
    }

    public String getUUID() {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background but updates memory at once, so the next call already
            // returns this id.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
