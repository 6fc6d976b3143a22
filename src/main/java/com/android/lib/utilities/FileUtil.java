package com.android.lib.utilities;

import android.content.Context;

import com.cn.zenvenia.MyApplication;

import java.io.File;

/**
 * The app's folders: the root (external files dir, else internal files dir) with tmp and img
 * under it. Each getter creates its folder.
 */
public class FileUtil {

    public static String getAppRoot() {
        Context context = MyApplication.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return ensure(root);
    }

    public static String getTmpDir() {
        return ensure(new File(getAppRoot(), "tmp"));
    }

    public static String getImgDir() {
        return ensure(new File(getAppRoot(), "img"));
    }

    private static String ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
