/*
 * Keeps cache-aware values in memory by section key, with SqlPrefs storage behind them. Callers
 * pair onCreate and onDestroy calls. A static counter tracks the open pairs, and when it drops to
 * zero every in-memory entry is written to storage in one putCAVs call.
 */
package com.yahoo.citizen.android.core;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.CacheAwareValueJson;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Cache in memory. Flush when the last instance disappears.
 */
@AppSingleton
public class L1CacheManager extends BaseObject {

    private final Lazy<SqlPrefs> dao = Lazy.attain(this, SqlPrefs.class);
    /**
     * Counts onCreate calls not yet matched by onDestroy, across all instances.
     */
    private static final AtomicInteger refCount = new AtomicInteger(0);

    private Map<String, CacheAwareValueJson> cache;

    public L1CacheManager() {
        cache = new HashMap<String, CacheAwareValueJson>();
    }

    public void onCreate() {
        refCount.incrementAndGet();
    }

    public void onDestroy() {
        int n = refCount.decrementAndGet();
        // Only the onDestroy that brings the count to zero writes, and the entries stay in memory
        // afterwards; keys and values are added in the same order, so each index pairs a key with
        // its value.
        if (n == 0) {
            List<String> keys = Lists.newArrayList();
            List<CacheAwareValueJson> values = Lists.newArrayList();
            for (String key : cache.keySet()) {
                keys.add(key);
                values.add(cache.get(key));
            }
            try {
                dao.get().putCAVs(keys, values);
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }
    }

    public void saveData(String sectionKey, CacheAwareValueJson value) {
        cache.put(sectionKey, value);
    }

    public CacheAwareValueJson restoreData(String sectionKey) throws Exception {
        CacheAwareValueJson out = cache.get(sectionKey);
        // Lookup order is memory, then storage, then a new value built from 0L, so the result is
        // never null; a value found in storage is not copied into memory.
        if (out == null) {
            out = dao.get().getCAV(sectionKey);
        }
        if (out == null) {
            out = new CacheAwareValueJson(0L);
        }

        return out;
    }
}
