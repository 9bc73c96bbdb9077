/*
 * App-wide singleton that shrinks the web response cache and the image cache when the system
 * reports a memory trim level. The level is mapped to a percentage of cache to keep, and both
 * caches are trimmed with that same value. Each trim runs in its own try block, so a failure in
 * the web cache is logged and does not skip the image cache.
 */
package com.zaldedex.sportacular;

import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.os.Build;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

@AppSingleton
public class TrimMemoryService extends FuelBaseObject {
    private final Lazy<WebCacheDao> webCacheDao = Lazy.attain(this, WebCacheDao.class);
    private final Lazy<ImgHelper> imageHelper = Lazy.attain(this, ImgHelper.class);

    /**
     * Built lazily on the first lookup and reused for the object's lifetime.
     */
    private Map<Integer, Integer> trimLevelToPercentToRetain;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Map<Integer, Integer> getTrimLevelToPercentToRetainMap() {
        if (null == trimLevelToPercentToRetain) {
            Maps.Builder<Integer, Integer> b = Maps.newBuilder();
            b.put(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, 0);
            b.put(ComponentCallbacks2.TRIM_MEMORY_COMPLETE, 0);
            b.put(ComponentCallbacks2.TRIM_MEMORY_MODERATE, 0);
            // On releases below API 16 the running-level entries are left out, so those levels
            // fall back to the unknown-level default of 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Running-level callbacks only exist from API 16
                b.put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, 10);
                b.put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, 50);
                b.put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE, 75);
            }
            b.put(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, 100); // UI is hidden, keep the whole cache
            trimLevelToPercentToRetain = b.build();
        }
        return trimLevelToPercentToRetain;
    }

    /**
     * @param trimLevel
     *        a trim level constant from the map above
     * @return
     *        a percentage of cache to keep
     */
    private int getPercentOfCacheToRetainByTrimLevel(int trimLevel) {
        // A level not in the map is logged and treated as 0, so both caches receive 0 percent to
        // keep.
        Integer val = getTrimLevelToPercentToRetainMap().get(trimLevel);
        if (null == val) {
            SLog.w("did not recognized trim level %s", trimLevel);
            val = 0;
        }
        return val;
    }

    public void onTrimMemory(int level) {
        // Example: TRIM_MEMORY_RUNNING_LOW maps to 50, so each cache is asked to keep half.
        // TRIM_MEMORY_BACKGROUND maps to 0, and TRIM_MEMORY_UI_HIDDEN maps to 100.
        final int percentOfCacheToKeep = getPercentOfCacheToRetainByTrimLevel(level);
        try {
            webCacheDao.get().trimLruCache(percentOfCacheToKeep);
        } catch (Exception e) {
            SLog.e(e, "failed to clear web LRU cache");
        }
        try {
            imageHelper.get().trimLruCache(percentOfCacheToKeep);
        } catch (Exception e) {
            SLog.e(e, "failed to clear web LRU cache");
        }
    }
}
