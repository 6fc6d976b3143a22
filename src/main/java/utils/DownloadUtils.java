/*
 * Reads saved download tasks, each a url and a target path, from a JSON string in private shared
 * preferences and parses them with Gson. A missing or empty entry yields a new empty list, and
 * isValid checks, or creates, the folder a task's path points into.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存在本地、尚未完成的下载任务
 */
public class DownloadUtils {
    private static final String PREFS = "download_tasks";
    private static final String KEY_TASKS = "tasks";

    public static class DownloadTask {
        public String url;
        public String path;

        /**
         * A task is kept while its target folder can still be written.
         */
        public boolean isValid(Context context) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File parent = new File(path).getParentFile();
            // A bare file name has no parent and counts as valid; otherwise a missing folder is
            // created here, so the check can change the disk.
            return parent == null || parent.exists() || parent.mkdirs();
        }
    }

    public static List<DownloadTask> getDownloadTasks(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TASKS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Malformed JSON makes Gson throw, and nothing here catches it; a stored JSON null parses
        // to null and becomes an empty list below.
        List<DownloadTask> tasks = new Gson().fromJson(json, new TypeToken<List<DownloadTask>>() {
        }.getType());
        return tasks != null ? tasks : new ArrayList<DownloadTask>();
    }
}
