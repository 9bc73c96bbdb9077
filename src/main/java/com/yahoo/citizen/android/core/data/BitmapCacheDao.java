/*
 * App-wide bitmap cache on top of CacheDao, sizing its memory tier as a fraction of the heap and
 * its persisted tier to a fixed byte limit under the name "images". Lookups go through
 * findCachedItem with a URL key, decoding persisted bytes into a BitmapCachedItem; saves encode
 * the bitmap as PNG and pass the bytes with the item's key, ages and etag to the base save.
 */
package com.yahoo.citizen.android.core.data;

import android.graphics.Bitmap;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.LazyInject;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformer;

import java.io.ByteArrayOutputStream;

/**
 * Cache for bitmaps.
 * 
 */
@AppSingleton
public class BitmapCacheDao extends CacheDao {

    /**
     * The LRU cache gets 1/n of the max heap
     */
    private static final int LRU_FRACTION_OF_MAX_HEAP = 8;

    /**
     * Max size of the persisted cache
     */
    private static final int MAX_FILE_CACHE_SIZE = 30 * 1024 * 1024;

    private static final ContentTransformer<Bitmap> TRANSFORMER_Bitmap = new ContentTransformer<Bitmap>() {
        @Override
        public Bitmap fromData(byte[] data) throws Exception {
            return ImgHelper.getBitmapFromByteArray(data);
        }
    };

    public BitmapCacheDao() throws Exception {
    }

    @Override
    @LazyInject
    protected void fuelInit() {  // same as base, repeated to carry @LazyInject
        super.fuelInit();
    }

    @Override
    protected long getMaxCacheSizeInBytes() {
        // 30 × 1024 × 1024 = 31,457,280 bytes.
        return MAX_FILE_CACHE_SIZE;
    }
    
    @Override
    protected int getMaxLruCacheSize() {
        // For example a 256 MB max heap gives 32 MB; the int cast holds because an eighth of any
        // heap under 16 GB fits in an int.
        long heap = Runtime.getRuntime().maxMemory();
        long bytes = heap / LRU_FRACTION_OF_MAX_HEAP;
        if (SLog.isDebug())
            SLog.v("allocating: %s of %s", StrUtl.readableFileSize(bytes), StrUtl.readableFileSize(heap));
        return (int) bytes;
    }
    
    @Override
    protected String getCacheName() {
        return "images";
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected <T> CachedItem<T> fromPersistedToType(CachedItemPersisted cachedItemPersisted, ContentTransformer<T> contentTransformer)
            throws Exception {
        T content = contentTransformer.fromData(cachedItemPersisted.getPayload());
        // The persisted item stores milliseconds while this constructor takes seconds, so
        // 3,600,000 ms becomes 3,600; the creation time is set to now. The cast to Bitmap means
        // the transformer must yield a Bitmap.
        return (CachedItem<T>) new BitmapCachedItem(
                cachedItemPersisted.getKey(), 
                cachedItemPersisted.getExtra(), 
                System.currentTimeMillis(), 
                cachedItemPersisted.getMaxAgeMillis() / 1000, 
                cachedItemPersisted.getStaleMillis() / 1000, 
                (Bitmap) content);
    }

    @Override
    protected <T> int sizeOfItem(CachedItem<T> value) {
        return value.sizeOf();
    }

    /**
     * Saves the bitmap encoded as PNG.
     */
    public void saveCachedItem(BitmapCachedItem cachedItem) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = cachedItem.getContent();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        saveCachedItem(cachedItem, baos.toByteArray());
    }

    public void saveCachedItem(BitmapCachedItem cachedItem, byte[] data) throws Exception {
        saveCachedItem(cachedItem.getKey(), cachedItem, data, cachedItem.getMaxAgeMillis(), cachedItem.getStaleMillis(), cachedItem.getEtag());
    }

    public CachedItem<Bitmap> findCachedItem(String url) throws Exception {
        // The URL serves as the lookup key and TRANSFORMER_Bitmap decodes the stored bytes.
        return findCachedItem(url, TRANSFORMER_Bitmap);
    }

}
