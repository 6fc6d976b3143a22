/*
 * Stores Java-serializable values on disk in a string_cache folder under the app cache directory,
 * one file per key, with the key used as the file name. A single shared instance is built from the
 * application context. put serializes a value into the key's file, or deletes the file when the
 * value is null; get reads it back, and the string helpers wrap these two. put and get both lock
 * the instance, so a read never overlaps a write made through it.
 */
package source.local.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small values kept by key in the app's cache folder, one file per key, so they survive a restart.
 */
public class StringCache {

    private static StringCache instance;

    private final File dir;

    private StringCache(Context context) {
        // The application context is stored so the singleton does not keep a caller's
        // shorter-lived context alive.
        dir = new File(context.getApplicationContext().getCacheDir(), "string_cache");
        dir.mkdirs();
    }

    public static synchronized StringCache getInstance(Context context) {
        if (instance == null) {
            instance = new StringCache(context);
        }
        return instance;
    }

    public static StringCache get(Context context) {
        return getInstance(context);
    }

    public synchronized void put(String key, Serializable value) {
        File file = new File(dir, key);
        if (value == null) {
            // A null value removes the entry, so a later get finds no file and returns null.
            file.delete();
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /** The value stored under key, or null when there is none. */
    public synchronized Object get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // fileIn is closed on its own because an empty or corrupt file makes the
            // ObjectInputStream constructor throw, which leaves in null while fileIn is still
            // open.
            close(in);
            close(fileIn);
        }
    }

    public void saveString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        // A stored non-String reads back as null, e.g. put(key, 5) then getString(key).
        return value instanceof String ? (String) value : null;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
