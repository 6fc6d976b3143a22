/*
 * Reports the current network state from ConnectivityManager's active NetworkInfo, looked up again
 * on every call through the context held by AppContextHolder. The yes/no checks and getNetworkType
 * all start from getActiveInfo, which gives null when there is no context, no manager or no active
 * network, and every caller treats that null as offline. getNetworkType sorts the connection into
 * a type, and describeNetwork turns the type into a short label.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态，使用 AppContextHolder 保存的 Context
 */
public class NetworkUtils {

    public enum NetworkType {
        NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE
    }

    private static NetworkInfo getActiveInfo() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected();
    }

    /**
     * isAvailable only says a connection is possible, so this can be true while isConnected is
     * still false.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isWifi() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // A connected link that is neither wifi nor mobile, such as ethernet, gives null here
        // instead of an enum value.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        // The mobile subtype picks the generation, e.g. HSDPA gives MOBILE_3G and LTE gives
        // MOBILE_4G; any subtype not listed falls through to MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return NetworkType.MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            default:
                return NetworkType.MOBILE;
        }
    }

    public static String getNetworkTypeName(NetworkType type) {
        return describeNetwork(type);
    }

    public static String describeNetwork(NetworkType type) {
        // A null type, which getNetworkType returns for non-wifi, non-mobile links, becomes an
        // empty string, as NONE does in the default branch.
        if (type == null) {
            return "";
        }
        switch (type) {
            case WIFI:
                return "WIFI";
            case MOBILE_2G:
                return "2G";
            case MOBILE_3G:
                return "3G";
            case MOBILE_4G:
                return "4G";
            case MOBILE:
                return "4G";
            default:
                return "";
        }
    }
}
