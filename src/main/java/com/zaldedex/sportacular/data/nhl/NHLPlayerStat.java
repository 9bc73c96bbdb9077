/*
 * Holds one hockey player's stat line, for a skater or a goaltender and for a single game or a
 * longer record. fromJSON reads the player type from "@type", reads the record type from "@record"
 * only if the constructor got none, then copies each stat as text; toJSON writes the same keys
 * back. getValues and getValuesSecondary pick one of four column layouts from these two types.
 * getPoints and getSavePercent derive numbers from the stored text.
 */
package com.zaldedex.sportacular.data.nhl;

import com.zaldedex.android.core.data.entity.StatsRecordType;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.data.HasSecondaryStats;
import com.zaldedex.sportacular.data.PlayerStat;

import org.json.JSONObject;

/**
 * Base class for the NHL player stats & goaltending stats.
 */
public class NHLPlayerStat extends PlayerStat implements HasSecondaryStats
{
    private StatsRecordType recordType;
    /**
     * Null until fromJSON runs. While it is null, getValues and getValuesSecondary take the
     * goaltender branches and isGoalie returns false.
     */
    private NHLPlayerType playerType;

    /**
     * Stats are kept as the raw strings from the JSON, with "" as the fromJSON default, so display
     * code shows them unchanged.
     */
    private String games;

    private String goals;
    private String assists;
    private String plusMinus;
    private String shots;  // HockeyPlayerStat
    private String shotsAgainst; // HockeyGoaltendingStat
    private String penaltyMinutes;
    /**
     * The only stat stored as an int; it defaults to 0 and getTimeOnIce turns it into display
     * text.
     */
    private int playTime;
    private String penaltyNumber;
    private String powerPlayMinutes;
    private String shortMinutes;
    private String faceoffsWon;
    private String faceoffsLost;
    private String powerPlayGoals;
    private String powerPlayAssists;
    private String shortGoals;
    private String shortAssists;
    private String goalsAllowed; // HockeyGoaltendingStat
    private String saves; // HockeyGoaltendingStat
    private String wins; // HockeyGoaltendingStat
    private String losses; // HockeyGoaltendingStat
    private String shutOuts; // HockeyGoaltendingStat
    private String goalsAgainstAvg; // HockeyGoaltendingStat

    public enum NHLPlayerType
    {
        HockeyPlayerStats, HockeyGoaltendingStats
    }
    
    public NHLPlayerStat(final StatsRecordType recordType)
    {
        super();
        this.recordType = recordType;
    }


    @Override
    public boolean fromJSON(JSONObject inObj)
    {
        boolean ret = true;

        try
        {
            // The base class reads its own fields first, and any exception it throws lands in the
            // catch below.
            super.fromJSON(inObj);
            
            // The default passed for "@type" is HockeyPlayerStats, the skater type.
            playerType = JSUtl.getEnum(inObj, "@type", NHLPlayerType.class, NHLPlayerType.HockeyPlayerStats);
            // A record type given to the constructor wins over the JSON, so a HockeyPlayerStat
            // keeps game whatever "@record" says.
            recordType = recordType == null ? JSUtl.getEnum(inObj, "@record", StatsRecordType.class, StatsRecordType.game) : recordType;

            goals = JSUtl.getString(inObj, "Goals", "");
            assists = JSUtl.getString(inObj, "Assists", "");
            plusMinus = JSUtl.getString(inObj, "PlusMinus", "");
            shots = JSUtl.getString(inObj, "ShotsOnGoal", "");
            penaltyMinutes = JSUtl.getString(inObj, "PenaltyMinutes", "");
            playTime = JSUtl.getInt(inObj, "PlayTime", 0);
            penaltyNumber = JSUtl.getString(inObj, "Penalties", "");
            powerPlayMinutes = JSUtl.getString(inObj, "PowerPlayTime", "");
            shortMinutes = JSUtl.getString(inObj, "ShortHandedTime", "");
            faceoffsWon = JSUtl.getString(inObj, "FaceoffsWon", "");
            faceoffsLost = JSUtl.getString(inObj, "FaceoffsLost", "");
            games = JSUtl.getString(inObj, "Games", "");
            powerPlayGoals = JSUtl.getString(inObj, "PowerPlayGoals", "");
            powerPlayAssists = JSUtl.getString(inObj, "PowerPlayAssists", "");
            shortGoals = JSUtl.getString(inObj, "ShortHandedGoals", "");
            shortAssists = JSUtl.getString(inObj, "ShortHandedAssists", "");
            shotsAgainst = JSUtl.getString(inObj, "ShotsAgainst", "");
            // The JSON key GoalsAgainst is stored in goalsAllowed, and toJSON writes it back under
            // that same key.
            goalsAllowed = JSUtl.getString(inObj, "GoalsAgainst", "");
            saves = JSUtl.getString(inObj, "Saves", "");
            wins = JSUtl.getString(inObj, "Wins", "");
            losses = JSUtl.getString(inObj, "Losses", "");
            shutOuts = JSUtl.getString(inObj, "Shutouts", "");
            goalsAgainstAvg = JSUtl.getString(inObj, "GoalsAgainstAvg", "");

        }
        catch (Exception e)
        {
           // Parsing stops at the failing field. Earlier fields keep their new values, and false
           // is returned.
           ret = false;
           log().error("Unable to convert NHLPlayerStat");
        }
        return ret;
    }


    @Override
    public JSONObject toJSON()
    {
        // Starts from the base class's JSON and adds these keys to it.
        final JSONObject ret = super.toJSON();
        try
        {
            // If playerType is still null because fromJSON never ran, this call throws; the catch
            // logs it, and the object is returned without any of the keys below.
            ret.put("@type", playerType.name());
            ret.put("@record", recordType.name());
            ret.put("Goals", goals);
            ret.put("Assists", assists);
            ret.put("PlusMinus", plusMinus);
            ret.put("ShotsOnGoal", shots);
            ret.put("PenaltyMinutes", penaltyMinutes);
            ret.put("PlayTime", playTime);
            ret.put("Penalties", penaltyNumber);
            ret.put("PowerPlayTime", powerPlayMinutes);
            ret.put("ShortHandedTime", shortMinutes);
            ret.put("FaceoffsWon", faceoffsWon);
            ret.put("FaceoffsLost", faceoffsLost);
            ret.put("Games", games);
            ret.put("PowerPlayGoals", powerPlayGoals);
            ret.put("PowerPlayAssists", powerPlayAssists);
            ret.put("ShortHandedGoals", shortGoals);
            ret.put("ShortHandedAssists", shortAssists);
            ret.put("ShotsAgainst", shotsAgainst);
            ret.put("GoalsAgainst", goalsAllowed);
            ret.put("Saves", saves);
            ret.put("Wins", wins);
            ret.put("Losses", losses);
            ret.put("Shutouts", shutOuts);
            ret.put("GoalsAgainstAvg", goalsAgainstAvg);
            
        }
        catch (Exception e)
        {
            log().error("Unable to serialize NHLPlayerStat");
        }
        return ret;
    }

    @Override
    public String[] getValues()
    {
        // Any record type other than game, null included, takes the longer-record layout. Any
        // player type other than HockeyPlayerStats, null included, takes the goaltender layout.
        // For example, a goalie with record type game gets six columns, starting with shots
        // against and ending with penalty minutes.
        return (NHLPlayerType.HockeyPlayerStats == playerType)
               ? ((StatsRecordType.game == recordType)
                  ? new String[] {goals, assists, plusMinus, shots, penaltyNumber}
                  : new String[] {games, goals, assists, getPoints(), plusMinus, shots}
                 )
               : ((StatsRecordType.game == recordType)
                  ? new String[] {shotsAgainst, goalsAllowed, saves, getSavePercent(), getTimeOnIce(), penaltyMinutes}
                  : new String[] {games, wins, losses, shutOuts, goalsAgainstAvg}
                 )
               ;
    }

    @Override
    public String[] getValuesSecondary()
    {
        // Goaltenders have no secondary columns for a single game, so that case returns an empty
        // array rather than null.
        return (NHLPlayerType.HockeyPlayerStats == playerType)
               ? ((StatsRecordType.game == recordType)
                  ? new String[] {penaltyMinutes, getTimeOnIce(), powerPlayMinutes, shortMinutes, faceoffsWon, faceoffsLost}
                  : new String[] {penaltyMinutes, getTimeOnIce(), powerPlayGoals, powerPlayAssists, shortGoals, shortAssists}
                 )
               : ((StatsRecordType.game == recordType)
                  ? new String[] {}
                  : new String[] {shotsAgainst, goalsAllowed, saves, getSavePercent(), penaltyMinutes}
                 )
               ;
    }
    
    public NHLPlayerType getPlayerType() {
        return this.playerType;
    }
    
    public StatsRecordType getRecordType() {
        return this.recordType;
    }

    public String getGoals() {
        return goals;
    }

    public String getAssists() {
        return assists;
    }
    
    /**
     * Both strings must parse as integers: "2" and "3" give "5". Empty, null or non-numeric text
     * gives "" instead of an exception.
     */
    public String getPoints() {
        try {
            return String.valueOf(Integer.valueOf(this.goals) + Integer.valueOf(this.assists));
        } catch (NumberFormatException e) {
            return "";
        }
    }
    
    public String getPlusMinus() {
        return plusMinus;
    }
    
    public String getShots() {
        return shots;
    }

    public String getPenaltyMinutes() {
        return penaltyMinutes;
    }

    public String getTimeOnIce() {
        // Converts the int playTime to text through Functions.timeRemainingString.
        return Functions.timeRemainingString(playTime);
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getPenaltyNumber() {
        return penaltyNumber;
    }

    public String getPowerPlayMinutes() {
        return powerPlayMinutes;
    }

    public String getShortMinutes() {
        return shortMinutes;
    }

    public String getFaceoffsWon() {
        return faceoffsWon;
    }

    public String getFaceoffsLost() {
        return faceoffsLost;
    }

    public String getGames() {
        return games;
    }

    public String getPowerPlayGoals() {
        return powerPlayGoals;
    }

    public String getPowerPlayAssists() {
        return powerPlayAssists;
    }

    public String getShortGoals() {
        return shortGoals;
    }

    public String getShortAssists() {
        return shortAssists;
    }

    public String getShotsAgainst() {
        return shotsAgainst;
    }

    public String getGoalsAllowed() {
        return goalsAllowed;
    }

    public String getSaves() {
        return saves;
    }

    public String getSavePercent() {
        try {
            // For example, saves "28" and shotsAgainst "30" give 28/30 = 0.9333, shown as "0.933".
            // Zero shots returns "" so no NaN or infinite ratio is shown, and text that fails to
            // parse as a number also gives "". String.format uses the default locale, so the
            // decimal separator can be a comma.
            final float against = Float.valueOf(shotsAgainst);
            return (against == 0) ? "" : String.format("%.3f", Float.valueOf(saves)/against);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public String getWins() {
        return wins;
    }

    public String getLosses() {
        return losses;
    }

    public String getShutOuts() {
        return shutOuts;
    }

    public String getGoalsAgainstAvg() {
        return goalsAgainstAvg;
    }

    @Override
    public String toString()
    {
        // Adds nothing to the base class's text.
        return super.toString();
    }

    public boolean isGoalie() {
        // True only when "@type" was read as HockeyGoaltendingStats; the object's Java class plays
        // no part.
        return (playerType == NHLPlayerType.HockeyGoaltendingStats);
    }
}
