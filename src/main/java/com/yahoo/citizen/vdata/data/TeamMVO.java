package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Ordering;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A team. Identity in equals and hashCode rests on csnid alone, so sets and maps treat two objects
 * with the same csnid as one team, whatever their other fields hold.
 */
public class TeamMVO extends BaseObject
{

    private Set<String> sports;
    private Long conferenceId;
    private String displayName;
    /**
     * Maps the upper-case JSON key CSNID.
     */
    @SerializedName("CSNID")
    private String csnid;
    private String yahooIdFull;
    private String abbreviation;
    private String name;
    private String primaryColor;
    private String secondaryColor;
    private String sportacularColor;
    private List<StandingsMVO> standings;
    private TeamType teamType;

    public TeamMVO()
    {
    }

    // creates a bare-bones team MVO of given CSNID and name
    public TeamMVO(String csnid, String name)
    {
        this.csnid = csnid;
        this.name = name;
    }


    public List<StandingsMVO> getStandings()
    {
        return standings;
    }

    /**
     * Returns the first standings whose sport equals the given one, or null. A null list gives
     * null. If any entry's getSport returns null, the exception is logged and the whole search
     * ends with null, even if a later entry would match.
     */
    public StandingsMVO getStandingsForSport(Sport sport)
    {
        StandingsMVO sportStandings = null;
        try
        {
            if (standings != null)
            {
                for (StandingsMVO candidate : standings)
                {
                    if (candidate.getSport().equals(sport))
                    {
                        sportStandings = candidate;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            SLog.e(e);
        }

        return sportStandings;
    }

    // creates a team object with display name, conference Id, sports and ids; the abbreviation is left empty
    public TeamMVO(Long confId, Set<String> sports, String name, String csnId, String yahooIdFull)
    {
        // The same name fills both name and displayName; colours, standings and teamType stay
        // null.
        this.conferenceId = confId;
        this.sports = sports;
        this.name = name;
        this.displayName = name;
        this.csnid = csnId;
        this.abbreviation = "";
        this.yahooIdFull = yahooIdFull;
    }

    /**
     * Converts the raw symbols on every call.
     */
    public Set<Sport> getSports()
    {
        return Sport.newSetOfSportsFromSymbols(sports);
    }

    /**
     * Which sport comes first depends on the iteration order of the returned set. The result is
     * null when the team has no sports.
     */
    public Sport getSomeSport()
    {
        Set<Sport> sports = getSports();
        Iterator<Sport> iterator = sports.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
    
    public Long getConferenceId()
    {
        return conferenceId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getCsnid()
    {
        return csnid;
    }

    public String getYahooIdFull()
    {
        return yahooIdFull;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public String getName()
    {
        return name;
    }

    public String getPrimaryColor()
    {
        return primaryColor;
    }

    public String getSecondaryColor()
    {
        return secondaryColor;
    }

    public String getSportacularColor()
    {
        return sportacularColor;
    }

    @Override
    public String toString()
    {
        return "TeamMVO [sports=" + sports + ", conferenceId=" + conferenceId + ", displayName=" + displayName + ", csnid=" + csnid + ", yahooIdFull=" +
                       yahooIdFull + ", abbreviation=" + abbreviation + ", name=" + name + ", primaryColor=" + primaryColor + ", secondaryColor=" +
                       secondaryColor + ", sportacularColor=" + sportacularColor + ", standings=" + standings + ", teamType=" + teamType + "]";
    }

    // true if any favorite team is in the game
    public static boolean isFavoriteTeamInGame(GameMVO game, Collection<TeamMVO> favoriteTeams)
    {
        // for each favorite team
        if (favoriteTeams != null)
        {
            // An exception in the loop, such as from a null game or a null team, is logged and
            // counts as no match, even if a later team would have matched.
            try
            {
                for (TeamMVO team : favoriteTeams)
                {
                    // if it's one of the teams in the game, then we have a hit
                    if (team.inGame(game.getAwayTeamCsnId(), game.getHomeTeamCsnId()))
                    {
                        return true;
                    }
                }
            }
            catch (Exception e)
            {
                SLog.e(e);
            }
        }
        // don't have favorites or not one of the favorites
        return false;
    }

    public boolean inGame(String awayTeamCsnid, String homeTeamCsnid)
    {
        boolean inGame = false;

        try
        {
            // if either the away team or the home team whose ID is stored in
            // the game MVO is this team
            // then we have a game with this team involved
            if (StrUtl.equals(csnid, awayTeamCsnid) || StrUtl.equals(csnid, homeTeamCsnid))
            {
                inGame = true;
            }
        }
        catch (Exception e)
        {
            SLog.e(e);
        }

        return inGame;
    }

    /*
     * Returns the hashCode of the given team according to its CSNID. 'Equals'
     * of two teams returns true if their CSNIDS are the same. This hash produces
     * what is expected for the sets in which a team should not exist twice
     */
    @Override
    public int hashCode()
    {
        // For example, a null csnid gives 31; otherwise the result is 31 + csnid.hashCode(), with
        // int overflow wrapping.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((csnid == null) ? 0 : csnid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The classes must match exactly, so a subclass instance never equals a TeamMVO, even with
        // the same csnid.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        TeamMVO other = (TeamMVO) obj;
        // Two teams with null csnid are equal, so id-less objects collapse to a single entry in a
        // set.
        if (csnid == null)
        {
            if (other.csnid != null)
            {
                return false;
            }
        }
        else if (!csnid.equals(other.csnid))
        {
            return false;
        }
        return true;
    }
    
    public TeamType getTeamType()
    {
        return teamType;
    }
    
    // define sorts for the UI //

    public static final Ordering<TeamMVO> SORT_TEAM_BY_NAME = new Ordering<TeamMVO>()
    {
        @Override
        public int compare(TeamMVO t1, TeamMVO t2)
        {
            // Compares case-insensitively, so names that differ only by case compare equal. A null
            // name on either team throws NullPointerException.
            return t1.name.compareToIgnoreCase(t2.name);
        }
    };

    /**
     * Maps a team to its CSN id; a null input throws.
     */
    public static final Function<TeamMVO, String> TO_CsnId = new Function<TeamMVO, String>()
    {
        @Override
        public String apply(TeamMVO input)
        {
            return input.getCsnid();
        }
    };

    /**
     * Maps a team to its full yahoo id; a null input throws.
     */
    public static final Function<TeamMVO, String> TO_YahooIdFull = new Function<TeamMVO, String>()
    {
        @Override
        public String apply(TeamMVO input)
        {
            return input.getYahooIdFull();
        }
    };

}
