/*
 * Sets up the image library once and wraps a few pipeline controls. initialize builds a disk cache
 * in the app cache directory with tiered size caps. It then passes that cache to Fresco.initialize
 * together with a stats tracker that does nothing, RGB_565 decoding, downsampling, memory limits
 * from BitmapMemoryConfigSupplier and a trimmable registry. The other static methods reach the
 * pipeline through Fresco or ImagePipelineFactory, so they depend on initialize having run first.
 */
package image2;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;

public class FrescoInitializer {
    public static void initialize(Context context) {
        // Sizes are megabyte counts shifted left by 20 bits, so 60L << 20 is 60 × 1048576 =
        // 62914560 bytes. The two smaller caps apply when the device reports low or very low free
        // disk space.
        com.facebook.cache.disk.DiskCacheConfig diskCacheConfig = com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                .setMaxCacheSize(60L << 20)//磁盘大小 60M
                .setMaxCacheSizeOnLowDiskSpace(30L << 20)//30M
                .setMaxCacheSizeOnVeryLowDiskSpace(15L << 20)//15M
                .setBaseDirectoryName("imageCache")
                .setBaseDirectoryPathSupplier(new Supplier() {
                    @Override
                    public Object get() {
                        // The supplier resolves to context.getCacheDir(), so cached files live in
                        // an imageCache folder under the app's cache directory.
                        return getCacheDirectory();
                    }

                    public File getCacheDirectory() {
                        return context.getCacheDir();
                    }
                }).build();
        // Every tracker callback is empty, so cache statistics are dropped.
        NoOpImageListener imageListener = new NoOpImageListener();
        com.facebook.common.memory.MemoryTrimmableRegistry memoryTrimmableRegistry = com.facebook.common.memory.NoOpMemoryTrimmableRegistry.getInstance();
        // registers a trimmable that does nothing
        memoryTrimmableRegistry.registerMemoryTrimmable(new com.facebook.common.memory.MemoryTrimmable() {
            public void trim(com.facebook.common.memory.MemoryTrimType trimType) {
            }
        });

        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
        // decoded bitmap memory but drops the alpha channel. Downsampling lets resize options
        // shrink images during decode.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setImageCacheStatsTracker(imageListener)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryConfigSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .build()
        );
    }

    /**
     * Requests held back by pause() go ahead only after resumeRequests calls resume(), so the two
     * calls are used as a pair.
     */
    public static void pauseRequests() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().pause();
    }

    public static void resumeRequests() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().resume();
    }

    /**
     * Has the same effect as clearMemoryCache: it empties the pipeline's memory caches and leaves
     * the disk cache in place.
     */
    public static void clearCache() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static void trimMemory(int level) {
        // Only TRIM_MEMORY_MODERATE and higher levels such as TRIM_MEMORY_COMPLETE clear the
        // decoded bitmap cache. Lower levels such as TRIM_MEMORY_RUNNING_CRITICAL or
        // TRIM_MEMORY_UI_HIDDEN do nothing here.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            try {
                // Any exception, for instance when the pipeline factory was never initialized, is
                // swallowed, so a trim request does not propagate an error to the caller.
                ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache().clear();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void clearMemoryCache() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }
}
