/*
 * Implements every ImageCacheStatsTracker callback as an empty method, so cache puts, hits,
 * misses, disk read failures and cache registrations reported by the pipeline are discarded.
 * FrescoInitializer passes an instance as the pipeline's stats tracker. Counting any of these
 * events means filling in the matching method.
 */
package image2;

import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

public class NoOpImageListener implements ImageCacheStatsTracker {
    @Override
    public void onBitmapCachePut() {

    }

    @Override
    public void onBitmapCacheHit(com.facebook.cache.common.CacheKey cacheKey) {

    }

    @Override
    public void onBitmapCacheMiss() {

    }

    @Override
    public void onMemoryCachePut() {

    }

    @Override
    public void onMemoryCacheHit(com.facebook.cache.common.CacheKey cacheKey) {

    }

    @Override
    public void onMemoryCacheMiss() {

    }

    @Override
    public void onStagingAreaHit(com.facebook.cache.common.CacheKey cacheKey) {

    }

    @Override
    public void onStagingAreaMiss() {

    }

    @Override
    public void onDiskCacheHit() {

    }

    @Override
    public void onDiskCacheMiss() {

    }

    @Override
    public void onDiskCacheGetFail() {

    }

    /**
     * Receives the bitmap memory cache when the pipeline registers it; no reference to it is kept.
     */
    @Override
    public void registerBitmapMemoryCache(CountingMemoryCache<?, ?> cache) {

    }

    /**
     * Receives the encoded memory cache when the pipeline registers it, and ignores it as well.
     */
    @Override
    public void registerEncodedMemoryCache(CountingMemoryCache<?, ?> cache) {

    }
}
