/*
 * Supplies the bitmap memory cache limits that FrescoInitializer hands to the image pipeline
 * config. get() delegates to getMemoryCacheParams, which builds a fresh MemoryCacheParams on every
 * call. The byte cap comes from calculateMaxCacheSize, which scales with the device memory class.
 * The entry and eviction-queue limits depend on whether the device runs API 21 or later.
 */
package image2;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * Every call to get() builds new limits from the current memory class.
 */
public class BitmapMemoryConfigSupplier implements Supplier {

    /**
     * Read on each size calculation, so the cap follows the memory class reported at the time
     * get() is called.
     */
    private final ActivityManager activityManager;

    public BitmapMemoryConfigSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public Object get() {
        return getMemoryCacheParams();
    }

    public MemoryCacheParams getMemoryCacheParams() {
        // API 21 and above allow 56 cached entries and an eviction queue of at most 5 entries.
        // Older releases allow MAX_CACHE_ENTRIES_LOW entries and leave every other limit at
        // Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int MAX_CACHE_ENTRIES = 56;
            final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
            final int MAX_EVICTION_QUEUE_ENTRIES = 5;
            final int INTERVAL = Integer.MAX_VALUE;

            return new MemoryCacheParams(
                    calculateMaxCacheSize(),
                    MAX_CACHE_ENTRIES,
                    MAX_EVICTION_QUEUE_SIZE,
                    MAX_EVICTION_QUEUE_ENTRIES,
                    INTERVAL);
        }

        return new MemoryCacheParams(
                calculateMaxCacheSize(),
                MAX_CACHE_ENTRIES_LOW, Integer.MAX_VALUE,
                Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private int calculateMaxCacheSize() {
        // The memory class is in megabytes and is converted to bytes here. Below 32 MB the cap is
        // 4 MB, and below 64 MB it is 6 MB; otherwise it is a fifth of the budget. For example, a
        // class of 256 gives 268435456 / 5 = 53687091 bytes.
        int maxMemory = Math.min(activityManager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        if (maxMemory < 32 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        } else  if (maxMemory < 64 * 1024 * 1024) {
            return 6 * 1024 * 1024;
        } else {
            return maxMemory / 5;
        }
    }

    /**
     * The max bitmap cache entries below API 21.
     */
    private static final int MAX_CACHE_ENTRIES_LOW = 128;
}
