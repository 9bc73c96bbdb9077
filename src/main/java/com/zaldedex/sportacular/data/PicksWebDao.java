/*
 * Fetches fan game-pick data from web services and posts new picks. Each public method builds a
 * SportacularWSC request from an endpoint name and params, sends it inline and hands the response
 * string to a converter. The leaders call parses a JSON array directly. The other reads run the
 * XML response through X2JParser into a JSONObject and read a named array or object from it.
 * Failures are logged and rethrown as Exception or PersistenceException with the request inputs in
 * the message, and posting a pick is followed by a fresh read of that pick.
 */
package com.zaldedex.sportacular.data;

import android.location.Location;
import android.util.Xml;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.PersistenceException;
import com.zaldedex.android.core.data.entity.FanIdentity;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.picks.GamePick;
import com.zaldedex.android.core.data.entity.picks.GamePickDailyTotal;
import com.zaldedex.android.core.data.entity.picks.GamePickLeader;
import com.zaldedex.android.core.data.entity.picks.GamePickRank;
import com.zaldedex.android.core.data.entity.picks.GamePickRegionTotal;
import com.zaldedex.android.core.data.entity.picks.GamePickResult;
import com.zaldedex.android.core.data.parser.X2JParser;
import com.zaldedex.android.core.picks.view.GamePicksMapDialog;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.android.core.web.BaseWebServiceComm;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.service.LocationService;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.utilities.SportacularWSC;
import com.zaldedex.sportacular.utilities.URLHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class PicksWebDao extends BaseObject {
	/**
	 * Endpoint names sent with SportacularWSC; only the leaders path is a format string, expanded
	 * with a sport id and a pick period.
	 */
	private static final String ENDPOINT_POST_PICK = "AddUserGamePickLocation";
	private static final String ENDPOINT_LEADERS_BY_SPORT = "gamePickLeaders/%d/%d";
	private static final String ENDPOINT_TOTALS_FOR_WEEK = "GetUserGamePicksForWeek";
	private static final String ENDPOINT_TOTALS_BY_WEEK = "GetUserGamePickTotalsByWeek";
	private static final String ENDPOINT_SEASON_RANK = "GetUserGamePickSeasonRank";
	private static final String ENDPOINT_PICKS_BY_STATE = "GetGamePickTotalsByStatesInRegion";
	private static final String ENDPOINT_PICKS_BY_REGION = "GetGamePickTotalsByRegion";
	private static final String ENDPOINT_GET_PICK = "GetUserGamePickFanID";
	
	/**
	 * Pick periods passed as the second number of the leaders path; for example sport id 5 with
	 * PICK_PERIOD_WEEK gives "gamePickLeaders/5/3".
	 */
	public static final int PICK_PERIOD_SEASON = 1;
	public static final int PICK_PERIOD_MONTH = 2;
	public static final int PICK_PERIOD_WEEK = 3;
	
	/**
	 * Application instance taken once at construction and handed to request, URL and location
	 * helpers; several methods call Sportacular.getInstance() again instead of using it.
	 */
	private final Sportacular app;
	
	public PicksWebDao() {
		app = Sportacular.getInstance();
	}
	
	/**
	 * Unlike the other reads, this one targets the common sport service URL with sport and period
	 * in the path, and expects a JSON array rather than XML. An empty response, a parse error or a
	 * bad element all end in the same wrapped Exception with the cause kept, so callers never
	 * receive a partial list.
	 */
	public List<GamePickLeader> getPickLeaders(Sport sport, int pickPeriod) throws Exception {
		List<GamePickLeader> leaders;

		try {
			
				String endPoint = String.format(ENDPOINT_LEADERS_BY_SPORT, SportUtl.sportId(sport), pickPeriod);
				String responseStr = new SportacularWSC(app, 
						URLHelper.getInstance(app).getCommonSportServiceURL(), endPoint).sendRequestInline(15000L, null);

				leaders = new ArrayList<GamePickLeader>();
				// This throw lands in the catch below, which logs it and wraps it again with the
				// same message.
				if (StrUtl.isEmpty(responseStr)) {
					throw new Exception(String.format("Invalid response for GamePickLeader. Sport: %s, pickPeriod: %d", sport, pickPeriod));
				}

				// Each array element becomes one GamePickLeader in server order; the boolean from
				// fromJSON is not checked, so every element is added.
				JSONArray leadersJSON = new JSONArray(responseStr);
				for(int i = 0; i < leadersJSON.length(); i++){
					final JSONObject leaderJSON = leadersJSON.getJSONObject(i);
					GamePickLeader leader = new GamePickLeader();
					leader.fromJSON(leaderJSON);
					leaders.add(leader);
				}
			
			
		} catch (Exception e) {
			log().error(e);
			throw new Exception(String.format("Invalid response for GamePickLeader. Sport: %s, pickPeriod: %d", sport, pickPeriod), e);
		}

		return leaders;
	}
	
	/**
	 * An empty response throws inside convertToSeasonRank and is wrapped here, while a malformed
	 * one comes back as an unfilled GamePickRank.
	 */
	public GamePickRank getGamePickSeasonRank(Sport sport, FanIdentity fan) throws Exception {
		String responseStr = null;
		
		try {
			SportacularWSC wsc = new SportacularWSC(app, ENDPOINT_SEASON_RANK);
			wsc.putParam("sport", SportUtl.shortName(sport));
			wsc.putParam("fanUserID", fan.getFanId());		

			// The 15000 ms value fills the same slot the four-argument getUserGamePickFanID fills
			// with its maxAgeMillis.
			responseStr = wsc.sendRequestInline(15000L, null);
			
			return convertToSeasonRank(responseStr);
		} catch (Exception e) {
			log().error(e);
			throw new Exception(String.format("Invalid response for %s. Sport: %s, fanId: %d", ENDPOINT_SEASON_RANK, sport, fan.getFanId()), e);
		}
	}
	
	/**
	 * An empty response yields an empty list; XML or JSON errors from the converter are wrapped
	 * here with the cause.
	 */
	public List<GamePickDailyTotal> getGamePickTotalsByWeek(Sport sport, FanIdentity fan) throws Exception {
		String responseStr = null;
		
		try {
			SportacularWSC wsc = new SportacularWSC(app, ENDPOINT_TOTALS_BY_WEEK);
			wsc.putParam("sport", SportUtl.shortName(sport));
			wsc.putParam("fanUserID", fan.getFanId());	

			responseStr = wsc.sendRequestInline(15000L, null);
			
			return convertToDailyTotals(responseStr);
		} catch (Exception e) {
			log().error(e);
			throw new Exception(String.format("Invalid response for %s. Sport: %s, fanId: %d", ENDPOINT_TOTALS_BY_WEEK, sport, fan.getFanId()), e);
		}
	}
	
	public List<GamePickResult> getGamePicksForWeek(Sport sport, FanIdentity fan, String week) throws Exception {		
		String responseStr = null;
		
		try {
			SportacularWSC wsc = new SportacularWSC(app, ENDPOINT_TOTALS_FOR_WEEK);
			wsc.putParam("sport", SportUtl.shortName(sport));
			wsc.putParam("fanUserID", fan.getFanId());	
			// The week string is sent unchanged; the error message repeats it so a failed week can
			// be identified.
			wsc.putParam("week", week);	

			responseStr = wsc.sendRequestInline(15000L, null);
			
			return convertToPickResults(responseStr);
		} catch (Exception e) {
			log().error(e);
			throw new Exception(String.format("Invalid response for %s. Sport: %s, fanId: %d, week: %s", ENDPOINT_TOTALS_FOR_WEEK, sport, fan.getFanId(), week), e);
		}
	}
	
	/**
	 * Sport and game ids are sent as decimal strings; the rethrown Exception carries only the
	 * message, while the original error is still logged.
	 */
	public List<GamePickRegionTotal> getGamePicksByRegion(Game game) throws Exception {
		String responseStr = null;
		
		try {
			SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), ENDPOINT_PICKS_BY_REGION);
			wsc.putParam("sport", Long.toString(game.getSportId()));
			wsc.putParam("gameID", Long.toString(game.getGameId()));	

			responseStr = wsc.sendRequestInline(15000L, null);
			
			return convertToRegions(responseStr);
		} catch (Exception e) {
			log().error(e);
			throw new Exception(String.format("Invalid response for %s. Game: %d, Sport: %d ", ENDPOINT_PICKS_BY_REGION, game.getGameId(), game.getSportId()));
		}
	}
	
	/**
	 * Same request and parsing as getGamePicksByRegion plus a regionID parameter from the region's
	 * numeric id, so the result lists totals within that region.
	 */
	public List<GamePickRegionTotal> getGamePicksByStateRegion(Game game, GamePicksMapDialog.GamePickRegion regionId) throws Exception {
		String responseStr = null;
		
		try {
			SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), ENDPOINT_PICKS_BY_STATE);
			wsc.putParam("sport", Long.toString(game.getSportId()));
			wsc.putParam("gameID", Long.toString(game.getGameId()));
			wsc.putParam("regionID", Integer.toString(regionId.getRegionId()));	

			responseStr = wsc.sendRequestInline(15000L, null);
			
			return convertToRegions(responseStr);
		} catch (Exception e) {
			log().error(e);
			throw new Exception(String.format("Invalid response for %s. Game: %d, Sport: %d, Region: %d ", ENDPOINT_PICKS_BY_STATE, game.getGameId(), game.getSportId(), regionId.getRegionId()));
		}
	}
	
	/**
	 * An empty response throws a RuntimeException before the try, so the caller sees a failure;
	 * any later parse problem is only warned about and returns a GamePickRank that fromJSON never
	 * filled.
	 */
	private GamePickRank convertToSeasonRank (String responseStr) {
		GamePickRank rank = new GamePickRank();
		
		if (StrUtl.isEmpty(responseStr)) {
			throw new RuntimeException("Unable to retrieve GamePickRank");
		}
		
		try {
			final X2JParser parser = new X2JParser();
			Xml.parse(responseStr, parser);
			
			JSONObject json = parser.getData();
			if (json != null) {
				JSONArray array = JSUtl.getJSONArray(json, "GamePickRank", null);
				// Only the first GamePickRank element is read; any further elements are ignored.
				if (array != null && array.length() > 0) {
					JSONObject jsonPickResult = array.getJSONObject(0);
					rank.fromJSON(jsonPickResult);
				}
			}
		} catch (Exception e) {
			log().warn(e, "Returning an empty GamePickRank");
		}

		return rank;
	}
	
	/**
	 * Converts the response from {@link PicksWebDao#ENDPOINT_TOTALS_FOR_WEEK} to GamePickResult Objects
	 * @param responseStr response string from web Service
	 * @return return a list of GamePickResult
	 */
	protected List<GamePickResult> convertToPickResults(String responseStr) throws SAXException, JSONException {
		// The list is returned even when the input is empty or lacks the expected nodes, so
		// callers get an empty list rather than null.
		final List<GamePickResult> totals = new ArrayList<GamePickResult>();

		if (!StrUtl.isEmpty(responseStr)) {
			final X2JParser parser = new X2JParser();
			Xml.parse(responseStr, parser);

			final JSONObject json = parser.getData();
			if (json != null) {
				final JSONArray array = JSUtl.getJSONArray(json, "ArrayOfGamePickResult", null);
				// The converted XML holds an array under the root name whose first element holds
				// the item array; the has() check turns a response with no results into an empty
				// list.
				if (array != null && array.length() > 0 && array.getJSONObject(0).has("GamePickResult")) {
					
					final JSONArray jsonGames = array.getJSONObject(0).getJSONArray("GamePickResult");

					for (int i = 0; i < jsonGames.length(); i++) {
						final GamePickResult dailyTotal = new GamePickResult();
						// Items whose fromJSON returns false are skipped instead of failing the
						// whole list.
						if (dailyTotal.fromJSON(jsonGames.getJSONObject(i))) {
							totals.add(dailyTotal);
						}
					}
				}
			}
		}

		return totals;
	}
/**
 * Converts the response from {@link PicksWebDao#ENDPOINT_TOTALS_BY_WEEK} to GamePickDailyTotal Objects
 * @param responseStr response string from web Service
 * @return return a list of GamePickDailyTotal
 */
	protected List<GamePickDailyTotal> convertToDailyTotals(String responseStr) throws SAXException, JSONException {
		final List<GamePickDailyTotal> totals = new ArrayList<GamePickDailyTotal>();

		if (!StrUtl.isEmpty(responseStr)) {
			final X2JParser parser = new X2JParser();
			Xml.parse(responseStr, parser);

			final JSONObject json = parser.getData();
			if (json != null) {
				final JSONArray array = JSUtl.getJSONArray(json, "ArrayOfGamePickDailyTotal", null);
				if (array != null && array.length() > 0 && array.getJSONObject(0).has("GamePickDailyTotal")) {
					
					final JSONArray jsonGames = array.getJSONObject(0).getJSONArray("GamePickDailyTotal");

					for (int i = 0; i < jsonGames.length(); i++) {
						final GamePickDailyTotal dailyTotal = new GamePickDailyTotal();
						if (dailyTotal.fromJSON(jsonGames.getJSONObject(i))) {
							totals.add(dailyTotal);
						}
					}
				}
			}
		}

		return totals;
	}
	
	/**
	 * Same layout as the other list converters, keyed on GamePickRegionTotal; both the region and
	 * the state-within-region requests depend on these element names.
	 */
	protected List<GamePickRegionTotal> convertToRegions(String responseStr) throws SAXException, JSONException {
		final ArrayList<GamePickRegionTotal> regions = new ArrayList<GamePickRegionTotal>();

		if (!StrUtl.isEmpty(responseStr)) {
			final X2JParser parser = new X2JParser();
			Xml.parse(responseStr, parser);

			final JSONObject json = parser.getData();
			if (json != null) {
				final JSONArray array = JSUtl.getJSONArray(json, "ArrayOfGamePickRegionTotal", null);
				if (array != null && array.length() > 0 && array.getJSONObject(0).has("GamePickRegionTotal")) {
					
					final JSONArray jsonGames = array.getJSONObject(0).getJSONArray("GamePickRegionTotal");

					for (int i = 0; i < jsonGames.length(); i++) {
						final GamePickRegionTotal regionTotal = new GamePickRegionTotal();
						if (regionTotal.fromJSON(jsonGames.getJSONObject(i))) {
							regions.add(regionTotal);
						}
					}
				}
			}
		}

		return regions;
	}
	
	
/** Pick Game Information */
	
	/**
	 * Adds a Users GamePick Location, then reloads the pick without caching
	 * @throws PersistenceException 
	 */
	public final GamePick addUserGamePickLocationInline(final long sportId, final long gameId, final long fanId, final long teamId) throws PersistenceException {
		try {
			SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), ENDPOINT_POST_PICK);

			// POST is set before the params are added; the other requests here never set a method
			// type.
			wsc.setMethodType(BaseWebServiceComm.HttpMethodType.POST);

			// If updateLocationInline returns null, getLatitude below throws and the call ends in
			// PersistenceException.
			Location location = LocationService.updateLocationInline(app, 3000L, LocationService.ACC_SOMETHING_HUGE);

			wsc.putParam("sport", String.valueOf(sportId));
			wsc.putParam("gameID", String.valueOf(gameId));
			wsc.putParam("fanUserID", String.valueOf(fanId));
			wsc.putParam("teamID", String.valueOf(teamId));
			wsc.putParam("latitude", String.valueOf(location.getLatitude()));
			wsc.putParam("longitude", String.valueOf(location.getLongitude()));
			// City, state, postal code and country are sent as null, leaving only the coordinates
			// to place the pick.
			wsc.putParam("city", null);
			wsc.putParam("state", null);
			wsc.putParam("postalCode", null);
			wsc.putParam("country", null);

			// The POST response is discarded; the caller only gets a result from the read that
			// follows.
			wsc.sendRequestInline(-1L, null);
			
			return getUserGamePickFanID(sportId, gameId, fanId, -1);
		} catch (Exception e) {
			log().error(e);
			throw new PersistenceException(e);
		}
	}
	
	/**
	 * Returns the fields from the GamePick class for the fan user ID provided
	 * 
	 * @return null if the pick could not be read
	 * @throws PersistenceException
	 */
	public final GamePick getUserGamePickFanID(final long sportId, final long gameId, final long fanId) throws PersistenceException {
		// Default read passing 15000 as maxAgeMillis.
		return getUserGamePickFanID(sportId, gameId, fanId, 15000);
	}
	
	/**
	 * Returns the fields from the GamePick class for the fan user ID provided
	 * 
	 * @param maxAgeMillis maximum cache age passed to the request
	 * @return null if the pick could not be read
	 * @throws PersistenceException
	 */
	protected GamePick getUserGamePickFanID(final long sportId, final long gameId, final long fanId, final int maxAgeMillis) throws PersistenceException {
		String responseStr = null;

		try {
			new ArrayList<>();
			// Request for one sport, game and fan; addUserGamePickLocationInline calls this with
			// maxAgeMillis -1 right after posting.
			SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), ENDPOINT_GET_PICK);

			wsc.putParam("sport", String.valueOf(sportId));
			wsc.putParam("gameID", String.valueOf(gameId));
			wsc.putParam("fanUserID", String.valueOf(fanId));

			responseStr = wsc.sendRequestInline(maxAgeMillis, null);
			
			// This PersistenceException is caught below and wrapped in a second one.
			if (StrUtl.isEmpty(responseStr)) {
				throw new PersistenceException("Response was empty");
			}
			
			final X2JParser parser = new X2JParser();
			Xml.parse(responseStr, parser);
			final JSONObject gp = JSUtl.getSLOb(parser.getData(), "GamePick");
			
			GamePick pick = new GamePick();
			// A pick that fromJSON rejects becomes null, matching the documented return; request
			// or parse failures throw instead.
			if(!pick.fromJSON(gp)){
				pick = null;
			}
			return pick;
		} catch (Exception e) {
			log().error(e);
			throw new PersistenceException(e);
		}
	}
}
