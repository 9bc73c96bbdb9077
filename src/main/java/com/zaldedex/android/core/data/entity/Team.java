/*
 * Represents one team in one sport, read from and written to JSON objects whose keys all begin
 * with '@'. fromJSON resolves the Sport from the numeric sport id through CoreSportUtl and
 * succeeds only for a non-zero team id; overrideSport later replaces both values together. Team
 * identity is the sport plus the per-sport team id, as used by isSameTeam, inGame and
 * getSportTeamKey. The CSN id is used by the comma-delimiting delegate and the id comparator. The
 * static helper reports whether any favourite team plays in a given game.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.CoreSportUtl;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Business entity class to represent a team in a single sport
 */
public class Team extends BaseObject implements JSONSerializable
{
    /**
     * maps a team to its CSN id for delimited strings
     */
    public static final StrUtl.DelimDelegate TEAMS_BY_COMMA = new StrUtl.DelimDelegate()
    {
        @Override
        public String process(Object in)
        {
            // Every element handed to the delegate must be a Team, since anything else fails the
            // cast.
            return String.valueOf(((Team) in).getCsnId());
        }
    };
    public static final Comparator<Team> SORT_TEAM_BY_NAME = new Comparator<Team>()
    {
        @Override
        public int compare(Team t1, Team t2)
        {
            // Names are compared ignoring case, and a team with a null name makes the comparison
            // throw.
            return t1.name.compareToIgnoreCase(t2.name);
        }
    };
    public static final Comparator<Team> SORT_TEAM_BY_ID = new Comparator<Team>()
    {
        @Override
        public int compare(Team team1, Team team2)
        {
            return (int) (team1.getCsnId() - team2.getCsnId());
        }
    };

    /**
     * sportId and sport describe the same sport. fromJSON and overrideSport set both of them,
     * while setSport changes only sport.
     */
    private long sportId;

    private long teamId;

    private long csnId;

    private boolean inGroup;

    private String displayName;

    private String abbrev;

    private String name;

    private Sport sport;

    /**
     * Null when no conference is known, that is, when the key is absent or holds 0.
     */
    private Long confId = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean fromJSON(JSONObject json)
    {
        boolean hasValues = false;

        try
        {
            teamId = JSUtl.getLong(json, "@TeamID", 0l);
            sportId = JSUtl.getLong(json, "@SportID", 0l);
            // Resolved right after sportId is read. If this throws, the remaining fields keep
            // their previous values and fromJSON returns false.
            sport = CoreSportUtl.config(sportId).getSport();
            csnId = JSUtl.getLong(json, "@CSNID", 0l);
            inGroup = JSUtl.getBoolean(json, "@InGroup", false);
            displayName = JSUtl.getString(json, "@DisplayName", null);
            abbrev = JSUtl.getString(json, "@Abbreviation", null);
            name = JSUtl.getString(json, "@Name", null);
            confId = JSUtl.getLong(json, "@ConferenceID", null);
            
            // a conference id of 0 means no conference
            if (confId != null && confId == 0)
            {
                confId = null;
            }
            
            // A team id of 0, which is the default for a missing key, means nothing usable was
            // read.
            hasValues = teamId != 0;
        }
        catch (Exception e)
        {
            log().error(e);
        }

        return hasValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJSON()
    {
        JSONObject json = null;

        try
        {
            json = new JSONObject();
            JSUtl.putLong(json, "@SportID", sportId);
            JSUtl.putLong(json, "@TeamID", teamId);
            JSUtl.putLong(json, "@CSNID", csnId);
            JSUtl.putBoolean(json, "@InGroup", inGroup);
            JSUtl.putString(json, "@DisplayName", displayName);
            JSUtl.putString(json, "@Abbreviation", abbrev);
            JSUtl.putString(json, "@Name", name);
            JSUtl.putLong(json, "@ConferenceID", confId);
        }
        catch (Exception e)
        {
            log().error(e);
            json = new JSONObject();
        }

        return json;
    }

    public boolean inGame(long sportId, long awayTeamId, long homeTeamId)
    {
        boolean result = false;

        try
        {
            // Both the sport and one side of the game must match. For example, team 12 in sport 3
            // is in game (3, 12, 40) but not in (5, 12, 40), because team ids are compared only
            // within a sport.
            if (this.sportId == sportId)
            {
                if (teamId == awayTeamId || teamId == homeTeamId) // yes, it's the same game
                {
                    result = true;
                }
            }
        }
        catch (Exception e)
        {
            log().error(e);
            result = false;
        }

        return result;
    }

    /**
     * Returns true if the two are really the same team
     * @param team
     * @return true if same team
     */
    public boolean isSameTeam(Team team)
    {
        boolean isSameTeam = false;
        if (team != null)
        {
            try
            {
                // Sport is compared with == rather than equals, and the CSN id is not consulted.
                isSameTeam = (this.sport == team.sport && this.teamId == team.teamId);
            }
            catch (Exception e)
            {
                log().error(e);
            }
        }

        return isSameTeam;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        String s;
        try
        {
            s = toJSON().toString();
        }
        catch (Exception e)
        {
            BaseLogger.error(Team.class, e);
            s = "";
        }
        return s;
    }

    public SportTeamKey getSportTeamKey()
    {
        // The primitive team id is boxed into the key's Long field.
        return new SportTeamKey(getSport(), getTeamId());
    }

    public long getSportId()
    {
        return sportId;
    }

    public long getTeamId()
    {
        return teamId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * @return unique team id across all sports
     */
    public long getCsnId()
    {
        return csnId;
    }

    public boolean isInGroup()
    {
        return inGroup;
    }

    public String getAbbrev()
    {
        return abbrev;
    }

    public String getName()
    {
        return name;
    }

    public Sport getSport()
    {
        return sport;
    }

    public void setSport(Sport sport)
    {
        this.sport = sport;
    }

    public Long getConfId()
    {
        return confId;
    }
    
    public static boolean isFavoriteTeamInGame(final Game game, final Collection<Team> favTeams)
    {
        try
        {
            // Returns true on the first favourite found. An empty collection gives false, and a
            // null game or a null collection is logged and also gives false.
            for (final Team team : favTeams)
            {
                if (team.inGame(game.getSportId(), game.getAwayTeamId(), game.getHomeTeamId()))
                {
                    return true;
                }
            }
        }
        catch (final Exception e)
        {
            BaseLogger.error(Team.class, e);
        }

        return false;
    }

    /**
     * replaces the sport and sport id read from the JSON
     * 
     * @param newSportId
     */
    public void overrideSport(final long newSportId)
    {
        // The sport is resolved before the id is stored, so if config throws, the team keeps its
        // old sport and id.
        sport = CoreSportUtl.config(newSportId).getSport();
        sportId = newSportId;
    }
}
