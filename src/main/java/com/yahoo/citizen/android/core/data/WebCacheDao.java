/*
 * Configures the shared cache base class for web responses: a 20 MB file store, an in-memory LRU
 * whose capacity comes from the heap size, and the cache name "web". Validation data lives in the
 * persisted item's extra string as the ETag and the last-modified time joined by a comma.
 * saveCachedItem writes that form, and getETag and getLastModified split it back when
 * fromPersistedToType rebuilds a WebCachedItem.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;

import java.util.concurrent.TimeUnit;

@AppSingleton
public class WebCacheDao extends CacheDao {
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private final int MAX_FILE_CACHE_SIZE = 20 * 1024 * 1024;
    private final int CONSERVATIVE_AVG_FOR_ITEM_SIZE = 30 * 1024;
    private final int LRU_FRACTION_OF_MAX_HEAP = 16;

    public WebCacheDao() throws Exception {
    }

    @Override
    @LazyInject
    protected void fuelInit() {
        super.fuelInit();
    }

    @Override
    protected long getMaxCacheSizeInBytes() {
        return MAX_FILE_CACHE_SIZE;
    }

    @Override
    protected int getMaxLruCacheSize() {
        // One sixteenth of the maximum heap, divided by an assumed 30 KB per item. Example: a 256
        // MB heap gives 16,777,216 bytes, and 16,777,216 / 30,720 gives 546 items. Because
        // sizeOfItem returns 1, this capacity counts items, not bytes.
        long maxMemory = Runtime.getRuntime().maxMemory() / LRU_FRACTION_OF_MAX_HEAP;
        int itemCount = (int) (maxMemory / CONSERVATIVE_AVG_FOR_ITEM_SIZE);

        if (SLog.isDebug()) {
            SLog.v("allocating: %s of %s - items: %s", StrUtl.readableFileSize(maxMemory), StrUtl.readableFileSize(Runtime.getRuntime().maxMemory()), itemCount);
        }

        return itemCount;
    }

    @Override
    protected String getCacheName() {
        return "web";
    }

    @Override
    protected <T> CachedItem<T> fromPersistedToType(CachedItemPersisted cachedItemPersisted, ContentTransformer<T> contentTransformer) throws Exception {
        String etag = getETag(cachedItemPersisted);

        long lastModified = getLastModified(cachedItemPersisted);

        // Max age and stale time are turned from milliseconds into whole seconds, truncating:
        // 90,000 ms gives 90, and 1,500 ms gives 1.
        CachedItem<T> out = new WebCachedItem<T>(
                cachedItemPersisted.getKey(),
                etag,
                cachedItemPersisted.getCreateTime(),
                lastModified,
                TimeUnit.MILLISECONDS.toSeconds(cachedItemPersisted.getMaxAgeMillis()),
                TimeUnit.MILLISECONDS.toSeconds(cachedItemPersisted.getStaleMillis()),
                contentTransformer.fromData(cachedItemPersisted.getPayload()));
        return out;
    }

    public static String getETag(CachedItemPersisted cachedItemPersisted) {
        try {
            // For "abc,1700" this yields "abc"; without a comma, or if splitting throws, the whole
            // extra string is the ETag.
            return cachedItemPersisted.getExtra().contains(",") ? Iterables.get(Splitter.on(",").split(cachedItemPersisted.getExtra()), 0) : cachedItemPersisted.getExtra();
        } catch (Exception e) {}
        return cachedItemPersisted.getExtra();
    }

    public static long getLastModified(CachedItemPersisted cachedItemPersisted) {
        // For "abc,1700" this yields 1700. With no comma or an unparsable second part, the item's
        // create time is used instead.
        if (cachedItemPersisted.getExtra().contains(",")) {
            try {
                return Long.parseLong(Iterables.get(Splitter.on(",").split(cachedItemPersisted.getExtra()), 1));
            } catch (Exception e) {
                return cachedItemPersisted.getCreateTime();
            }
        } else {
            return cachedItemPersisted.getCreateTime();
        }
    }

    @Override
    protected <T> int sizeOfItem(CachedItem<T> value) {
        return 1;
    }

    /**
     * Builds "etag,lastModified", leaving out a null ETag: ETag "abc" with 1700 gives "abc,1700",
     * and a null ETag gives ",1700".
     */
    public <T> void saveCachedItem(CachedItem<T> item, byte[] data) throws Exception {
        String extra = "";

        if (item.getEtag() != null) {
            extra += item.getEtag();
        }
        extra += "," + item.getLastModified();

        // Use the item's own max age and stale time
        saveCachedItem(item.getKey(), item, data, item.getMaxAgeMillis(), item.getStaleMillis(), extra);
    }
}
