/*
 * Copies a file byte for byte in 8 KB chunks.
 */
package com.android.lib.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtilities {

    /**
     * Copies the file at from to the path to, creating to's folder. A failed copy throws to the caller.
     */
    public static boolean copyFile(String from, String to) throws IOException {
        File target = new File(to);
        // A bare file name has no parent, so no folder is made for it.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // An existing file at to is overwritten, not appended to.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // true is the only value returned; a failure arrives as an IOException instead.
            return true;
        } finally {
            // Both streams are closed even when opening or copying fails; a stream left null, e.g.
            // when from cannot be opened, is skipped.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are ignored so they cannot replace an exception thrown by the copy.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
