/*
 * Loads and posts fan check-ins for a game and fetches the game's trending teams, all through
 * plain web loads that add no auth headers. Check-in stats reads are memoized in prefs as a
 * cache-aware JSON value keyed by game id. Failures inside are logged and rethrown wrapped in
 * PersistenceException, while unsuccessful responses give null or an empty list.
 */
package com.yahoo.citizen.android.core.data;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.support.badges.BadgeSupport;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.FanCheckIn;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Singleton
public class CheckInWebDao extends BaseWebDao {
    /**
     * The game id is appended to this prefix, so game 123 uses "FanCheckIn_GameCheckInStats_123".
     */
    private static final String PK_FanCheckIn_GameCheckInStats = "FanCheckIn_GameCheckInStats_";

    @Inject private PrefsDao prefsDao;
    @Inject private URLHelper urlHelper;
    @Inject private IWebLoader webLoader;
    @Inject private CSApplicationBase app;

    @Deprecated
    public FanCheckIn sendGetGameCheckInStatsMemoized(long csnGameId, long maxAge) throws PersistenceException {
        try {
            final String pk = PK_FanCheckIn_GameCheckInStats + csnGameId;

            // A null result from the cache check counts as a miss and leads to a network load.
            FanCheckIn rv = (FanCheckIn) CacheAwareValueJson.isValidJS(prefsDao.getCAV(pk), new FanCheckIn(), maxAge);
            if (rv == null) {
                log().verbose("CACHE-MISS: " + pk);
                rv = sendGetGameCheckInStats(csnGameId);
                if (rv != null) {
                    // The entry is stored with 86400000 ms, which is 24 hours. A null load is not
                    // stored, so the next call tries the network again.
                    prefsDao.putCAV(pk, new CacheAwareValueJson(86400000L, rv));
                }
            } else {
                log().verbose("CACHE-HIT : " + pk);
            }
            return rv;
        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    @Deprecated
    private FanCheckIn sendGetGameCheckInStats(long csnGameId) throws PersistenceException {
        // A non-positive game id returns null without any request.
        if (csnGameId > 0) {
            try {
                final String url = urlHelper.getHubCheckInUrl(csnGameId);

                // load:
                WebRequest.Builder builder = webLoader.newBuilderByBaseUrl(url);
                WebResponse response = webLoader.load(builder.build());

                if (response != null && response.isSuccess()) {
                    final String json = response.getResultString();
                    final FanCheckIn rv = new FanCheckIn();
                    // A response that fromJSON rejects gives null, the same as an unsuccessful
                    // response.
                    if (rv.fromJSON(JSUtl.toJSONObject(json))) {
                        return rv;
                    }
                }
            } catch (Exception e) {
                log().error(e);
                throw new PersistenceException(e);
            }
        }
        return null;
    }

    @Deprecated
    public FanCheckIn sendUserCheckIn(long csnGameId, Map<String, String> parameters) throws PersistenceException {
        try {
            if (csnGameId > 0) {
                final String url = urlHelper.getHubCheckInUrl(csnGameId);

                // Request:
                WebRequest.Builder builder = webLoader.newBuilderByBaseUrl(url);
                builder.setMethod(WebRequest.MethodType.POST);
                // Each entry in parameters becomes one form field of the POST.
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    builder.addFormParam(entry.getKey(), entry.getValue());
                }

                // load:
                WebResponse response = webLoader.load(builder.build());
                if (response != null && response.isSuccess()) {
                    final String json = response.getResultString();
                    final JSONObject jso = JSUtl.toJSONObject(json);
                    // The parsed JSON goes to BadgeSupport before the check-in is built from the
                    // same object.
                    BadgeSupport.interceptEarnedBadges(jso, app);
                    final FanCheckIn rv = new FanCheckIn();
                    if (rv.fromJSON(jso)) {
                        return rv;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }

    @Deprecated
    public List<Pair<String, Integer>> sendGetTrendingTeams(long csnGameId) throws PersistenceException {
        try {
            // Get: {"trendingTeams": [ { "team":"x", "count":N }, ...]}
            String url = urlHelper.getCheckInTrendingTeamsUrl(csnGameId);

            // load:
            WebRequest.Builder builder = webLoader.newBuilderByBaseUrl(url);
            WebResponse response = webLoader.load(builder.build());

            if (response != null && response.isSuccess()) {
                String json = response.getResultString();
                final List<Pair<String, Integer>> rv = Lists.newArrayList();
                if (!StrUtl.isEmpty(json)) {
                    // A missing "trendingTeams" array gives null here, and the list is returned
                    // empty.
                    JSONArray array = JSUtl.getJSONArray(new JSONObject(json), "trendingTeams", null);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject a = array.getJSONObject(i);
                            if (a != null) {
                                // Entries with an empty or missing team are skipped, and a missing
                                // count becomes 0.
                                String teamRegKey = JSUtl.getString(a, "team", "");
                                Integer count = JSUtl.getInt(a, "count", 0);
                                if (!StrUtl.isEmpty(teamRegKey)) {
                                    Pair<String, Integer> pair = new Pair<String, Integer>(teamRegKey, count);
                                    rv.add(pair);
                                }
                            }
                        }
                    }
                }
                // The list is sorted by its Integer count using the Pair comparator.
                Collections.sort(rv, Pair.SORT_PAIR_STR_INT_BY_INT);

                return rv;
            } else {
                // A null or unsuccessful response returns an empty list rather than null.
                return Collections.emptyList();
            }
        } catch (Exception e) {
            log().error(e);
            throw new PersistenceException(e);
        }
    }
}
