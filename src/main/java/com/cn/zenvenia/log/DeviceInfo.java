/*
 * Lazily collects and caches device and app details (version, OS, model, screen metrics, IP
 * address) behind a process-wide instance. buildInfo joins them into a text block, and getLogDir
 * resolves folders under external storage. The getters that read screen metrics or package info
 * need setContext to have run first, which AppLogger.init does.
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

/**
 * 设备信息
 */
public class DeviceInfo {


    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DeviceInfo instance = null;

    /**
     * Read once from the JVM, so every line of buildInfo ends with the platform's separator.
     */
    private static String lineSeparator = System.getProperty("line.separator");

    private String versionName;

    private int versionCode;

    private String osVersion;

    private String model;

    private int screenWidth;

    private int screenHeight;

    private float density;

    private String ipAddress;

    /**
     * Source for display metrics, the package manager and the package name. While it is null, the
     * screen, density and version-name getters throw when they run.
     */
    private Context context;


    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取日志文件目录
     *
     * @return
     */
    public File getLogDir(String dir) {
        // Returns null when external storage is not mounted. Otherwise it returns external
        // storage/sampleapp/<dir>, for example .../sampleapp/log.
        if (isSdCardMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            sdcardDir = new File(sdcardDir, "sampleapp");
            sdcardDir = new File(sdcardDir, dir);
            // Creates any missing parent folders. A folder that already exists is left as it is.
            sdcardDir.mkdirs();
            return sdcardDir;
        }
        return null;
    }

    /**
     * SD卡是否ready
     *
     * @return
     */
    public static boolean isSdCardMounted() {
        // True only when the external storage state equals MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());

    }

    public static String normalize(String path) {
        // Returns the path unchanged.
        return path;
    }


    /**
     * Starts with a separator so the block begins on its own line. Each getter it calls fills its
     * own cache on first use.
     */
    public String buildInfo() {
        return lineSeparator
                + "#-------system info-------" + lineSeparator
                + "version:" + getVersionName() + lineSeparator
                + "version-code:" + getVersionCode() + lineSeparator
                + "system-version:" + getOsVersion() + lineSeparator
                + "model:" + getModel() + lineSeparator
                + "density:" + getDensity() + lineSeparator
                + "screen-height:" + getScreenHeight() + lineSeparator
                + "screen-width:" + getScreenWidth() + lineSeparator
                + "ip:" + getIpAddress() + lineSeparator
                + "devicetype:android" + lineSeparator;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public int getScreenWidth() {
        // Zero marks "not yet read", so the width is read from display metrics once and then
        // cached.
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     *
     * @return
     */
    public int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * 获取系统的版本
     *
     * @return
     */
    public String getOsVersion() {
        // Fills the cache from the release string once it has been seen as empty.
        if (TextUtils.isEmpty(osVersion))
            osVersion = Build.VERSION.RELEASE;
        return osVersion;
    }

    /**
     * 获取model
     *
     * @return
     */
    public String getModel() {
        // Spaces are removed, so a model "A B C" becomes "ABC". A null model is stored as
        // "unknown".
        if (TextUtils.isEmpty(model))
            model = Build.MODEL != null
                    ? Build.MODEL.replace(" ", "")
                    : "unknown";
        return model;
    }

    /**
     * 获取屏幕密度
     *
     * @return
     */
    public float getDensity() {
        // 0.0 marks "not yet read", and the first non-zero density is kept.
        if (density == 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * 获取VersionName
     *
     * @return
     */
    public String getVersionName() {
        // If the package lookup fails, versionName stays null and the lookup is tried again on the
        // next call.
        if (TextUtils.isEmpty(versionName)) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException nnfe) {
            }
        }
        return versionName;
    }

    /**
     * 获取内部版本号
     *
     * @return
     */
    public int getVersionCode() {
        // Stays 0 when the context is null or the lookup fails, so later calls try again.
        if (versionCode == 0) {
            try {
                if (context != null) {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
                    versionCode = pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException nnfe) {
            }
        }

        return versionCode;
    }

    /**
     * 获取IP地址
     *
     * @return
     */
    public String getIpAddress() {
        // Scans every address on every interface and overwrites the field on each match. The last
        // non-loopback, non-link-local address wins, and it may be IPv4 or IPv6. It stays null
        // when nothing matches or a SocketException occurs.
        if (TextUtils.isEmpty(ipAddress)) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && !inetAddress.isLinkLocalAddress()) {
                            this.ipAddress = inetAddress.getHostAddress()
                                    .toString();
                        }
                    }
                }
            } catch (SocketException ex) {
            }
        }
        return ipAddress;
    }

}
