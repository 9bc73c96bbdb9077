/*
 * One entry from a search: a player, team or league, identified by id and described by name,
 * abbreviation and league symbols. The type comes from matching sddocname against SearchResultType
 * server names, and getSport, getAsTeam and mrestV6Upgrade branch on that type. A result can also
 * be built from a favourite team, and it converts back into a TeamMVO when it is a team.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnsupportedSportException;
import com.yahoo.kiwi.collect.Sets;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SearchResultMVO {

    /**
     * Defaults to the team server name, so objects built by the TeamMVO constructor report TEAM
     * from getType.
     */
    private String sddocname = SearchResultType.TEAM.getServerName();
    private String id;
    private String yahooIdFull;
    private String displayName;
    private String abbreviation;
    private String primaryLeague;
    private String[] leagues;

    /**
     * The leagues array is sized to the team's sport set and then filled in that set's iteration
     * order. primaryLeague comes from getSomeSport, so it need not be the first entry in leagues.
     */
    public SearchResultMVO(TeamMVO fave) throws Exception
    {
        id = fave.getCsnid();
        yahooIdFull = fave.getYahooIdFull();
        displayName = fave.getDisplayName();
        abbreviation = fave.getAbbreviation();
        primaryLeague = fave.getSomeSport().getSportacularSymbolModern();
        leagues = new String[fave.getSports().size()];
        int i = 0;
        for(Sport sport : fave.getSports())
        {
            leagues[i] = sport.getSportacularSymbolModern();
            i++;
        }
    }


    public enum SearchResultType
     {
          PLAYER("player"),
          TEAM("team"),
          LEAGUE("league"),
          UNKNOWN(null);

         private String serverName;

         private SearchResultType(String serverName){
             this.serverName = serverName;
         }

        public String getServerName() {
            return serverName;
        }
   }


    /**
     * Scans the values in declaration order and returns the first whose server name equals
     * sddocname; no match falls back to UNKNOWN.
     */
    public SearchResultType getType(){

        for(SearchResultType type : SearchResultType.values()) {

            if(StrUtl.equals(sddocname, type.getServerName()))
                return type;
        }
        return SearchResultType.UNKNOWN;
    }

    public String getId() {
        return id;
    }

    public String getYahooIdFull() {
        return yahooIdFull;
    }

    public String getName() {
        return displayName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * For a league result, the id itself holds the league symbol; otherwise primaryLeague is used.
     * An unrecognised symbol maps to Sport.UNK instead of throwing.
     */
    public Sport getSport(){

        String leagueName;
        if (this.getType() == SearchResultType.LEAGUE) {
            leagueName = id;
        }
        else {
            leagueName = primaryLeague;
        }
        return Sport.getSportFromSportacularSymbolModern(leagueName, Sport.UNK);
    }

    /**
     * Unrecognised league symbols are logged and skipped, so the set can be smaller than the
     * leagues array and is empty when leagues is null.
     */
    public Set<Sport> getSports() {
        Set<Sport> out =  new HashSet<>();
        if (leagues != null) {
            for (String league : leagues) {
                try {
                    out.add(Sport.getSportFromSportacularSymbolModern(league));
                }
                catch (UnsupportedSportException e)
                {
                    SLog.e(e, "did not recognize league %s", league);
                }
            }
        }
        return out;
     }

    /**
     * Returns the raw symbols without validating them; duplicates collapse into one entry.
     */
    public Set<String> getSportStrings() {
        Set<String> out = Sets.newHashSet();
        if (leagues != null) {
            for (String league : leagues) {
                out.add(league);
            }
        }
        return out;
    }

    /**
     * Throws UnsupportedOperationException for anything other than a team; the id is passed for
     * two of the TeamMVO arguments.
     */
    public TeamMVO getAsTeam() {
        if (getType() != SearchResultType.TEAM) {
            throw new UnsupportedOperationException();
        }
        return new TeamMVO(null, getSportStrings(), getName(), getId(), getId()  );
    }

    /**
     * The NFL check must run before primaryLeague is renamed. Renaming first would stop the symbol
     * matching, and id would keep its old value. Example: a TEAM whose primaryLeague equals the
     * NFL symbol gets id replaced by yahooIdFull, and then every NFL symbol in id, primaryLeague
     * and leagues becomes the Y_NFL symbol. A second call finds Y_NFL and leaves id unchanged.
     */
    public void mrestV6Upgrade()
    {
        if ((getType() != SearchResultType.LEAGUE && StrUtl.equals(primaryLeague, Sport.NFL.getSportacularSymbolModern())))
        {
            id = yahooIdFull;
        }
        id = replaceMrestv6NflSportName(id);
        primaryLeague = replaceMrestv6NflSportName(primaryLeague);
        if (leagues != null)
        {
            for (int i = 0; i < leagues.length; i++)
            {
                leagues[i] = replaceMrestv6NflSportName(leagues[i]);
            }
        }
    }
    private String replaceMrestv6NflSportName(String in)
    {
        return StrUtl.equals(in, Sport.NFL.getSportacularSymbolModern()) ? Sport.Y_NFL.getSportacularSymbolModern() : in;
    }


    @Override
    public String toString() {
        return "SearchResultMVO{" +
                "sddocname='" + sddocname + '\'' +
                ", id='" + id + '\'' +
                ", yahooIdFull='" + yahooIdFull + '\'' +
                ", displayName='" + displayName + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", primaryLeague='" + primaryLeague + '\'' +
                ", leagues=" + Arrays.toString(leagues) +
            '}';
    }

    /**
     * Equality uses only sddocname and id; name, leagues and other fields are ignored, and
     * hashCode combines the same two fields.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchResultMVO that = (SearchResultMVO) o;

        if (sddocname != null ? !sddocname.equals(that.sddocname) : that.sddocname != null) return false;
        return !(id != null ? !id.equals(that.id) : that.id != null);

    }

    @Override
    public int hashCode()
    {
        int result = sddocname != null ? sddocname.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }
}
