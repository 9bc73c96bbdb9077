/*
 * Fetches tennis matches and tournament schedules for a sport and date from the tennis service
 * URL, caching each raw JSON response through the app dao. Both methods follow the same flow. They
 * format the date as M-dd-yy and build a cache key from the sport and date string. They refetch
 * over HTTP when the cached value is invalid, expired or older than DateUtil.dateFloor(), then
 * parse the JSON array. An empty cached string raises an exception.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.CacheAwareValue;
import com.zaldedex.android.core.data.entity.TennisMatches;
import com.zaldedex.android.core.data.entity.TennisTournament;
import com.zaldedex.android.core.util.DateUtil;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.utilities.URLHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class TennisWebDao extends BaseWebDao
{
	private final Sportacular app = Sportacular.getInstance();
	private final URLHelper url = URLHelper.getInstance(app);

	/**
	 * Legal before DATE_FORMAT's declaration because that field is a compile-time constant.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);

	private static final String SCHEDULE_URL = "%s/events/%s/%s";
	private static final String MATCHES_URL = "%s/games/%s/%s";

	private static final String DATE_FORMAT = "M-dd-yy";

	private static final String SCHEDULE_CAV = "Events_%s_%s";// CAV = CacheAwareValue
	private static final String MATCHES_CAV = "Matches_%s_%s";

	public TennisWebDao()
	{
	}

	public List<TennisMatches> getMatches(Sport sport, Date date) throws Exception
	{
		String dateStr = dateFormatter.format(date);
		String cavKey = String.format(MATCHES_CAV, sport, dateStr);
		CacheAwareValue cav = app.dao().getCAV(cavKey);

		// Any one of the three conditions triggers a new HTTP request, whose result replaces the
		// cached value.
		if (!CacheAwareValue.isValid(cav) || cav.isExpired() || cav.isOlderThan(DateUtil.dateFloor()))
		{
			String uri = String.format(MATCHES_URL, url.getTennisServiceURL(), sport, dateStr);
			String responseStr = Functions.httpGetStr(uri);
			// cache for three minutes
			cav = new CacheAwareValue(180000L, responseStr);
			app.dao().putCAV(cavKey, cav);
		}

		// An empty response is still stored in the cache before this check, so repeated calls keep
		// throwing until that entry expires.
		if (!StrUtl.isEmpty(cav.getString()))
		{
			JSONArray json = new JSONArray(cav.getString());
			int N = json.length();
			List<TennisMatches> l = new ArrayList<TennisMatches>();
			for (int i = 0; i < N; i++)
			{
				TennisMatches obj = new TennisMatches();
				// Entries whose fromJSON returns false are dropped, so the list can be shorter
				// than the array.
				if (obj.fromJSON(json.getJSONObject(i)))
				{
					l.add(obj);
				}
			}
			return l;
		}

		throw new Exception("Trouble parsing TennisMatches from " + dateStr);
	}

	public List<TennisTournament> getSchedule(Sport sport, Date date) throws Exception
	{
		String dateStr = dateFormatter.format(date);
		String cavKey = String.format(SCHEDULE_CAV, sport, dateStr);
		CacheAwareValue cav = app.dao().getCAV(cavKey);

		// Same refresh rule as getMatches, but fresh entries are kept for a day instead of three
		// minutes.
		if (!CacheAwareValue.isValid(cav) || cav.isExpired() || cav.isOlderThan(DateUtil.dateFloor()))
		{
			String responseStr = Functions.httpGetStr(String.format(SCHEDULE_URL, url.getTennisServiceURL(), sport, dateStr));
			// cache for one day
			cav = new CacheAwareValue(86400000L, responseStr);
			app.dao().putCAV(cavKey, cav);
		}

		if (!StrUtl.isEmpty(cav.getString()))
		{
			JSONArray jsonArray = new JSONArray(cav.getString());
			List<TennisTournament> out = new ArrayList<TennisTournament>();
			// Fills out with TennisTournament objects built from the array.
			JSUtl.getJSONSerializables(jsonArray, out, TennisTournament.class);
			return out;
		}

		throw new Exception("Trouble parsing TennisTournaments");
	}
}
