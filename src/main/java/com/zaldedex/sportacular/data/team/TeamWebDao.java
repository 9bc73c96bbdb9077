/*
 * Fetches team data from the web service: a team by its CSN id, a team's record, its latest and
 * next games, and its schedule by month or by week. Each call builds a SportacularWSC request for
 * one service method, sends it inline and turns the text response into entities. The response is
 * either parsed from XML into JSON with X2JParser or handed to WebDao. Only one instance may
 * exist: the constructor registers it as the static self that getInstance returns, and a second
 * construction throws.
 */
package com.zaldedex.sportacular.data.team;

import android.util.Xml;

import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.data.entity.ImmediateGames;
import com.zaldedex.android.core.data.entity.SportTeamKey;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.data.entity.TeamRecord;
import com.zaldedex.android.core.data.parser.X2JParser;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.WebDao;
import com.zaldedex.sportacular.utilities.SportacularWSC;
import com.zaldedex.sportacular.utilities.URLHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamWebDao extends BaseWebDao
{
    private static TeamWebDao self;

    public static TeamWebDao getInstance()
    {
        return self;
    }

    private final Sportacular app;

    public TeamWebDao(Sportacular sportacular)
    {
        // Once self is set, construction is refused, so the instance getInstance hands out is
        // never replaced.
        if (self != null) {
            throw new IllegalStateException("Only one TeamWebDao allowed!");
        }
        self = this;
        this.app = sportacular;
    }

    /**
     * Similar to {@link TeamWebDao#getTeamByCsnId(long)}, but hands you {@link Team} configured with the specified sportId.
     */
    public Team getTeamByCsnId(final long teamCsnId, final long sportId) throws Exception
    {

        // A null from the lookup is passed through; otherwise the fetched team has its sport
        // replaced by sportId before it is returned.
        final Team out = getTeamByCsnId(teamCsnId);
        if (out == null) {
            return null;
        } else {
            out.overrideSport(sportId);
            return out;
        }
    }

    public Team getTeamByCsnId(final long teamCsnId) throws Exception
    {

        final String meth = "getTeamForCSNID";
        final SportacularWSC wsc = new SportacularWSC(this.app, meth);
        wsc.putParam("searchCSNID", teamCsnId);
        // 30 days is 2,592,000 seconds, which fits in an int. Multiplying by 1000L makes the
        // product a long, since 2,592,000,000 ms exceeds Integer.MAX_VALUE.
        final long secondsInAMonth = 60 * 60 * 24 * 30;
        final String response = wsc.sendRequestInline(secondsInAMonth * 1000L, null);
        if (!StrUtl.isEmpty(response)) {
            final X2JParser parser = new X2JParser();
            // The response is XML; the parser turns it into JSON, and the Team object is taken
            // from under the ArrayOfTeam root.
            Xml.parse(response, parser);
            final JSONObject teamJson = JSUtl.getSLOb(JSUtl.getSLOb(parser.getData(), "ArrayOfTeam"), "Team");
            final Team team = new Team();
            // Null is returned for an empty response or when fromJSON cannot build a Team from the
            // JSON.
            if (team.fromJSON(teamJson)) {
                return team;
            }
        }
        return null;
    }

    public TeamRecord getTeamRecord(final Team team) throws Exception
    {
        // Unlike the CSN lookup, this request keys on the team's sport id and team id.
        SportacularWSC wsc = new SportacularWSC(this.app, GETTEAMRECORD_METHOD);
        wsc.putParam("sport", team.getSportId());
        wsc.putParam("teamID", team.getTeamId());
        final long anHour = 60 * 60 * 1000;
        String response = wsc.sendRequestInline(anHour, null);
        if (!StrUtl.isEmpty(response)) {
            final X2JParser parser = new X2JParser();
            Xml.parse(response, parser);
            final JSONObject record = JSUtl.getSLOb(parser.getData(), "TeamRecordLite");
            // The record is bound to the team passed in, then filled from the TeamRecordLite
            // object; the result is null when the response is empty or fromJSON fails.
            final TeamRecord teamRecord = new TeamRecord(team);
            if (teamRecord.fromJSON(record)) {
                return teamRecord;
            }
        }
        return null;
    }

    /** Returns the most recent and next game for the specified team. */
    public ImmediateGames getMostRecentAndNextGame(final Team team) throws Exception
    {
        // The key takes the Sport value rather than getSportId.
        final SportTeamKey key = new SportTeamKey(team.getSport(), team.getTeamId());
        return new ImmediateGames(WebDao.sendGetMostRecentAndNextGame(app, key));
    }
    
    /**
     * Returns the team's schedule for the given month and year.
     */
    public List<Game> getTeamScheduleByMonth(final Team team, final int month, final int year) throws Exception
    {
        // A null team yields an empty list rather than null, and so does an empty response.
        List<Game> out = new ArrayList<Game>();
        if (null != team)
        {
            final String TEAMSCHEDULEBYMONTH_METHOD = "GetTeamScheduleByMonth";
            // Unlike the record and CSN calls, this one passes the web service base URL explicitly
            // and uses the shared Sportacular instance instead of app.
            final String url = URLHelper.getInstance(Sportacular.getInstance()).getWebServiceBaseURL();
            final SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), url, TEAMSCHEDULEBYMONTH_METHOD);
            wsc.putParam("sport", team.getSportId());
            wsc.putParam("teamID", team.getTeamId());
            wsc.putParam("month", month);
            wsc.putParam("year", year);
            final String responseStr = wsc.sendRequestInline(15000, null);
            if (!StrUtl.isEmpty(responseStr))
            {
                // WebDao is given true for validity because emptiness was already checked here,
                // along with a null games name.
                final String gamesJSName = null;
                final List<Game> in = WebDao.recvScheduleRequest(true, gamesJSName, responseStr);
                out.addAll(in);
            }
        }
        return out;
    }
    
    /**
     * Returns the team's schedule by weeks.
     */
    public List<Game> getTeamScheduleByWeek(final Team team) throws Exception
    {
        // Follows the same flow as the monthly schedule, without the month and year parameters: a
        // null team or an empty response gives an empty list.
        List<Game> out = new ArrayList<Game>();
        if (null != team)
        {
            final String TEAMSCHEDULEWEEKS_METHOD = "GetTeamScheduleWeeks";
            final String url = URLHelper.getInstance(Sportacular.getInstance()).getWebServiceBaseURL();
            final SportacularWSC wsc = new SportacularWSC(Sportacular.getInstance(), url, TEAMSCHEDULEWEEKS_METHOD);
            wsc.putParam("sport", team.getSportId());
            wsc.putParam("teamID", team.getTeamId());
            final String responseStr = wsc.sendRequestInline(15000, null);
            if (!StrUtl.isEmpty(responseStr))
            {
                final String gamesJSName = null;
                final List<Game> in = WebDao.recvScheduleRequest(true, gamesJSName, responseStr);
                out.addAll(in);
            }
        }
        return out;
    }

    private static final String GETTEAMFORCSNID_METHOD = "getTeamForCSNID";
    private static final String GETTEAMRECORD_METHOD = "GetTeamRecord";
}
