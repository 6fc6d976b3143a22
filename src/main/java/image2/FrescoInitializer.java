package image2;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.internal.h;
import com.facebook.imagepipeline.c.j;

import java.io.File;

/**
 * Call once, before any other method here or any binding adapter, since they all go through the
 * same static entry point that this call sets up.
 */
public class FrescoInitializer {
    public static void initialize(Context context) {
        // Sizes are bytes given as megabyte shifts: 60L << 20 = 62,914,560, i.e. 60 MB; 30 MB and
        // 15 MB follow the same way.
        com.facebook.cache.disk.b_2 diskCacheConfig = com.facebook.cache.disk.b_2.a(context)
                .a(60L << 20)//磁盘大小 60M
                .b(30L << 20)//30M
                .c(15L << 20)//15M
                .a("imageCache")
                .a(new h() {
                    @Override
                    public Object b() {
                        return getCacheDirectory();
                    }

                    // Read from the captured context each time the supplier is asked.
                    public File getCacheDirectory() {
                        return context.getCacheDir();
                    }
                }).a();
        NoOpImageListener imageListener = new NoOpImageListener();
        com.facebook.common.memory.c memoryTrimmableRegistry = com.facebook.common.memory.d.a();
        // registers a trimmable that does nothing
        memoryTrimmableRegistry.a(new com.facebook.common.memory.b_2() {
        });

        com.facebook.drawee.a.a.b_2.a(context, com.facebook.imagepipeline.c.h.a(context)
                .a(diskCacheConfig)
                .a(imageListener)
                .a(true)
                .a(Bitmap.Config.RGB_565)
                .a(new BitmapMemoryConfigSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .a(memoryTrimmableRegistry)
                .a()
        );
    }

    public static void pauseRequests() {
        com.facebook.drawee.a.a.b_2.d().c();
    }

    public static void resumeRequests() {
        com.facebook.drawee.a.a.b_2.d().d();
    }

    public static void clearCache() {
        com.facebook.drawee.a.a.b_2.d().a();
    }

    public static void trimMemory(int level) {
        // Levels below TRIM_MEMORY_MODERATE do nothing. Any exception is swallowed, so a trim
        // never reaches the caller.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            try {
                j.a().h().a();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void clearMemoryCache() {
        com.facebook.drawee.a.a.b_2.d().a();
    }
}
