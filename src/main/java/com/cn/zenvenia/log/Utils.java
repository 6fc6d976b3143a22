/*
 * Lazily gathers device and app facts (screen size, density, OS and app versions, model and a
 * network address), caching each in a field the first time it is read, and joins them into a
 * system-info block. It also creates cache directories on external storage. initUtils must supply
 * a context before any getter that reads resources or package data.
 */
package com.cn.zenvenia.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Utils {
    /**
     * Zero or empty in these fields means not yet fetched, so a value that is itself 0 or empty is
     * fetched again on each call.
     */
    private int screen_width;
    private int screen_height;
    private float density;
    private String version;
    private String systemVersion;
    private String model;
    private int versionCode;
    private static String LINE_SEPARATOR = System.getProperty("line.separator");
    private String ip;

    private static Utils INSTANCE = null;
    /**
     * Set by initUtils. The screen, density and version-name getters use it without a null check.
     */
    private Context context;

    public static Utils getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new Utils();
        }
        return INSTANCE;
    }

    public void initUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns <external
     * storage>/zenvenia/<cacheType>, creating the directories if needed.
     */
    public File getAppCacheDir(String cacheType) {
        File cacheDir = null;
        if (sdAvailible()) {
            File sd = Environment.getExternalStorageDirectory();
            File app_name = new File(sd, "zenvenia");
            cacheDir = new File(app_name, cacheType);
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    public static boolean sdAvailible() {
        // Only the mounted read-write state counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns its argument unchanged.
     */
    public static String encrypt(String str) {
        return str;
    }

    /**
     * Builds a block that opens with a line separator and a header, then has one key:value line
     * per fact, such as "model:AB12", and ends with the devicetype line.
     */
    public String buildSystemInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(LINE_SEPARATOR);
        builder.append("#-------system info-------");
        builder.append(LINE_SEPARATOR);
        builder.append("version:").append(getVersion());
        builder.append(LINE_SEPARATOR);
        builder.append("version-code:").append(getVersionCode());
        builder.append(LINE_SEPARATOR);
        builder.append("system-version:").append(getSystemVersion());
        builder.append(LINE_SEPARATOR);
        builder.append("model:").append(getModel());
        builder.append(LINE_SEPARATOR);
        builder.append("density:").append(getDensity());
        builder.append(LINE_SEPARATOR);
        builder.append("screen-height:").append(getScreenHeight());
        builder.append(LINE_SEPARATOR);
        builder.append("screen-width:").append(getScreenWidth());
        builder.append(LINE_SEPARATOR);
        builder.append("ip:").append(getGPRSIpAddress());
        builder.append(LINE_SEPARATOR);
        builder.append("devicetype:android").append(LINE_SEPARATOR);

        return builder.toString();
    }

    public int getScreenWidth() {
        if (screen_width == 0) {
            // Cached after the first read, so later rotation or display changes are not reflected.
            screen_width = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screen_width;
    }

    public int getScreenHeight() {
        if (screen_height == 0) {
            screen_height = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screen_height;
    }

    public String getSystemVersion() {
        if (TextUtils.isEmpty(systemVersion)) {
            systemVersion = Build.VERSION.RELEASE;
        }
        return systemVersion;
    }

    public String getModel() {
        if (TextUtils.isEmpty(model)) {
            // Spaces are stripped, so "AB 12" becomes "AB12"; a null model becomes "unknown".
            model = Build.MODEL != null ? Build.MODEL.replace(" ", "") : "unknown";
        }
        return model;
    }

    public float getDensity() {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            try {
                PackageManager manager = context.getPackageManager();
                // Reads package info for this app's own package. A NameNotFoundException leaves
                // the version null.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

                version = info.versionName;

            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return version;
    }

    public int getVersionCode() {

        if (versionCode == 0) {
            try {
                // With no context, the code stays 0 and is fetched again on the next call.
                if (context != null) {
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
                    versionCode = info.versionCode;
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return versionCode;
    }

    public String getGPRSIpAddress() {
        if (TextUtils.isEmpty(ip)) {
            try {
                // Walks every interface and every address. Each address that is neither loopback
                // nor link-local overwrites ip, so the last one found wins and may be IPv4 or
                // IPv6. If none qualifies or listing fails, ip stays null.
                Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
                while (enNetI.hasMoreElements()) {
                    NetworkInterface netI = enNetI.nextElement();
                    Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            ip = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
            }
        }
        return ip;
    }
}
