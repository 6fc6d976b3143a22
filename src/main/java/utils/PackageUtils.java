/*
 * Queries the PackageManager for version names and codes, either of this app or of any named
 * package. The own-app getters delegate to the by-name variants with context.getPackageName(). The
 * class also checks whether one fixed package name is installed, returns the app's own
 * PackageInfo, and matches process names by suffix.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 与包有关的
 */
public class PackageUtils {

    /**
     * get app version name
     */
    public static String getAppVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }

    /**
     * get package version name by package name
     */
    public static String getPackageVersionName(Context context, String packageName) {
        String versionName = null;
        // packageName must not be null, since trim is called on it. A blank name skips the lookup,
        // and both blank and unknown names return null.
        if (!TextUtils.isEmpty(packageName.trim()))
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null)
                    versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return versionName;
    }

    /**
     * get app version
     */
    public static int getAppVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }

    /**
     * get package version by package name
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        // -1 is returned when the name is blank or the package is not found.
        int versionCode = -1;
        if (!TextUtils.isEmpty(packageName.trim()))
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null)
                    versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        return versionCode;
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans the installed list and returns true at the first package whose name equals the
        // fixed string.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Info of this app's own package, or null when it can't be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Returns null when the lookup throws NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the process name ends with the given suffix (e.g. ":mini").
     */
    public static boolean matchesProcess(String processName, String suffix) {
        // A null process name gives false, and an empty suffix matches any non-null name.
        return processName != null && processName.endsWith(suffix);
    }
}
