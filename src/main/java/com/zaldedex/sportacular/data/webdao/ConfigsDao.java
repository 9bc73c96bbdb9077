/*
 * Clears app data and caches, checks whether a sport's playoffs have begun, refreshes a
 * server-supplied cache-break token, and keeps an in-memory copy of each sport's SportMVO.
 * clearAllData wipes preferences and the database and then calls clearAllCaches, which drops the
 * in-memory values, empties the web and bitmap caches and asks the updater to run once.
 * refreshCacheBreak fetches the token only when the preferences interval check allows it, and
 * resets the web loader's cache when the token differs from the stored one. getSportMVO and
 * clearAllCaches share the cachedSportMvos map, and both touch it only while holding
 * sportValsLock.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.Gson;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.UpdaterManager;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BitmapCacheDao;
import com.yahoo.citizen.android.core.data.CacheAwareValue;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.CacheBreakMVO;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.SportRegion;
import com.yahoo.citizen.vdata.data.StartupValuesMVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

@AppSingleton
public class ConfigsDao extends BaseObject {
    
    private static final String KEY_SPORT_PARAMS = "SPORT_PARAMS";
    private static final String KEY_SPORT_REGIONS = "SPORT_REGIONS";
    private static final String KEY_SIDEBAR_SPORTS = "SIDEBAR_SPORTS";
    
    private static final String KEY_SPORT_MVO_BASE = "SPORT_MVO_";
    private static final long SPORT_VALS_EXPIRES = 1800000L; 
    private static final long SPORT_VALS_REFRESH = 21600000L;
    private static final Integer SPORT_VALS_STALE_ALLOWED = 45 * 60;
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<WebCacheDao> webCacheDao = Lazy.attain(this, WebCacheDao.class);
    private final Lazy<BitmapCacheDao> bitmapCacheDao = Lazy.attain(this, BitmapCacheDao.class);
    private final Lazy<UpdaterManager> updaterManager = Lazy.attain(this, UpdaterManager.class);
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<StartupValuesManager> startupValuesManager = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    private CacheAwareValue<StartupValuesMVO> cachedStartupValues;
    private final Map<String,String> startupParams = null;
    /**
     * Per-sport memo filled lazily by getSportMVO and replaced with a new empty map by
     * clearAllCaches; read or replace it only while holding sportValsLock.
     */
    private Map<Sport,SportMVO> cachedSportMvos = Maps.newHashMap();
    private final Collection<SportRegion> sportRegions = null;
    private final Collection<Sport> sidebarSuggestedSports = null;
    
    /**
     * Static, so a single lock guards cachedSportMvos for every instance and every thread.
     */
    private static final ReentrantLock sportValsLock = new ReentrantLock();

    /**
     * Persistent state goes first: preferences, then the database. clearAllCaches then empties the
     * in-memory, web and bitmap caches and triggers the updater.
     */
    public void clearAllData() {
        SLog.w("clearAllData()");
        prefsDao.get().clearAllPreferences();
        sportacularDao.get().clearDatabase();
        clearAllCaches();
    }
    
    public void clearAllCaches() {
        SLog.w("clearAllCaches()");
        // This field is cleared outside the lock, unlike the sport map below.
        cachedStartupValues = null;
        sportValsLock.lock();
        try {
            // Swapping in a new map under the lock means a getSportMVO call already in progress
            // finishes against the old map. Later calls start empty and refill from
            // StartupValuesManager.
            cachedSportMvos = Maps.newHashMap();
        } finally {
            sportValsLock.unlock();
        }
        webCacheDao.get().clearDatabase();
        bitmapCacheDao.get().clearDatabase();
        SLog.v("CONN calling runOnce from ConfigsDao.clearCaches");
        // Asked only after every cache has been emptied, so the single updater run starts from the
        // cleared state.
        updaterManager.get().runOnce(null);
    }
    
    /**
     * Reads StartupValuesManager directly rather than the memo map. Returns true only when the
     * current time is strictly after the post-season start. A null MVO, a null date or any
     * exception (logged) gives false.
     */
    public boolean isSportPlayoffsActive(Sport sport) {
        try {
            SportMVO sportMvo = startupValuesManager.get().getSportMVO(sport);
            if (sportMvo != null && sportMvo.getPostSeasonStartDate() != null) {
                return new Date().after(sportMvo.getPostSeasonStartDate());
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }
    
    public void refreshCacheBreak() {
        // The fetch runs only when the preferences helper reports that the interval stored under
        // "TE_cacheBreakQuery" has elapsed; otherwise the method does nothing.
        if(prefsDao.get().trueEvery("TE_cacheBreakQuery", 2700000L, true)){
            try {
                WebRequest.Builder<CacheBreakMVO> builder = webLoader.get().newBuilderByBaseUrl(rtConf.get().getCacheBreakConfigLocation());
                builder.setContentTransformer(transformerHelper.get().forClass(CacheBreakMVO.class));
                // Uses load rather than loadOrFail, so the content is null-checked before it is
                // used.
                CacheBreakMVO cacheBreakMVO = webLoader.get().load(builder.build()).getContent();
                if(cacheBreakMVO != null){
                    String previousCacheBreak = rtConf.get().getCacheBreak();
                    String newCacheBreak = cacheBreakMVO.getCacheBreak();
                    // On a change, the web loader's cache is cleared first, then the new token is
                    // stored in RTConf and handed to the loader. Later requests therefore carry
                    // the new token against an empty cache.
                    if(ConfigsDao.cacheBreakChanged(previousCacheBreak, newCacheBreak)){
                        webLoader.get().clearCache();
                        rtConf.get().setCacheBreak(newCacheBreak);
                        webLoader.get().setCacheBreak(cacheBreakMVO.getCacheBreak());
                    }
                }
            } catch (Exception e) {
                // Any failure is logged as a warning and both stored tokens stay as they were.
                SLog.w(e, "unable to get cache break config");
            }
        }
    }
    
    /**
     * Both null gives false without consulting StrUtl.equals. Otherwise the result is the negation
     * of StrUtl.equals. Example: ("a","a") gives false and ("a","b") gives true.
     */
    public static boolean cacheBreakChanged(String cacheA, String cacheB){
        boolean result = !(cacheA == null && cacheB == null)
                && !StrUtl.equals(cacheA, cacheB);
        return result;
    }
    
    
    /**
     * The sport's values from the startup values, kept in memory until clearAllCaches.
     */
    public SportMVO getSportMVO(Sport sport) throws Exception {
        // The lock is held across the StartupValuesManager call, so concurrent callers wait rather
        // than fetching the same sport twice. A null result is not stored, so a sport with no
        // values queries the manager on every call. Exceptions propagate after the finally block
        // releases the lock.
        sportValsLock.lock();
        try {
            SportMVO sportMvo = cachedSportMvos.get(sport);
            if (sportMvo == null) {
                sportMvo = startupValuesManager.get().getSportMVO(sport);
                if (sportMvo != null) {
                    cachedSportMvos.put(sport, sportMvo);
                }
            }
            return sportMvo;
        } finally {
            sportValsLock.unlock();
        }
    }

    public RTConf getRTConf() {
        return rtConf.get();
    }
}
