/*
 * Static helpers build hub API URLs (on a QA host in debuggable builds), call them through the
 * Functions HTTP helpers, and turn the JSON replies into FanCheckIn objects or trending-team
 * pairs. Check-in stats can be read through a memoized path that keeps the parsed result in the
 * application's DAO as a CacheAwareValue, keyed per check-in id. The check-in and trending-team
 * methods log any failure and rethrow it wrapped in PersistenceException.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseLogger;
import com.zaldedex.android.core.data.entity.FanCheckIn;
import com.zaldedex.android.core.lang.Pair;
import com.zaldedex.android.core.support.badges.BadgeSupport;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseWebDao {

	private static final IBaseLogger logger = BaseLogger.getInstance( BaseWebDao.class);
	
	protected static final IBaseLogger log() { return logger; }

	///
	/// CACHING STUFF
	///
	
    private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    /**
     * Cache key prefix; the check-in id is appended, e.g. id 42 gives
     * FanCheckIn_GameCheckInStats_42.
     */
    private static final String PK_FanCheckIn_GameCheckInStats = "FanCheckIn_GameCheckInStats_";

	///
	/// HUB URL's
	///

	protected static final String hubBaseUrl() { return CSApplicationBase.getInstance_2().getAppDebuggable() ? "https://hub-qa.example/qa_hub" : "https://hub.example/hub"; }

	private static final String getHubCheckInUrl( long gameCheckInId) throws Exception {
		return String.format( "%s/api/game/%s/check-in", hubBaseUrl(), gameCheckInId);
	}
	
	private static final String getCheckInTrendingTeamsUrl( long gameCheckInId) throws Exception {
		return String.format( "%s/api/game/%s/check-in/trendingteams", hubBaseUrl(), gameCheckInId);
	}

	public static String getGameCommentsUrl(CSApplicationBase app, long csnGameId, boolean friendsAndMe, int limit) {
		// When friendsAndMe is false the filter parameter is sent empty, as filter=&limit=...
		return hubBaseUrl() + String.format( "/api/game/%s/comments?filter=%s&limit=%s", csnGameId, friendsAndMe ? "friends" : "", limit);
	}

	public static String getFriendsUrl(CSApplicationBase app, long fanId) {
		return hubBaseUrl() + String.format( "/api/user/%s/friends", fanId);
	}
	
	public static String getGetUserIdentityFacebookConversionUrl() {
		return hubBaseUrl() + "/api/liveScores/GetUserIdentityFacebookConversion";
	}

	public static FanCheckIn sendGetGameCheckInStatsMemoized(CSApplicationBase app, long gameCheckInId, long maxAgeMillis)
			throws PersistenceException {
		try {
            String pk = PK_FanCheckIn_GameCheckInStats + gameCheckInId;
            // This is null unless an entry exists, is non-empty, is within its own stored age and
            // is younger than maxAgeMillis. On a hit, the new FanCheckIn is filled from the cached
            // JSON.
            FanCheckIn out = (FanCheckIn) CacheAwareValue.isValidJS( app.dao().getCAV( pk), new FanCheckIn(), maxAgeMillis);
            if( null != out) {
                // HIT:
                log().verbose( "CACHE-HIT : " + pk);
            } else {
                // MISS:
                log().verbose( "CACHE-MISS: " + pk);
                // A null result, from a non-positive id or a reply FanCheckIn cannot parse, is not
                // cached, so the next call fetches again.
                out = sendGetGameCheckInStats( gameCheckInId);
                if( null != out) {
                    // Stored with a one-day lifetime, so a caller's maxAgeMillis can shorten but
                    // never extend how long the entry is reused.
                    app.dao().putCAV( pk, new CacheAwareValue( MILLIS_IN_DAY, out));
                }
            }
			return out;
		} catch( Exception e) {
			log().error( e);
			throw new PersistenceException( e);
		}
	}

	///
	/// SEND-GET methods
	///

	public static void mergeAccounts(String fanUserId, String oauthUserId, String oauthTokenSecret, String authProviderId, String notUsedId) throws Exception {
		Map<String, String> dataMap = new HashMap<String, String>();
		// Only fanUserId is posted, under the field name fbUserId.
		dataMap.put("fbUserId", fanUserId);
		String convertIdUrl = getGetUserIdentityFacebookConversionUrl();
		Functions.httpPost(convertIdUrl, dataMap);
	}
	

	private static FanCheckIn sendGetGameCheckInStats( long gameCheckInId)
			throws PersistenceException {
		// Non-positive ids return null without sending any request.
		if( gameCheckInId > 0) {
			try {
				FanCheckIn out = new FanCheckIn();
				String url = getHubCheckInUrl( gameCheckInId);
				String jsonStr = Functions.httpGetStr( url);
				if( out.fromJSON( JSUtl.toJSONObject( jsonStr))) {
					return out;
				}
			} catch( Exception e) {
				log().error( e);
				throw new PersistenceException( e);
			}
		}
		return null;
	}

	public static FanCheckIn sendUserCheckIn(long gameCheckInId, Map<String, String> parameters) throws PersistenceException {
		if( gameCheckInId > 0) {
			try {
				FanCheckIn out = new FanCheckIn();
				String url = getHubCheckInUrl( gameCheckInId);
				String response = Functions.httpPost( url, parameters);
				JSONObject json = JSUtl.toJSONObject( response);
				// The raw reply goes to BadgeSupport before parsing, so this happens even if
				// FanCheckIn then rejects the JSON and null is returned.
				BadgeSupport.interceptEarnedBadges( json);
				if( out.fromJSON( json)) {
					return out;
				}
			} catch( Exception e) {
				log().error( e);
				throw new PersistenceException( e);
			}
		}
		return null;
	}
	
	public static List<Pair<String, Integer>> sendGetTrendingTeams(long gameCheckInId) throws PersistenceException {
		try {
			List<Pair<String,Integer>> trendingTeams = new ArrayList<Pair<String,Integer>>();
			String url = getCheckInTrendingTeamsUrl( gameCheckInId);
			String jsonStr = Functions.httpGetStr( url);
			// An empty reply, or one without a trendingTeams array, yields an empty list rather
			// than an error.
			if( !StrUtl.isEmpty( jsonStr)) {
				JSONObject jsonObject = new JSONObject( jsonStr);
				JSONArray trendingTeamsArray = JSUtl.getJSONArray( jsonObject, "trendingTeams", null);
				if( null != trendingTeamsArray) {
					for( int i = 0; i < trendingTeamsArray.length(); i++) {
						JSONObject jsTeam = trendingTeamsArray.getJSONObject( i);
						if (jsTeam != null) {
							String team = JSUtl.getString(jsTeam, "team", "");
							Integer count = JSUtl.getInt(jsTeam, "count", 0);
							// Entries without a team name are dropped, and a missing count becomes
							// 0.
							if (!StrUtl.isEmpty(team)) {
								trendingTeams.add(new Pair<String, Integer>( team, count));
							}
						}
					}
				}
			}
			// sort by count:
			Collections.sort( trendingTeams, Pair.SORT_PAIR_STR_INT_BY_INT);
			return trendingTeams;
		} catch( Exception e) {
			log().error( e);
			throw new PersistenceException(e);
		}
	}

}
