/*
 * Loads NASCAR races, race details, standings and driver info from the service URL given by
 * URLHelper, keeping each raw JSON body in the app's cache under a request-specific key. Each
 * public method reads the cached entry, and fetches and stores a new one when it is missing,
 * invalid or expired. It then parses the cached text through a matching private recv method, so a
 * cache hit still re-parses the JSON on every call. Every method but getDriverInfo also refetches
 * an entry older than DateUtil.dateFloor().
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.CacheAwareValue;
import com.zaldedex.android.core.data.entity.AutoRace;
import com.zaldedex.android.core.data.entity.AutoRaceDetails;
import com.zaldedex.android.core.data.entity.AutoRaceDriverRanking;
import com.zaldedex.android.core.data.entity.NascarDriver;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.sportcfg.SportUtl;
import com.zaldedex.sportacular.utilities.URLHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NascarWebDao extends BaseWebDao
{

	/**
	 * Query parameter name, sent as getUTCTime=1 on race and race detail requests.
	 */
	private static final String PARAM_UTC_TIME = "getUTCTime";
	private static final String PARAM_VALUE_UTC_TIME = "true";

	private URLHelper url = null;
	private final Sportacular app;
	
	public NascarWebDao(Sportacular app)
	{
		this.app = app;
		this.url = URLHelper.getInstance(app);
	}

	/**
	 * The key holds the sport id and the future flag, as in AutoRaces_<id>_true, so past and
	 * future lists are cached apart. The body is stored before it is parsed, so an empty one stays
	 * cached until it expires, and each call throws in the meantime.
	 */
	public List<AutoRace> getRaces(Sport sport, boolean future) throws Exception
	{
		String key = "AutoRaces_" + SportUtl.sportId(sport) + "_" + future;
		CacheAwareValue cav = this.app.dao().getCAV(key);
		if (!CacheAwareValue.isValid(cav)
				|| cav.isExpired()
				|| cav.isOlderThan(DateUtil.dateFloor())
				)
		{
			String uri = String.format("%s/events/%s?future=%s&%s=1", this.url.getNascarServiceURL(), SportUtl.sportId(sport), future ? 1 : 0, PARAM_UTC_TIME);
			String json = Functions.httpGetStr(uri);
			
			cav = new CacheAwareValue(1000 * 60L * 60L * 4L, json);	// 4 hrs
			this.app.dao().putCAV(key, cav);
		}
		
		return recvAutoRaces(!StrUtl.isEmpty(cav.getString()), "events", cav.getString());
	}
	
	/**
	 * The response must be a top-level JSON array. Elements whose fromJSON returns false are
	 * dropped, and an empty response throws instead of giving an empty list.
	 */
	private static List<AutoRace> recvAutoRaces(boolean bRspReceived, String sMethod, String sResponse) throws Exception
	{
		if (bRspReceived)
		{
			JSONArray json = new JSONArray(sResponse);
			int len = json.length();
			List<AutoRace> out = new ArrayList<AutoRace>();
			for (int i = 0; i < len; i++)
			{
				AutoRace autoRace = new AutoRace();
				if (autoRace.fromJSON(json.getJSONObject(i)))
				{
					out.add(autoRace);
				}
			}
			return out;
		}
		else
		{
			throw new Exception("Trouble parsing AutoRaces");
		}
	}
	
	/**
	 * Cached per race id alone rather than per sport, so the key is RaceDetails_<id>.
	 */
	public AutoRaceDetails getRaceDetails(long raceAutoId) throws Exception
	{
		String key = "RaceDetails_" + raceAutoId;
		CacheAwareValue cav = this.app.dao().getCAV(key);
		if (!CacheAwareValue.isValid(cav)
				|| cav.isExpired()
				|| cav.isOlderThan(DateUtil.dateFloor())
				)
		{
			String uri = String.format("%s/eventDetails/%s?%s=1", this.url.getNascarServiceURL(), raceAutoId, PARAM_UTC_TIME);
			String json = Functions.httpGetStr(uri);
			
			cav = new CacheAwareValue(5 * 60 * 1000L, json);	// 5 mins
			this.app.dao().putCAV(key, cav);
		}
		
		return recvAutoRaceDetails(!StrUtl.isEmpty(cav.getString()), "eventDetails", cav.getString());
	}
	
	/**
	 * Throws both for an empty body and for one that fromJSON rejects, so callers never receive
	 * null.
	 */
	private AutoRaceDetails recvAutoRaceDetails(boolean bRspReceived, String sMethod, String sResponse) throws Exception
	{
		if (bRspReceived)
		{
			JSONObject json = new JSONObject(sResponse);
			AutoRaceDetails raceDetails = new AutoRaceDetails();
			if (raceDetails.fromJSON(json))
			{
				return raceDetails;
			}
		}
		throw new Exception("Trouble parsing AutoRaceDetails");
	}
	
	/**
	 * Unlike the race requests, the standings URL carries no UTC parameter and has no query
	 * string.
	 */
	public List<AutoRaceDriverRanking> getStandings(Sport sport) throws Exception
	{
		String key = "Standings_" + SportUtl.sportId(sport);
		CacheAwareValue cav = this.app.dao().getCAV(key);
		if (!CacheAwareValue.isValid(cav)
				|| cav.isExpired()
				|| cav.isOlderThan(DateUtil.dateFloor())
				)
		{
			String uri = String.format("%s/standings/%s", this.url.getNascarServiceURL(), SportUtl.sportId(sport));
			String json = Functions.httpGetStr(uri);
			
			cav = new CacheAwareValue(1000 * 60L * 60L, json);	// 60 mins
			this.app.dao().putCAV(key, cav);
		}
		
		return recvStandings(!StrUtl.isEmpty(cav.getString()), "standings", cav.getString());
	}
	
	/**
	 * Expects a top-level JSON array. JSUtl.getJSONSerializables fills out with
	 * AutoRaceDriverRanking items built from it.
	 */
	private List<AutoRaceDriverRanking> recvStandings(boolean bRspReceived, String sMethod, String sResponse) throws Exception
	{
		if (bRspReceived)
		{
			JSONArray jsonArray = new JSONArray(sResponse);
			List<AutoRaceDriverRanking> out = new ArrayList<AutoRaceDriverRanking>();
			JSUtl.getJSONSerializables(jsonArray, out, AutoRaceDriverRanking.class);
			return out;
		}
		else
		{
			throw new Exception("Trouble parsing Standings");
		}
	}

	/**
	 * Checks only validity and expiry, not dateFloor, so an entry lives its full week: 1000 * 60 *
	 * 60 * 24 * 7 = 604,800,000 ms, computed in long because of the 60L factors.
	 */
	public NascarDriver getDriverInfo(Sport sport, long driverId) throws Exception
	{
		String key = "DriverInfo_" + SportUtl.sportId(sport) + "_" + driverId;
		CacheAwareValue cav = this.app.dao().getCAV(key);
		if (!CacheAwareValue.isValid(cav)
				|| cav.isExpired()
				)
		{
			String uri = String.format("%s/driverInfo/%s/%s", this.url.getNascarServiceURL(), SportUtl.sportId(sport), driverId);
			String json = Functions.httpGetStr(uri);
			
			cav = new CacheAwareValue(1000 * 60L * 60L * 24 * 7, json);	// 7 days
			this.app.dao().putCAV(key, cav);
		}
		
		return recvNascarDriver(!StrUtl.isEmpty(cav.getString()), "driverInfo", cav.getString());
	}
	
	/**
	 * Throws on an empty body or a rejected parse, never returning null.
	 */
	private NascarDriver recvNascarDriver(boolean bRspReceived, String sMethod, String sResponse) throws Exception
	{
		if (bRspReceived)
		{
			JSONObject json = new JSONObject(sResponse);
			NascarDriver out = new NascarDriver();
			if (out.fromJSON(json))
			{
				return out;
			}
		}
		throw new Exception("Trouble parsing NascarDriver");
	}
	
}
