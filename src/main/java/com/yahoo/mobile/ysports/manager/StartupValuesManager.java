package com.yahoo.mobile.ysports.manager;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnsupportedSportException;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.MapAsJsonMVO;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.SportRegion;
import com.yahoo.citizen.vdata.data.StartupValuesMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Load the 'startup values' from the server, save to disk, and load and manage them.
 */
@AppSingleton
public class StartupValuesManager {
    private static final String KEY_SIDEBAR_SPORTS = "SIDEBAR_SPORTS";
    private static final String KEY_SPORT_PARAMS = "SPORT_PARAMS";
    private static final String KEY_SPORT_REGIONS = "SPORT_REGIONS";
    private static final String KEY_STARTUPVALUES_ETAG = "StartupValues.Etag";

    // App version code at the time the startup values were last saved
    public static final String KEY_APP_CODE_WHEN_STARTUP_VALUES_SAVED = "appCodeWhenSvSaved";

    // Lazies
    private final Lazy<SqlPrefs> prefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SportacularDao> sDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    private final Lazy<ContentTransformerHelper> transformerHelper =
            Lazy.attain(this, ContentTransformerHelper.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    // Local class-level caches
    private final Map<Sport, SportMVO> sportMvos = Maps.newHashMap();
    private List<SportRegion> sportRegions = null;
    private List<Sport> sidebarSuggestedSports = null;
    private Map<String, String> startupParams = null;

    /**
     * A key that is present but mapped to null returns null, not the default. Each call may load
     * the params twice through the two lookups.
     */
    public String getStartupParamsValue(String key, String defaultVal) throws Exception {
        // loads the params (blocking) if they aren't in memory yet
        return containsStartupParams(key) ? getStartupParams().get(key) : defaultVal;
    }

    public boolean containsStartupParams(String key) throws Exception {
        return getStartupParams().containsKey(key);
    }

    /**
     * Force a blocking reload from network
     */
    public void refreshStartupParamsBlock() {
        // No stale limit and not cache-only, so this always makes a network request.
        refreshStartupParamsBlock(null, false);
    }

    /**
     * Call on a separate thread or ANR
     *
     * @return true if a success
     */
    private boolean refreshStartupParamsBlock(Integer secondsStaleAllowed, boolean onlyIfCached) {
        try {
            ContentTransformer<StartupValuesMVO> transformer =
                    transformerHelper.get().forClass(StartupValuesMVO.class);
            Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
            WebRequest.Builder<StartupValuesMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getCommonSportServiceURL() + "/startupValues");
            wrb.addQueryParam("deviceVersion", Build.VERSION.RELEASE);
            wrb.addQueryParam("countryCode", Locale.getDefault().getCountry());
            wrb.addQueryParam("tz", TimeZone.getDefault().getID());
            urlHelper.get().addAppIdentifiersToRequest(wrb);
            wrb.setContentTransformer(transformer);
            // Staleness and cache-only limits apply only when a limit is given. The public refresh
            // passes null, which gives a plain request.
            if (secondsStaleAllowed != null) {
                wrb.setAllowedStaleSeconds(secondsStaleAllowed);
                wrb.setOnlyIfCached(onlyIfCached);
            }
            try {
                WebResponse<StartupValuesMVO> response = webLoader.get().loadOrFail(wrb.build());

                String existingEtag = prefs.get().getString(KEY_STARTUPVALUES_ETAG, "");
                String responseEtag = response.getETag();
                if (StrUtl.isNotEmpty(responseEtag)) {
                    // The stored Etag combines the feed Etag with the app version code,
                    // so the data is replaced after every app upgrade
                    // e.g. responseEtag = 27eee902e8321dbf651d65ec39c15a23
                    // e.g. responseEtag = 27eee902e8321dbf651d65ec39c15a23-374
                    responseEtag = responseEtag + "-" + app.get().getVersionCode();
                }

                StartupValuesMVO vals = response.getContent();
                // A matching ETag means the stored values already reflect this response, so they
                // are rewritten only when the cache check fails, and then the default sport is
                // saved first.
                if (!StrUtl.equals(existingEtag, responseEtag)) {
                    saveStartupValues(null, vals);
                    rtConf.get().writeStartupValueParamsToRTConf(vals);

                    // The ETag is stored only after the save succeeds, so a save that throws
                    // leaves the old ETag and the next response is saved again.
                    if (StrUtl.isNotEmpty(responseEtag)) {
                        prefs.get().putString(KEY_STARTUPVALUES_ETAG, responseEtag);
                    } else {
                        SLog.e(new IllegalStateException("No ETag from Server for StartupValues!"));
                    }
                } else if (!isStartupValuesCached()) {
                    saveStartupValues(sDao.get().getDefaultSport(), vals);
                }
                return true;
            } catch (NoValidCachedDataException nvcde) {
                // OK to ignore
            } catch (Exception e) {
                SLog.w(e);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }

    /**
     * Saves the startup values to prefs and to the in-memory cache.
     *
     * @param immediateSport sport to save and commit first, may be null
     * @param startupValues the values to save
     */
    private void saveStartupValues(Sport immediateSport, StartupValuesMVO startupValues) throws Exception {
        List<SportMVO> validSports = stripUnrecognizedSports(startupValues.getSports());

        // First guarantee the default sport is in place
        SharedPreferences.Editor edit = prefs.get().edit();
        // The immediate sport is committed on its own before anything else, so it is on disk even
        // if a later write fails. If several entries share the symbol, the last one wins.
        if (immediateSport != null) {
            SportMVO immediateSportMvo = null;
            String sportSymbol = immediateSport.getSportacularSymbolModern();
            for (SportMVO sportMvo : validSports) {
                if (StrUtl.equals(sportMvo.getNameModern(), sportSymbol)) {
                    immediateSportMvo = sportMvo;
                }
            }
            if (immediateSportMvo != null) {
                addSportToCacheAndPrefs(edit, immediateSportMvo);
                edit.commit();
            }
        }

        // Now save the rest of the stuff
        MapAsJsonMVO params = startupValues.getParameters();
        String jsonString = gson.get().toJson(params);
        edit.putString(KEY_SPORT_PARAMS, jsonString);
        prefs.get().putCollectionEnum(KEY_SPORT_REGIONS, startupValues.getSportRegions());
        prefs.get().putCollectionEnum(KEY_SIDEBAR_SPORTS, startupValues.getSidebarSuggestedSports());
        edit.commit();

        // Now the remaining sports
        edit = prefs.get().edit();
        // A sport already saved as the immediate sport is skipped here so it is not written twice.
        List<SportMVO> sports = Lists.newArrayList(validSports);
        for (SportMVO sportMvo : sports) {
            // Each sport is guarded separately, so one sport that fails to save does not stop the
            // rest from being written.
            try {
                if ((immediateSport == null)
                        || (!StrUtl.equals(immediateSport.getSportacularSymbolModern(), sportMvo.getNameModern()))) {
                    addSportToCacheAndPrefs(edit, sportMvo);
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        edit.commit();

        // Legacy keys are removed only after the new symbol-based keys are committed.
        removeLegacyKeys();

        // Save metadata for next load
        prefs.get().putString(KEY_APP_CODE_WHEN_STARTUP_VALUES_SAVED, String.valueOf(app.get().getVersionCode()));
    }

    /**
     * Only pick sports that are mapped to Sport.java
     */
    private List<SportMVO> stripUnrecognizedSports(List<SportMVO> in) {
        List<SportMVO> filtered = Lists.newArrayList();
        // Sports whose symbol does not map to a Sport throw and are dropped with a warning. An
        // empty input gives an empty list.
        for (SportMVO currSport : in) {
            try {
                Sport.getSportFromSportacularSymbolModern(currSport.getNameModern());
                filtered.add(currSport);
            } catch (Exception e) {
                SLog.w("sport %s in startup values not recognized", currSport.getNameModern());
            }
        }
        return filtered;
    }

    private void addSportToCacheAndPrefs(SharedPreferences.Editor edit, SportMVO sportMvo) throws UnsupportedSportException {
        // Throws for an unknown symbol before anything is cached or written.
        Sport sport = Sport.getSportFromSportacularSymbolModern(sportMvo.getNameModern());
        sportMvos.put(sport, sportMvo);
        final String jsonString = gson.get().toJson(sportMvo);
        // Keys are built from the modern symbol. For example, "mlb" gives "SportMVO_mlb" and
        // "SportMVO_DISABLED_mlb".
        edit.putString(getSportMvoPrefsKey(sportMvo.getNameModern()), jsonString);
        edit.putBoolean(getSportMvoDisabledPrefsKey(sportMvo.getNameModern()), sportMvo.isDisabled());
    }

    /**
     * Should block and succeed in some manner or throw
     *
     * @throws Exception thrown if we can't establish startup values
     */
    public void init() throws Exception {
        // With no valid cache, this accepts a cached response of any age but never goes to the
        // network. It throws if even that fails.
        if (!isStartupValuesCached()) {
            if (!refreshStartupParamsBlock(Integer.MAX_VALUE, true)) {
                throw new IllegalStateException("Unable to initialize StartupValuesManager w/o Network");
            }
        }
    }

    /**
     * Wrapper around {@link #init()} that falls back to a network load if init fails
     */
    public void initBlock() throws Exception {
        try {
            init();
        } catch (Exception e) {
            // The retry may use the network and its result is ignored, so this returns normally
            // even when nothing was loaded.
            refreshStartupParamsBlock(Integer.MAX_VALUE, false);
        }
    }

    /**
     * Cached means saved by this exact version code and having an MLB entry. MLB is the sport used
     * to check that any sport was stored.
     */
    private boolean isStartupValuesCached() {
        try {
            // Make sure the values were saved by this app version
            String prevStartupValuesAppCode = prefs.get().getString(KEY_APP_CODE_WHEN_STARTUP_VALUES_SAVED, "");
            if (!StrUtl.equals(prevStartupValuesAppCode, String.valueOf(app.get().getVersionCode()))) {
                return false;
            }

            // Make sure at least one sport is there
            if (prefs.get().containsKey(getSportMvoPrefsKey(Sport.MLB.getSportacularSymbolModern()))) {
                return true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }

    public SportMVO getSportMVO(Sport sport) throws Exception {
        // The lookup order is the in-memory map, then prefs, then a cache-only refresh.
        SportMVO out = sportMvos.get(sport);
        if (out == null) {
            String jsonString = prefs.get().getString(getSportMvoPrefsKey(sport.getSportacularSymbolModern()), null);
            if (jsonString == null) {
                try {
                    SLog.e("No SportMVO cached for " + sport);
                    if (!refreshStartupParamsBlock(Integer.MAX_VALUE, true)) {
                        throw new IllegalStateException("Unable to obtain SportMVO for " + sport);
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
                jsonString = prefs.get().getString(getSportMvoPrefsKey(sport.getSportacularSymbolModern()), null);
            }
            out = gson.get().fromJson(jsonString, SportMVO.class);
            sportMvos.put(sport, out);
        }
        return out;
    }

    private String getSportMvoPrefsKey(String symbolModern) {
        return "SportMVO_" + symbolModern;
    }

    private String getSportMvoDisabledPrefsKey(String symbolModern) {
        return "SportMVO_DISABLED_" + symbolModern;
    }

    /**
     * Removes old keys that were based on sport ids
     */
    private void removeLegacyKeys() {
        try {
            // The old id-based MLB key marks a device with legacy data. Only then are both
            // id-based keys removed for every sport.
            final String oldMlbKey = getSportMvoDisabledPrefsKey(Long.toString(Sport.MLB.getSportId()));
            final String val = prefs.get().getString(oldMlbKey, null);
            if (StrUtl.isNotEmpty(val)) {
                SharedPreferences.Editor edit = prefs.get().edit();
                for (Sport sport : Sport.values()) {
                    long sportId = sport.getSportId();
                    edit.remove(getSportMvoDisabledPrefsKey(Long.toString(sportId)));
                    edit.remove(getSportMvoPrefsKey(Long.toString(sportId)));
                }
                edit.commit();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * {@code true} if this sport is disabled (defaults to {@code true} when unknown)
     */
    public boolean isDisabled(Sport sport) {
        // Defaults to true, so a sport with no saved entry is treated as disabled.
        return prefs.get().getBoolean(getSportMvoDisabledPrefsKey(sport.getSportacularSymbolModern()), true);
    }

    /**
     * Gets the sport (from the startup values) to suggest to the user, or {@link Sport#FAV} if none
     */
    public Sport getSportSuggested() {
        Sport sport;
        try {
            // An empty list throws here, and the catch falls back to FAV.
            sport = getSidebarSuggestedSportsCopy().get(0);
        } catch (Exception ex) {
            SLog.e(ex);
            sport = Sport.FAV;
        }
        return sport;
    }

    /**
     * @return a copy of the sportRegions
     */
    public List<SportRegion> getSportRegionsCopy() {
        // Read from prefs once and then kept. Saves in this class never reset this field, so later
        // server values are not seen until a new instance is created.
        if (sportRegions == null) {
            sportRegions = (List) prefs.get().getCollectionEnum(KEY_SPORT_REGIONS, new ArrayList<>(), SportRegion.class);
        }
        // Returns a copy so callers cannot change the in-memory list.
        return Lists.newArrayList(sportRegions);
    }

    /**
     * @return a copy of the sidebar suggested sports
     */
    public List<Sport> getSidebarSuggestedSportsCopy() {
        // Loaded once, like the regions, and never reset by a save.
        if (sidebarSuggestedSports == null) {
            sidebarSuggestedSports = (List) prefs.get().getCollectionEnum(KEY_SIDEBAR_SPORTS, new ArrayList<>(), Sport.class);
        }
        return Lists.newArrayList(sidebarSuggestedSports);
    }

    /**
     * Keeps the startup params in one place. Loads them from prefs, and tries a cached load if they are missing.
     *
     * @return the startup params map
     */
    private Map<String, String> getStartupParams() throws Exception {
        // Parsed once per instance; later saves do not replace this map.
        if (startupParams == null) {
            String jsonString = prefs.get().getString(KEY_SPORT_PARAMS, null);
            if (jsonString == null) {
                try {
                    SLog.e("No StartupParams cached");
                    // Try to get them synchronously
                    if (!refreshStartupParamsBlock(Integer.MAX_VALUE, true)) {
                        throw new IllegalStateException("No StartupParams cached");
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
                jsonString = prefs.get().getString(KEY_SPORT_PARAMS, null);
            }
            final MapAsJsonMVO jsonMap = gson.get().fromJson(jsonString, MapAsJsonMVO.class);
            startupParams = jsonMap.getData();
        }
        return startupParams;
    }
}
