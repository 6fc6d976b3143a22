/*
 * Keeps process-wide device and network facts in static fields that the ad request classes read.
 * init fills the Android id, its hash and the network class from a context. The other identifier
 * and location fields are not set by init and keep their empty or zero defaults. getUUID hands out
 * one random id per process, getTime a seconds timestamp, and isWeakNetwork decides from the
 * network class whether video work happens.
 */
package com.valtatia.swosdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and network facts the ad requests carry. init fills them from the context; until then
 * they stay empty and the network counts as usable.
 */
public class SwoAdVideo {
    protected static String imei = "", imei_enc = "", mac = "", mac_enc = "", udid = "", udid_enc = "";
    protected static String network_status = "";
    protected static String ip = "";
    protected static Double latitude = 0d, longitude = 0d;
    private static String uuid;

    public static void init(Context context) {
        udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id is replaced by the empty string before hashing, although udid itself
        // stays null.
        udid_enc = Utils.EncoderByMd5(udid == null ? "" : udid, "", "");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives "0", which isWeakNetwork treats
        // as weak.
        if (info == null || !info.isConnected()) {
            network_status = "0";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            network_status = "wifi";
        } else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
                || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
            network_status = "2g";
        } else {
            // Any other non-Wi-Fi connection, 3G included, is reported as 4g.
            network_status = "4g";
        }
    }

    /**
     * Synchronized lazy creation gives every caller the same random id for the life of the
     * process; a new process gets a new one.
     */
    protected static synchronized String getUUID() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    /**
     * 秒级时间戳
     */
    protected static String getTime() {
        // Integer division drops the milliseconds, e.g. 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * No connection or a 2G connection: videos are neither streamed nor downloaded.
     */
    protected static boolean isWeakNetwork() {
        return "0".equals(network_status) || "2g".equals(network_status);
    }
}
