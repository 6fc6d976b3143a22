/*
 * Deletes a single file by path and reports whether a regular file was removed.
 */
package com.valtatia.swosdk;

import java.io.File;

class FileUtils {

    /**
     * 删除单个文件，不存在或是目录时不做处理
     */
    protected static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
