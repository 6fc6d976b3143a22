/*
 * Static helpers that read device and app facts for the common log: heap class, app version name,
 * Android release, brand and a persistent device identifier. Only the identifier keeps state, in
 * shared preferences and a static field, so once stored it stays the same across calls and
 * restarts.
 */
package com.fenvenix.logconverge.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 获取设备相关参数
 */

public class DeviceInfo {
    private static UUID deviceUuid = null;

    /**
     * 获取应用分配的单个内存大小
     */
    public static String getMemorySize(Context context) {
        // getMemoryClass gives the per-app heap limit in megabytes, e.g. 256 becomes 256M.
        return ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass() + "M";
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getAppVersion(Context context) {
        // Gives an empty string when the version name is missing or the package lookup fails; the
        // failure is only logged.
        String versionCode = "";
        try
        {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pkg.versionName;

            if (versionCode == null || versionCode.length() <= 0)
            {
                return "";
            }
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    /**
     * 获取Device uuid
     *
     * @param context 上下文
     * @return uuid
     */
    public static String getDeviceUuid(Context context) {
        String PREFS_FILE = "device_id.xml";
        String PREFS_DEVICE_ID = "device_id";
        // A stored identifier is read first; only when none exists is one derived and saved.
        SharedPreferences mPrefs = context.getSharedPreferences(PREFS_FILE, 0);
        String id = mPrefs.getString(PREFS_DEVICE_ID, null);

        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // When ANDROID_ID is missing or equals this fixed value, the telephony device id is used
                // instead. If that id is null or may not be read, a random UUID is generated.
                if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                    // A name-based UUID is deterministic, so the same ANDROID_ID always yields the
                    // same identifier.
                    deviceUuid = UUID.nameUUIDFromBytes(androidId
                            .getBytes("utf8"));
                } else {
                    //获取Android设备唯一IMEI码
                    final String deviceId = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();

                    // A null telephony id falls back to a random UUID.
                    deviceUuid = deviceId != null ? UUID
                            .nameUUIDFromBytes(deviceId.getBytes("utf8"))
                            : UUID.randomUUID();
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            } catch (SecurityException e) {
                // Reading the telephony id without phone permission throws SecurityException; a
                // random UUID is used, and because it is saved below it stays stable afterwards.
                deviceUuid = UUID.randomUUID();
            }

            // commit writes synchronously, so the value is persisted before the method returns.
            mPrefs.edit().putString(PREFS_DEVICE_ID, deviceUuid.toString())
                    .commit();
        } else
            deviceUuid = UUID.fromString(id);
        // Every path above either sets deviceUuid or throws, so the empty-string branch only
        // guards the field's initial null; UUID.fromString throws IllegalArgumentException for
        // stored text that is not a UUID.
        return deviceUuid == null ? "" : deviceUuid.toString();
    }


    /**
     * 获取Android系统版本号
     *
     * @return 版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
}
