/*
 * Keeps one process-wide choice of where downloads go, phone storage or a removable card, and
 * turns it into app-specific directory paths. init should run first: it stores the application
 * context and loads the saved choice from private SharedPreferences, which setDownloadPath later
 * rewrites. The card root is the second entry of getExternalFilesDirs. The phone root is
 * getExternalFilesDir, with internal files as the fallback. getStorageRoot uses the card only
 * while SDCARD is chosen and a card entry exists, so a removed card falls back to phone storage.
 * Methods taking a Context use it when it is non-null, otherwise the stored one.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * 下载存储位置：手机存储（CACHE）或外置 SD 卡（SDCARD）
 */
public class SDCardUtils {
    private static final String PREFS = "sdcard_prefs";
    private static final String KEY_DOWNLOAD_PATH = "download_path";
    private static final String DOWNLOAD_DIR = "download";

    public enum DownloadPath {
        CACHE, SDCARD
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SDCardUtils instance;
    private Context context;
    /**
     * Holds CACHE until init reads the saved value.
     */
    private DownloadPath downloadPath = DownloadPath.CACHE;

    public static SDCardUtils getInstance() {
        if (instance == null) {
            synchronized (SDCardUtils.class) {
                if (instance == null) {
                    instance = new SDCardUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_DOWNLOAD_PATH, DownloadPath.CACHE.name());
        // With nothing stored this is CACHE; a stored name other than CACHE or SDCARD makes
        // valueOf throw IllegalArgumentException.
        downloadPath = DownloadPath.valueOf(saved);
    }

    /**
     * The stored context is itself null before init, so every caller checks the result for null.
     */
    private Context ctx(Context given) {
        return given != null ? given : context;
    }

    public void setDownloadPath(DownloadPath path) {
        downloadPath = path;
        // Before init the choice is kept only in this field and is not persisted.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_DOWNLOAD_PATH, path.name()).apply();
        }
    }

    public boolean isSdCardAvailable() {
        // Reports the primary shared storage state, which is separate from the removable volume
        // that cardRoot looks for.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own folder on the phone's storage.
     */
    public String getPrimaryStorageRoot(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = c.getExternalFilesDir(null);
        if (dir == null) {
            dir = c.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The app's own folder on a removable card, or null when there is none.
     */
    private String cardRoot(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        File[] dirs = c.getExternalFilesDirs(null);
        // Entry 0 is the primary volume, so a card appears only as a second entry; that entry is
        // null while its volume is unmounted.
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            return dirs[1].getAbsolutePath();
        }
        return null;
    }

    /**
     * The card's folder, or the phone's when there is no card: callers such as
     * FileUtils2.getComicChapterDir use it as the one place a chapter is always found.
     */
    public String getSecondaryStorageRoot(Context context) {
        String card = cardRoot(context);
        return card != null ? card : getPrimaryStorageRoot(context);
    }

    public boolean hasExternalSdCard() {
        return cardRoot(context) != null;
    }

    public boolean hasSdCard() {
        return hasExternalSdCard();
    }

    public boolean canWriteSdCard() {
        String root = cardRoot(context);
        return root != null && new File(root).canWrite();
    }

    public boolean isSdCardDownload() {
        // For example, SDCARD saved and the card then removed gives false, and downloads go to
        // phone storage.
        return downloadPath == DownloadPath.SDCARD && hasExternalSdCard();
    }

    public boolean isSecondaryStorageEnabled() {
        return isSdCardDownload();
    }

    /**
     * Root that downloads go to now.
     */
    public String getStorageRoot() {
        if (isSdCardDownload()) {
            return getSecondaryStorageRoot(context);
        }
        return getPrimaryStorageRoot(context);
    }

    public String getPrimaryStoragePath(Context context) {
        return getPrimaryStorageRoot(context);
    }

    public String getSecondaryStoragePath(Context context) {
        return getSecondaryStorageRoot(context);
    }

    public String getPrimaryDir(Context context) {
        // For example, a root ending in "/files" gives ".../files/download".
        return getPrimaryStorageRoot(context) + File.separator + DOWNLOAD_DIR;
    }

    public String getSecondaryDir(Context context) {
        String root = getSecondaryStorageRoot(context);
        return (root != null ? root : getPrimaryStorageRoot(context)) + File.separator + DOWNLOAD_DIR;
    }

    public String getPhoneDownloadPath(Context context) {
        return getPrimaryStorageRoot(context);
    }

    public String getSdCardDownloadPath(Context context) {
        return getSecondaryStorageRoot(context);
    }
}
