/*
 * Keeps NCAA conference lists in memory, indexed by sport and context and by sport, id and
 * context. It fills them from WebDao and keeps a JSON copy in preferences as a fallback. The
 * getters read only these maps, so for NCAA sports they find nothing until initializeConferences
 * or ensureFreshWithNetwork has loaded data. Loading runs through ensureConferences, then
 * refreshConferences, then obtainConferencesData, which fetches, saves the result, and on failure
 * restores the saved copy when allowed. Freshness is judged by a per-sport timestamp in
 * preferences, and the user's active conference is stored through DefaultSportDaoIfc, with a rule
 * that can move NCAABB users onto the tourney entry.
 */
package com.yahoo.citizen.android.core.data.persistence;

import com.google.gson.Gson;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.DefaultSportDaoIfc;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.lang.Triple;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.ConferenceMVO.ConferenceContext;
import com.yahoo.citizen.vdata.data.ConferenceMVO.ConferenceContextPredicate;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Handles loading conferences from the web service and persisting the results for reuse across app invocations
 */
@AppSingleton
public class ConferenceManager extends BaseObject {
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<DefaultSportDaoIfc> sdao = Lazy.attain(this, DefaultSportDaoIfc.class);
    private final Lazy<SqlPrefs> prefs = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class);
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);

    /**
     * Per-sport timestamp key, suffixed with the sport's modern symbol; the saved conference JSON
     * uses sport.name() as its suffix instead.
     */
    private static final String KEYPART_ConfLastUpdatedBySport = "ConfLastUpdatedBySport_";

    private static final String KEYPART_ConferencesForSport = "ConferencesForSport_v2_";
    private static final String PREFSKEY_TOURNEY_DEFAULT = "BracketActiveConferenceTrueEvery";

    /**
     * Conference id that marks the tourney entry; getRealConferences drops it because it is not
     * positive.
     */
    private static final int TOURNEY_CONFERENCE_ID = -3;

    /**
     * Both maps are replaced, not cleared, by clearConferences; conferencesById holds the same
     * objects as the per-context lists, for lookup by id.
     */
    private Map<Pair<Sport, ConferenceContext>, List<ConferenceMVO>> conferencesBySport = Maps.newConcurrentMap();
    private Map<Triple<Sport, Long, ConferenceContext>, ConferenceMVO> conferencesById = Maps.newConcurrentMap();
    /**
     * Set only after every NCAA sport has loaded without error; once it is true,
     * initializeConferences does nothing.
     */
    private boolean isInitialized = false;

    public boolean isInitialized() {
        return isInitialized;
    }

    public List<ConferenceMVO> getConferences(Sport sport, ConferenceContext confContext) {
        List<ConferenceMVO> ret;

        if ((sport != null) && sport.isNCAA()) {
            try {
                // Returns null, not an empty list, when this sport and context have not been
                // loaded; getConferencesStale turns that into an empty list.
                ret = conferencesBySport.get(Pair.newPair(sport, confContext));
            }
            catch (Exception ex) {
                SportTracker.leaveBreadCrumb("getConferences failed with %s, %s", sport, confContext);
                throw new RuntimeException("getConferences failed", ex);
            }
        }
        else {
            ret = Collections.emptyList();
        }

        return ret;
    }

    public List<ConferenceMVO> getRealConferences(Sport sport) {
        List<ConferenceMVO> ret;

        if ((sport != null) && sport.isNCAA()) {
            // Reads only the scores context, and only from memory.
            List<ConferenceMVO> conferences = getConferencesStale(sport);
            ret = Lists.newArrayList();

            for (ConferenceMVO conference : conferences) {
                // keep only real conference ids (positive and not 101)
                if ((conference.getConferenceId() > 0) && (conference.getConferenceId() != 101)) {
                    ret.add(conference);
                }
            }
        }
        else {
            ret = Collections.emptyList();
        }

        return ret;
    }

    public ConferenceMVO getConferenceById(long conferenceId, Sport sport, ConferenceContext confContext) {
        ConferenceMVO ret;

        if ((sport != null) && sport.isNCAA()) {
            try {
                ret = conferencesById.get(Triple.newTriple(sport, conferenceId, confContext));
            }
            catch (Exception ex) {
                SportTracker.leaveBreadCrumb("unable to getConferenceById %s, %s, %s", conferenceId, sport, confContext);
                throw new RuntimeException("unable to getConferenceById", ex);
            }
        }
        else {
            ret = null;
        }

        return ret;
    }

    public ConferenceMVO getDefaultConference(Sport sport, ConferenceContext confContext) {
        ConferenceMVO ret;

        if ((sport != null) && sport.isNCAA()) {
            try {
                List<ConferenceMVO> conferences = conferencesBySport.get(Pair.newPair(sport, confContext));

                // A null list (nothing loaded) throws NullPointerException here and an empty one
                // throws explicitly; both reach the caller as IllegalStateException.
                if (!conferences.isEmpty()) {
                    ret = conferences.get(0);
                }
                else {
                    throw new RuntimeException("getDefaultConference: Unable to load conferences!");
                }
            }
            catch (Exception ex) {
                SportTracker.leaveBreadCrumb("could not get default conference: %s, %s", sport, confContext);
                throw new IllegalStateException("could not get default conference", ex);
            }
        }
        else {
            ret = null;
        }

        return ret;
    }

    public ConferenceMVO getActiveConference(Sport sport, ConferenceContext confContext) {
        ConferenceMVO ret = null;

        try {
            if ((sport != null) && sport.isNCAA()) {
                // Throws when nothing is loaded; the catch below then logs the error and the
                // method returns null.
                ConferenceMVO defaultConferenceMvo = getDefaultConference(sport, confContext);
                Long activeConferenceId = sdao.get().getUserActiveSportConferenceId(sport);

                if (activeConferenceId != null) {
                    // A null result means the saved id matched no loaded conference, so the
                    // default is returned instead.
                    ConferenceMVO properConference = getProperConference(sport, confContext, defaultConferenceMvo, activeConferenceId);

                    if (properConference != null) {
                        return properConference;
                    }
                }

                return defaultConferenceMvo;
            }
        }
        catch (Exception e) {
            SportTracker.leaveBreadCrumb("getActiveConference failed: %s, %s", sport, confContext);
            SLog.e(e, "could not get user active conference");
        }

        return ret;
    }

    private ConferenceMVO getProperConference(Sport sport, ConferenceContext confContext, ConferenceMVO defaultConferenceMvo,
            Long activeConferenceId) {
        // Null when the saved id is not in the by-id map for this context.
        ConferenceMVO activeUserConferenceMvo = getConferenceById(activeConferenceId, sport, confContext);

        if (shouldSetTourneyActive(sport, defaultConferenceMvo, activeUserConferenceMvo)) {
            // Persists the tourney as the user's choice and returns it in place of the saved
            // conference.
            setActiveConference(sport, defaultConferenceMvo);
        }
        else {
            defaultConferenceMvo = activeUserConferenceMvo;
        }

        return defaultConferenceMvo;
    }

    private boolean isConferenceTourney(ConferenceMVO conferenceMVO) {
        return ((conferenceMVO != null) && (conferenceMVO.getConferenceId() == TOURNEY_CONFERENCE_ID));
    }

    /**
     * We represent tourney conferences using id -3.
     */
    private boolean shouldSetTourneyActive(Sport sport, ConferenceMVO defaultConference, ConferenceMVO activeUserConference) {
        // 15552000000 ms is 180 × 86,400,000 ms. Because && short-circuits, the preferences check
        // runs only for NCAABB when the default is the tourney.
        return (sport.equals(Sport.NCAABB) &&
        // current conference is the tourney
                isConferenceTourney(defaultConference) &&
                // we haven't lowered it in the past 180 days
                prefs.get().trueEvery(PREFSKEY_TOURNEY_DEFAULT, 15552000000L, true) &&
                // their active user conference isn't already the tournament
                !isConferenceTourney(activeUserConference));
    }

    /**
     * Does nothing when either argument is null.
     */
    public void setActiveConference(Sport sport, ConferenceMVO conf) {
        if ((sport != null) && (conf != null)) {
            sdao.get().setUserDefaultSportConferenceId(sport, conf.getConferenceId());
        }
    }

    public void clearConferences() {
        // just clear our time stamps and force a download on start-up
        for (Sport sport : Sport.getSportsInNcaa()) {
            prefs.get().removeFromUserPrefs(getLastUpdatedPrefsKey(sport));
        }

        // Saved conference JSON in preferences is left in place, so a later load can still fall
        // back to it.
        conferencesBySport = Maps.newConcurrentMap();
        conferencesById = Maps.newConcurrentMap();
    }

    private String getLastUpdatedPrefsKey(Sport sport) {
        return KEYPART_ConfLastUpdatedBySport + sport.getSportacularSymbolModern();
    }

    public void ensureFreshWithNetwork() {
        try {
            // With network allowed, each sport whose last network stamp is older than this max age
            // is fetched again. A failure is logged, skips the remaining sports and leaves
            // isInitialized false.
            int maxAgeSec = mRtConf.get().getConferencesMaxAgeSec();

            for (Sport sport : Sport.getSportsInNcaa()) {
                ensureConferences(sport, true, maxAgeSec);
            }

            isInitialized = true;
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    public void initializeConferences(boolean allowNetwork) throws Exception {
        if (!isInitialized) {
            // Example: an interval of 3,600,000 ms gives 3,600 s, so with a max age of 86,400 s
            // the startup limit becomes 86,400 + 7,200 = 93,600 s.
            int updaterIntervalSec = (int) (mRtConf.get().getUpdaterServiceRunIntervalMillis() / 1000L);

            // Special logic - we want to load whatever conferences we can quickly (possibly without network), ideally without discarding
            // data, but if that's too dated, then we need the network.  Also, we make up a bit for no network and set our expiration 2x how
            // often the updaters running (just to make sure 1 is missed before we trigger a network call automatically).
            int maxAgeSecForAppInit = mRtConf.get().getConferencesMaxAgeSec() + (updaterIntervalSec * 2);

            for (Sport sport : Sport.getSportsInNcaa()) {
                try {
                    // The first pass never allows the network, so startup uses memory, or the
                    // saved copy while the stamp is recent enough.
                    ensureConferences(sport, false, maxAgeSecForAppInit);
                }
                catch (Exception e) {
                    // conferences aren't ready & we can't get them via network
                    if (!allowNetwork) {
                        throw e;
                    }

                    // With the stamp expired, this refetches with no max age and writes a new
                    // stamp; otherwise it loads with this max age and leaves the stamp unchanged.
                    ensureConferences(sport, true, maxAgeSecForAppInit);
                }
            }

            isInitialized = true;
        }
    }

    private void refreshConferences(Sport sport, boolean allowNetwork, Integer conferencesMaxAgeSec) throws NoValidCachedDataException {
        try {
            if (sport.isNCAA()) {
                // The loaded data is copied once and then split by context. Each context gets its
                // filtered list and one by-id entry per conference, overwriting earlier entries
                // that have the same key.
                Collection<ConferenceMVO> tmp = obtainConferencesData(sport, allowNetwork, conferencesMaxAgeSec);
                List<ConferenceMVO> out = Lists.<ConferenceMVO> newBuilder().addAll(tmp).build();

                for (ConferenceContext confContext : ConferenceContext.values()) {
                    Iterable<ConferenceMVO> filtered = Iterables.filter(out, new ConferenceContextPredicate(confContext));
                    Pair<Sport, ConferenceContext> key = Pair.newPair(sport, confContext);

                    conferencesBySport.put(key, Lists.newArrayList(filtered));

                    for (ConferenceMVO conf : filtered) {
                        Triple<Sport, Long, ConferenceContext> byIdKey = Triple.newTriple(sport, conf.getConferenceId(), confContext);
                        conferencesById.put(byIdKey, conf);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure leaves this method as a RuntimeException wrapping the cause.
            throw new RuntimeException("refreshConferences: Unable to load conferences!", e);
        }
    }

    private Collection<ConferenceMVO> obtainConferencesData(Sport sport, boolean allowNetwork, Integer conferencesMaxAgeSec)
            throws NoValidCachedDataException {
        Collection<ConferenceMVO> loadedConferences = null;
        try {
            loadedConferences = webDao.get().getNCAAConferences(sport, allowNetwork, conferencesMaxAgeSec);

            if (loadedConferences == null) {
                // A null from WebDao is handled like a failure, so it reaches the fallback below.
                throw new Exception("Failed to retrieve fresh conferences");
            }

            // write the overall update stamp
            if (allowNetwork) {
                // Only a network load with no max age writes the timestamp; ensureConferences
                // makes that call when the stamp has expired.
                if (conferencesMaxAgeSec == null) {
                    prefs.get().putLongToUserPrefs(getLastUpdatedPrefsKey(sport), System.currentTimeMillis());
                }

                // Data loaded with network allowed is saved as JSON for later fallback; a failed
                // save is only logged.
                saveConferencesToUserPrefs(sport, loadedConferences);
            }

            return loadedConferences;
        }
        catch (Exception e) {
            try {
                // Fallback needs network allowed or a stamp that is still fresh. For example, with
                // network off and the last network load older than the max age, the saved copy is
                // not used and the call fails.
                if ((loadedConferences == null) && isAllowFallbackLoadFromPrefs(sport, allowNetwork, conferencesMaxAgeSec)) {
                    loadedConferences = restoreConferencesFromUserPrefs(sport);
                }
            }
            catch (Exception restoreEx) {
                SLog.e(restoreEx);
            }

            // If WebDao returned data but a later step threw, that data is returned as is.
            if (loadedConferences != null) {
                return loadedConferences;
            }

            try {
                // Throwing and catching here records a breadcrumb and makes a NullPointerException
                // the cause of the RuntimeException.
                throw new NullPointerException("no fall-back conferences");
            }
            catch (Exception backupErr) {
                SportTracker.leaveBreadCrumb("obtainConferencesData: Unable to load conferences %s, %s, %s", sport, allowNetwork,
                        conferencesMaxAgeSec);
                throw new RuntimeException("obtainConferencesData: Unable to load conferences!", backupErr);
            }
        }
    }

    private boolean isAllowFallbackLoadFromPrefs(Sport sport, boolean allowNetwork, Integer conferencesMaxAgeSec) {
        // A null max age makes the stamp count as expired, so with network off no fallback is
        // allowed.
        return (allowNetwork || !prefsConferencesExpired(sport, conferencesMaxAgeSec));
    }

    public void saveConferencesToUserPrefs(Sport sport, Collection<ConferenceMVO> conferences) {
        try {
            Preconditions.checkNotNull(sport, "Sport was null");
            Preconditions.checkNotNull(conferences, "conferences was null");

            String json = gson.get().toJson(conferences);

            prefs.get().putString(KEYPART_ConferencesForSport + sport.name(), json);
        }
        catch (Exception e) {
            SLog.e(e, "Unable to save conferences");
        }
    }

    private Collection<ConferenceMVO> restoreConferencesFromUserPrefs(Sport sport) throws Exception {
        Collection<ConferenceMVO> conferences = null;
        // Returns null when nothing was saved for this sport, which obtainConferencesData treats
        // as having no fallback.
        String json = prefs.get().getString(KEYPART_ConferencesForSport + sport.name(), null);

        if (json != null) {
            conferences = gson.get().<Collection<ConferenceMVO>> fromJson(json, ConferenceMVO.getCollectionOfConferenceMVOsType());
        }

        return conferences;
    }

    private void ensureConferences(Sport sport, boolean allowNetwork, int conferencesMaxAgeSec) throws NoValidCachedDataException {
        // Only the SCORES context is checked to decide whether the sport is already in memory.
        Collection<ConferenceMVO> cachedConfs = conferencesBySport.get(Pair.newPair(sport, ConferenceContext.SCORES));
        boolean inMemory = ((cachedConfs != null) && !cachedConfs.isEmpty());
        boolean prefsExpired = prefsConferencesExpired(sport, conferencesMaxAgeSec);

        // in memory which may be ok to use, however if the onus is on us to go get fresh, we can't trust conferencesById
        if (allowNetwork && prefsExpired) {
            // A null max age makes obtainConferencesData write a new timestamp after a successful
            // fetch.
            refreshConferences(sport, true, null);
        }
        // if it is not in memory, then load from whatever is allowed (soft network vs. strict no network allowed) then dates be damned
        else if (!inMemory) {
            refreshConferences(sport, allowNetwork, conferencesMaxAgeSec);
        }
        // if we aren't allowed network then dates be damned, go ahead and use conferences which may be expired (use them rather than nothing)
    }

    private boolean prefsConferencesExpired(Sport sport, Integer conferencesMaxAgeSec) {
        boolean ret = true; // force conferences to refresh

        if (conferencesMaxAgeSec != null) {
            // A missing stamp defaults to 0, so it counts as expired.
            long lastUpdatedFromNetwork = prefs.get().getLongFromUserPrefs(getLastUpdatedPrefsKey(sport), 0);
            // Multiplying by 1000L does the arithmetic in long, so large ages in seconds cannot
            // overflow int. Example: a stamp of 1,000,000 ms and a max age of 600 s give an expiry
            // of 1,600,000 ms, so at 1,700,000 ms the data is expired.
            long expiryTime = lastUpdatedFromNetwork + (conferencesMaxAgeSec * 1000L);

            ret = (System.currentTimeMillis() > expiryTime);
        }

        return ret;
    }

    /**
     * The scores conference with this id from what is already loaded; no network.
     */
    public ConferenceMVO getConferenceById(long conferenceId, Sport sport) {
        return getConferenceById(conferenceId, sport, ConferenceContext.SCORES);
    }

    /**
     * The scores conferences already loaded for the sport, without going to the network; empty
     * when none are loaded.
     */
    public List<ConferenceMVO> getConferencesStale(Sport sport) {
        List<ConferenceMVO> ret = getConferences(sport, ConferenceContext.SCORES);
        return ret == null ? Collections.<ConferenceMVO> emptyList() : ret;
    }

    /**
     * Names of getConferencesStale(sport), in the same order, so a picked index maps back to it.
     */
    public String[] getConferenceNamesStale(Sport sport) {
        List<ConferenceMVO> conferences = getConferencesStale(sport);
        String[] names = new String[conferences.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = conferences.get(i).getConferenceName();
        }
        return names;
    }
}
