/*
 * Static file helpers. Path getters build a location under external storage, the app cache or an
 * SDCardUtils root, and create it on demand through ensureDir or ensureFile. They return null when
 * the root is unavailable or creation fails. Other helpers delete or clear directory trees,
 * measure and format sizes, read and write text, group MediaStore images by folder, and report
 * free external space. Getters that read the application from AppManager or roots from SDCardUtils
 * depend on the state of those singletons.
 */
package utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import model.ImagePicker;
import model.ImagePickerLocal;

/**
 * 简单可重用成员方法，如删除文件创建文件存在与否之类的
 */
public class FileUtils2 {

    /**
     * Resolves <external storage>/exampleapp and creates it if missing; it returns null when
     * external storage is null, or when the path exists as a non-directory or cannot be made.
     */
    public static File getAppRootDir() {
        if (getExternalStorageDir() != null) {
            File appRootDir = new File(getExternalStorageDir(), "exampleapp");
            if (ensureDir(appRootDir)) {
                return appRootDir;
            }
        }
        return null;
    }

    public static File getLogFile() {
        if (getAppRootDir() != null) {
            // Each getAppRootDir call re-ensures the root, so it runs twice per call here;
            // ensureFile also creates the intermediate log directory and leaves an empty log.txt
            // the first time.
            File logFile = new File(getAppRootDir(), "log" + File.separator + "log.txt");
            if (ensureFile(logFile)) {
                return logFile;
            }
        }
        return null;
    }

    /**
     * 缓存目录并不在应用根目录一级
     * @param fileName 缓存目录下的文件名
     */
    public static File getCacheFile(String fileName) {
        // Null when AppManager has no application yet; otherwise the file sits in the app's
        // internal cache directory, not under getAppRootDir, and is created empty if absent.
        if ((AppManager.getInstance().getApplication()) != null) {
            File cacheFile = new File(AppManager.getInstance().getApplication().getCacheDir(), fileName);
            if (ensureFile(cacheFile)) {
                return cacheFile;
            }
        }
        return null;
    }

    public static File getImageDir() {
        if (getAppRootDir() != null) {
            File imageDir = new File(getAppRootDir(), "image");
            if (ensureDir(imageDir)) {
                return imageDir;
            }
        }
        return null;
    }

    public static File getComicDir() {
        // Comic and novel locations hang off the SDCardUtils storage root rather than the app
        // root, giving <root>/comic.
        if (SDCardUtils.getInstance().getStorageRoot() != null) {
            File comicDir = new File(SDCardUtils.getInstance().getStorageRoot(), "comic");
            if (ensureDir(comicDir)) {
                return comicDir;
            }
        }
        return null;
    }

    /**
     * 获取小说目录
     * @param chapterDirName 小说所属目录名称
     * */
    public static File getNovelDir(String chapterDirName) {
        if (SDCardUtils.getInstance().getStorageRoot() != null) {
            // Example: chapterDirName "abc" gives <root>/novel/abc, and mkdirs creates novel and
            // abc together; a null name becomes the literal segment "null" through string
            // concatenation.
            File novelDir = new File(SDCardUtils.getInstance().getStorageRoot(), "novel" + File.separator + chapterDirName);
            if (ensureDir(novelDir)) {
                return novelDir;
            }
        }
        return null;
    }

    /**
     * 获取小说目录
     * @param chapterDirName 小说所属目录名称
     * */
    public static File getNovelDirPrimary(String chapterDirName) {
        // Same layout as getNovelDir, but rooted at the SDCardUtils primary root for the
        // application, which is fetched once for the check and again for the path.
        if (SDCardUtils.getInstance().getPrimaryStorageRoot(AppManager.getInstance().getApplication()) != null) {
            File novelDir = new File(SDCardUtils.getInstance().getPrimaryStorageRoot(AppManager.getInstance().getApplication()), "novel" + File.separator + chapterDirName);
            if (ensureDir(novelDir)) {
                return novelDir;
            }
        }
        return null;
    }

    /**
     * 获取小说目录
     * @param chapterDirName 小说所属目录名称
     */
    public static File getNovelDirSecondary(String chapterDirName) {
        // Mirror of getNovelDirPrimary that uses the secondary root.
        if (SDCardUtils.getInstance().getSecondaryStorageRoot(AppManager.getInstance().getApplication()) != null) {
            File novelDir = new File(SDCardUtils.getInstance().getSecondaryStorageRoot(AppManager.getInstance().getApplication()), "novel" + File.separator + chapterDirName);
            if (ensureDir(novelDir)) {
                return novelDir;
            }
        }
        return null;
    }

    /**
     * 获取小说目录——指定sd卡
     * @param chapterDirName 小说所属目录名称
     * @param parentPath 指定sd卡
     * */
    public static File getNovelDirIn(String chapterDirName,
                                     String parentPath) {
        // The null check consults the default storage root, but the directory is built under
        // parentPath; a null parentPath makes File treat the child alone as a relative path
        // novel/<name>.
        if (SDCardUtils.getInstance().getStorageRoot() != null) {
            File novelDir = new File(parentPath, "novel" + File.separator + chapterDirName);
            if (ensureDir(novelDir)) {
                return novelDir;
            }
        }
        return null;
    }

    /**
     * 获取小说章节文件
     * @param chapterDirName 小说所属目录名称
     * @param chapterName 小说章节名称
     * */
    public static File getNovelFile(String chapterDirName, String chapterName) {
        // Resolves the chapter file inside getNovelDir and creates the directory and an empty file
        // on first use; getNovelDir runs twice, and each run ensures the directory.
        if (getNovelDir(chapterDirName) != null) {
            File novelFile = new File(getNovelDir(chapterDirName), chapterName);
            if (ensureFile(novelFile)) {
                return novelFile;
            }
        }
        return null;
    }

    /**
     * 获取小说章节文件
     * @param chapterDirName 小说所属目录名称
     * @param chapterName 小说章节名称
     * */
    public static File getNovelFilePrimary(String chapterDirName, String chapterName) {
        // Primary-root counterpart of getNovelFile.
        if (getNovelDirPrimary(chapterDirName) != null) {
            File novelFile = new File(getNovelDirPrimary(chapterDirName), chapterName);
            if (ensureFile(novelFile)) {
                return novelFile;
            }
        }
        return null;
    }

    /**
     * 获取小说章节文件
     * @param chapterDirName 小说所属目录名称
     * @param chapterName 小说章节名称
     * */
    public static File getNovelFileSecondary(String chapterDirName, String chapterName) {
        // Secondary-root counterpart of getNovelFile.
        if (getNovelDirSecondary(chapterDirName) != null) {
            File novelFile = new File(getNovelDirSecondary(chapterDirName), chapterName);
            if (ensureFile(novelFile)) {
                return novelFile;
            }
        }
        return null;
    }

    public static File getComicDirFor(String dirName) {
        if (SDCardUtils.getInstance().getStorageRoot() != null) {
            // Example: dirName "x" gives <root>/comic/x, a child of getComicDir's <root>/comic.
            File comicDir = new File(SDCardUtils.getInstance().getStorageRoot(), "comic" + File.separator + dirName);
            if (ensureDir(comicDir)) {
                return comicDir;
            }
        }
        return null;
    }

    public static File getComicChapterDir(Long sectionId, Long chapterId) {
            // Builds <secondary root>/comic/<sectionId>/<chapterId>; for example, section 7 and
            // chapter 42 give comic/7/42. The Long values are concatenated, so a null id becomes
            // the segment "null".
            if (SDCardUtils.getInstance().getSecondaryStorageRoot(AppManager.getInstance().getApplication()) != null) {
                File comicDir = new File(SDCardUtils.getInstance().getSecondaryStorageRoot(AppManager.getInstance().getApplication()), "comic" + File.separator + sectionId + File.separator + chapterId);
                if (ensureDir(comicDir)) {
                    return comicDir;
                }
            }
            return null;
    }

    public static File getComicChapterDirInternal(Long sectionId, Long chapterId) {
        if (SDCardUtils.getInstance().getPrimaryStorageRoot(AppManager.getInstance().getApplication()) != null) {
            // Same comic/<sectionId>/<chapterId> nesting as getComicChapterDir, but on the primary
            // root.
            File comicDir = new File(SDCardUtils.getInstance().getPrimaryStorageRoot(AppManager.getInstance().getApplication()), "comic" + File.separator + sectionId + File.separator + chapterId);
            if (ensureDir(comicDir)) {
                return comicDir;
            }
        }
        return null;
    }

    public static File getComicDirIn(String comicName, String parentPath) {
        if (SDCardUtils.getInstance().getStorageRoot() != null) {
            // As with getNovelDirIn, the default root only gates the call; the comic directory
            // itself is created under parentPath.
            File comicDir = new File(parentPath, "comic" + File.separator
                    + comicName);
            if (ensureDir(comicDir)) {
                return comicDir;
            }
        }
        return null;
    }

    public static File getAdDir() {
        if (getAppRootDir() != null) {
            // Resolves <app root>/ad, created on demand.
            File adDir = new File(getAppRootDir(), "ad");
            if (ensureDir(adDir)) {
                return adDir;
            }
        }
        return null;
    }

    public static File getAdFile(String adName) {
        if (getAdDir() != null) {
            // Creates the ad directory and an empty file named adName on the first call; an
            // existing file keeps its content.
            File adFile = new File(getAdDir(), adName);
            if (ensureFile(adFile)) {
                return adFile;
            }
        }
        return null;
    }

    public static File getExternalStorageDir() {
        // The platform getter is called twice; the null branch is reached only if it returns null.
        if (Environment.getExternalStorageDirectory() != null) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static String getExternalStoragePath() {
        File dir = getExternalStorageDir();
        // Absolute-path form of getExternalStorageDir, or null; the free-space methods below pass
        // it to StatFs.
        return dir == null ? null: dir.getAbsolutePath();
    }

    public static boolean isExistingDir(File dir) {
        // False for null, for missing paths and for plain files.
        return isExisting(dir) && dir.isDirectory();
    }

    public static boolean isExisting(File dir) {
        return dir != null && dir.exists();
    }

    /**
     * 保证目录存在
     *
     * @param dir 目录
     * @return 该目录是否存在
     */
    public static boolean ensureDir(File dir) {
        boolean ok = false;
        if (dir != null) {
            // An existing path counts only if it is a directory, and a regular file there yields
            // false and is left untouched; otherwise mkdirs creates any missing parents and
            // reports false if it cannot.
            ok = dir.exists() ? dir.isDirectory() : dir.mkdirs();
        }
        return ok;
    }

    public static boolean ensureFile(File file) {
        boolean ok = false;
        if (file != null) {
            if (file.exists()) {
                // An existing path succeeds only if it is a regular file; its content is not
                // truncated.
                ok = file.isFile();
            } else if (ensureDir(file.getParentFile())) {
                try {
                    // createNewFile returns false if the file appeared in the meantime; an
                    // IOException is printed, and ok stays false.
                    ok = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }

    public static boolean clearAppCache() {
        // Empties the cache directory of the context held by AppContextHolder but keeps the
        // directory itself.
        return clearDirectory(AppContextHolder.getContext().getCacheDir());
    }

    public static boolean clearDirectory(File dir) {
        boolean ok = false;
        if (dir != null) {
            // A missing directory already counts as cleared, while a path that is a regular file
            // yields false.
            if (!dir.exists()) {
                ok = true;
            } else if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                // A null listing, as for an unreadable directory, is treated like an empty one and
                // still reports success.
                if (children != null && children.length != 0) {
                    for (File child : children) {
                        if (child.isFile()) {
                            // Stops at the first failure and returns false; children handled
                            // earlier stay deleted, so the directory can end up partly cleared.
                            if (!deleteFile(child)) {
                                return false;
                            }
                        } else if (child.isDirectory()) {
                            if (!deleteDirectory(child)) {
                                return false;
                            }
                        }
                    }
                }
                // Entries that are neither files nor directories are skipped without affecting the
                // result.
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Deletes the specified directory and its sub directories.
     *
     * @param directory the File.
     * @return true if success else false.
     */
    public static boolean deleteDirectory(File directory) {
        boolean ok = false;
        if (directory != null) {
            // A missing path counts as success; a regular file passed here yields false.
            if (!directory.exists()) {
                ok = true;
            } else if (directory.isDirectory()) {
                File[] children = directory.listFiles();
                if (children != null && children.length != 0) {
                    for (File child : children) {
                        if (child.isFile()) {
                            // Children go first because File.delete fails on a non-empty
                            // directory; the first failing child aborts the walk with false.
                            if (!deleteFile(child)) {
                                return false;
                            }
                        } else if (child.isDirectory()) {
                            if (!deleteDirectory(child)) {
                                return false;
                            }
                        }
                    }
                }
                // The result is that of deleting the now-emptied directory.
                ok = directory.delete();
            }
        }
        return ok;
    }

    /**
     * Deletes the specified file.
     *
     * @param file the File.
     * @return true if success else false.
     */
    public static boolean deleteFile(File file) {
        boolean ok = false;
        if (file != null) {
            // A missing file counts as deleted; a directory yields false because only regular
            // files are removed here.
            if (!file.exists()) {
                ok = true;
            } else if (file.isFile()) {
                ok = file.delete();
            }
        }
        return ok;
    }

    /**
     * Deletes the specified file, or the specified directory with all its contents.
     *
     * @param fileOrDir the File.
     */
    public static void deleteRecursively(File fileOrDir) {
        // Unlike deleteDirectory, failures are ignored and nothing is reported; the argument must
        // be non-null because exists() is called on it directly.
        if (fileOrDir.exists()) {
            if (fileOrDir.isFile()) {
                fileOrDir.delete();
            } else {
                // Anything that exists and is not a regular file is walked depth-first, so its
                // entries are gone before its own delete.
                File[] files = fileOrDir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                fileOrDir.delete();
            }

        }
    }

    /**
     * Gets the formatted size.
     *
     * @param f the directory.
     * @return the formatted size.
     */
    public static String getFormattedSize(File f) {
        // getDirSize gives -1 for a missing path or a plain file, which maps to ""; an empty
        // directory gives formatSize(0), which is "0.00B".
        long size = getDirSize(f);
        if (size == -1)
            return "";
        else
            return formatSize(size);
    }

    /**
     * Gets the size of the specified {@code directory} and its sub directories.
     *
     * @param directory the Path.
     * @return the size of the specified {@code directory} and its sub directories.
     */
    public static long getDirSize(File directory) {
        long size;
        // -1 marks a missing path or a non-directory; recursive calls are made only for entries
        // that are directories.
        if (!isExistingDir(directory)) {
            size = -1;
        } else {
            size = 0;
            File[] files = directory.listFiles();
            // Only File.length of regular files is summed; directory entries add just their
            // contents, and an unreadable directory with a null listing adds 0.
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size = size + getDirSize(file);
                    } else {
                        size = size + file.length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Formats the specified {@code size} to a string.
     *
     * @param size the size.
     * @return a formatted string.
     */
    @SuppressLint("DefaultLocale")
    public static String formatSize(long size) {
        // 0.0005 is added to the scaled value before %.2f rounding, and String.format uses the
        // default locale, so the decimal separator can be a comma. Example: 1536 bytes becomes 1.5
        // + 0.0005, printed "1.50KB".
        double temp = 0.0005d;
        String value = "0";
        // Units change at 1024, 1048576 and 1073741824 bytes (binary KB, MB, GB), and sizes from 1
        // GB up stay in GB; 1023 prints "1023.00B".
        if (size < 0) {
            // A negative size prints as a bare "0" with no unit.
            value = "0";
        } else if (size < 1024) {
            value = String.format("%.2fB", size + temp);
        } else if (size >= 1024 && size < 1048576) {
            value = String.format("%.2fKB", size / 1024.0 + temp);
        } else if (size >= 1048576 && size < 1073741824) {
            value = String.format("%.2fMB", size / 1048576.0 + temp);
        } else {
            value = String.format("%.2fGB", size / 1073741824.0 + temp);
        }
        return value;
    }

    /**
     * @return xxx MB
     */
    @SuppressLint("DefaultLocale")
    public static String formatSizeMb(long size) {
        // Non-negative sizes are always shown in megabytes; for example, 524288 bytes becomes 0.5
        // + 0.0005, printed "0.50MB", and negatives give "0".
        double temp = 0.0005d;
        String value = "0";
        if (size < 0) {
            value = "0";
        } else
            value = String.format("%.2fMB", size / 1048576.0 + temp);
        return value;
    }

    public static Map<String, ImagePicker> getImagePickers(Context context) {
        // Keys are absolute folder paths plus one extra key, the localized all-images title, whose
        // ImagePicker collects every grouped image and uses that title as its dirPath; HashMap
        // keeps no folder order.
        Map<String, ImagePicker> picMap = new HashMap<>();
        // 先放一个所有图片
        String allPicTitle = context.getString(R.string.title_all_image);
        ImagePicker allPic = new ImagePicker();
        allPic.setName(allPicTitle);
        allPic.setDirPath(allPicTitle);
        allPic.setPhotoList(new ArrayList<ImagePickerLocal>());
        picMap.put(allPicTitle, allPic);
        // 先放所有图片

        Uri path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();

        // Only JPEG and PNG rows are read, newest DATE_MODIFIED first, so every list keeps that
        // order; a null cursor leaves just the all-images entry with an empty list.
        Cursor cursor = resolver.query(path, null,
                MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        while (cursor != null && cursor.moveToNext()) {
            String picPath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            // A path with no parent folder is skipped and appears in no list, including the
            // all-images one.
            File parentFile = new File(picPath).getParentFile();
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();
            // For a folder already seen, the new image is appended; the same ImagePickerLocal
            // instance is shared with the all-images list.
            if (picMap.containsKey(dirPath)) {
                ImagePickerLocal image = new ImagePickerLocal(picPath);
                picMap.get(dirPath).getPhotoList().add(image);
                picMap.get(allPicTitle).getPhotoList().add(image);
                continue;
            }

            ImagePicker imagePicker = new ImagePicker();
            List<ImagePickerLocal> photoList = new ArrayList<>();
            ImagePickerLocal image = new ImagePickerLocal(picPath);
            photoList.add(image);
            imagePicker.setPhotoList(photoList);
            imagePicker.setDirPath(dirPath);
            // The display name is the last path segment; for example, /sdcard/DCIM/Camera gives
            // Camera.
            imagePicker.setName(dirPath.substring(
                    dirPath.lastIndexOf(File.separator) + 1, dirPath.length()));

            picMap.put(dirPath, imagePicker);
            picMap.get(allPicTitle).getPhotoList().add(image);
        }
        if (cursor != null) {
            cursor.close();
        }
        return picMap;
    }

    /**
     * 读取文本文件。
     *
     * @param file 源文件
     * @param charsetName 字符集名称，为空时使用默认字符集
     * @return 文件内容。如果文本没有内容，则返回空文本
     */
    public static String readFile(File file, String charsetName) {

        // Stays null when file is null or reading fails (missing file, unsupported charset name,
        // I/O error); this null differs from the empty string an empty file yields.
        String content = null;
        if (file != null) {
            BufferedReader reader = null;
            try {
                StringBuilder sb = new StringBuilder();
                // A null or blank charset name falls back to the platform default charset.
                if (charsetName == null || TextUtils.isEmpty(charsetName.trim())) {
                    reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(file)));
                } else {
                    reader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(file), charsetName));
                }
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Each line is rejoined with \r\n whatever the original line endings; for
                    // example, "a\nb\n" reads back as "a\r\nb".
                    sb.append(line).append("\r\n");
                }
                // trim last \r\n
                if (sb.length() >= 2) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                content = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * 写文本文件。
     *
     * @param targetFile 目标文件。append为false时写入内容将覆盖掉该文件原有的内容。
     * @param fileText   文件内容
     * @param append     是否追加到文件末尾
     * @return 是否写入成功
     */
    public static boolean writeFile(File targetFile, String fileText, boolean append) {

        boolean isSuccess = false;
        // A null file or null text returns false without touching the disk; an empty string still
        // creates or truncates the file.
        if (targetFile != null && fileText != null) {
            // Creates missing parent directories and the file first; a directory at targetFile
            // fails here.
            if (!ensureFile(targetFile)) {
                return false;
            }

            BufferedWriter writer = null;
            try {
                // FileWriter uses the platform default charset, and append false truncates the
                // file before writing.
                writer = new BufferedWriter(new FileWriter(targetFile, append));
                writer.write(fileText);
                isSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }

    public static String getAvailableSpaceFormatted() {
        if (getExternalStoragePath() == null) {
            return null;
        }
        StatFs stat = new StatFs(getExternalStoragePath());
        // The int-based StatFs getters run on every API level, and from JELLY_BEAN_MR2 (API 18)
        // the long variants replace their values.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        // Free bytes are block size times available blocks; for example, 4096 × 1000 = 4096000,
        // which formatSize prints as "3.91MB".
        long size = blockSize * availableBlocks;
        return formatSize(size);

    }

    public static long getAvailableSpaceBytes() {
        // Same computation as getAvailableSpaceFormatted but returned as raw bytes, with 0 when no
        // external path exists.
        if (getExternalStoragePath() == null) {
            return 0;
        }
        StatFs stat = new StatFs(getExternalStoragePath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        long size = blockSize * availableBlocks;
        return size;

    }

}
