/*
 * Carries one batter's lineup entry (batting order, position, name, hits over at-bats, runs, RBIs
 * and batting average) and supplies the table columns used to show it. The fields have getters but
 * no setters; the Gson @SerializedName annotation on rbis maps the JSON key "RBIs" to that field.
 * The static getStatDefs builds five StatDefs on first use, wraps them in aligned StatHeaderDefs,
 * and caches the list for every caller.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.google.gson.annotations.SerializedName;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseballLineupPlayer extends BaseObject implements BasicPlayerInfo {

    /**
     * Set once initializeStatDefs has run, so initialize does not recreate the definitions.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * These stay null until initializeStatDefs fills them; getStatDefs triggers that before
     * reading them.
     */
    private static StatDef<BaseballLineupPlayer> STAT_DEF_NameStat = null;
    private static StatDef<BaseballLineupPlayer> STAT_DEF_HitsAtBatStat = null;
    private static StatDef<BaseballLineupPlayer> STAT_DEF_RunsStat = null;
    private static StatDef<BaseballLineupPlayer> STAT_DEF_RunsBattedInStat = null;
    private static StatDef<BaseballLineupPlayer> STAT_DEF_BattingAverageStat = null;

    /**
     * Built on the first getStatDefs call and reused afterward.
     */
    private static List<StatHeaderDef<BaseballLineupPlayer>> STAT_DEFS = null;

    /**
     * Returned by getPlayerCsnId; toString labels it playerId.
     */
    private String playerCsnid;
    private int battingOrder;
    private String firstName;
    private String lastName;
    private String position;
    // hits / at-bats, e.g. "1-3"
    private String stat;
    private String runs;
    
    /**
     * Gson reads the JSON key "RBIs" into this field; without the annotation it would look for the
     * key "rbis".
     */
    @SerializedName("RBIs") 
    private String rbis;
    /**
     * Unlike the other stats this is a float; getAverageFormatted turns it into text for the
     * average column.
     */
    private float average;

    @Override
    public String getPlayerCsnId() {
        return playerCsnid;
    }

    @Override
    public String getPlayerName() {
        // Always returns null; the name column uses first and last name instead.
        return null;
    }

    public int getBattingOrder() {
        return battingOrder;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public String getPosition() {
        return position;
    }

    public String getHitsAtBat() {
        return stat;
    }

    public String getRuns() {
        return runs;
    }

    public String getRbis() {
        return rbis;
    }

    public float getAverage() {
        return average;
    }

    public String getAverageFormatted() {
        // Formats the float average through StrUtl with a precision argument of 3.
        return StrUtl.getNumberStringWithPrecision(average, 3, false);
    }

    @Override
    public String toString() {
        return "BaseballLineupPlayer [playerId=" + playerCsnid + ", battingOrder=" + battingOrder + ", firstName="
                + firstName + ", lastName=" + lastName + ", position=" + position + ", stat=" + stat + ", runs=" + runs
                + ", rbis=" + rbis + ", average=" + average + "]";
    }

    /**
     * Creates five column definitions. The runs, RBI and average columns pass a fourth argument to
     * StatDef ("0", "0" and "-"); the name and hits-at-bats columns use the three-argument form.
     */
    private static void initializeStatDefs() {
        STAT_DEF_NameStat = new StatDef<BaseballLineupPlayer>(R.string.name, R.string.player_name, new Function<BaseballLineupPlayer, String> () {
            @Override
            public String apply(BaseballLineupPlayer in) {
                // Prefixes the position to the name. For example, position "SS" gives "SS "
                // followed by the getFLastName result; a null position prints as "null".
                return String.format("%s %s", in.getPosition(), StrUtl.getFLastName(in.getFirstName(), in.getLastName())); 
            }            
        });
        STAT_DEF_HitsAtBatStat = new StatDef<BaseballLineupPlayer>(R.string.hit_at_bats_abbrev, R.string.hit_at_bats, new Function<BaseballLineupPlayer, String> () {
            @Override
            public String apply(BaseballLineupPlayer in) {
                // Returns the combined hits/at-bats string, such as "1-3", unchanged.
                return in.getHitsAtBat();
            }            
        });
        STAT_DEF_RunsStat = new StatDef<BaseballLineupPlayer>(R.string.runs_abbrev, R.string.runs, new Function<BaseballLineupPlayer, String> () {
            @Override
            public String apply(BaseballLineupPlayer in) {
                return in.getRuns();
            }            
        }, "0");
        STAT_DEF_RunsBattedInStat = new StatDef<BaseballLineupPlayer>(R.string.rbi_abbrev, R.string.rbi, new Function<BaseballLineupPlayer, String> () {
            @Override
            public String apply(BaseballLineupPlayer in) {
                return in.getRbis();
            }            
        }, "0");
        STAT_DEF_BattingAverageStat = new StatDef<BaseballLineupPlayer>(R.string.avg_abbrev, R.string.batting_avg, new Function<BaseballLineupPlayer, String> () {
            @Override
            public String apply(BaseballLineupPlayer in) {
                // Uses the formatted string rather than the raw float, so the cell shows the
                // precision requested from StrUtl.
                return in.getAverageFormatted();
            }            
        }, "-");
    }

    /**
     * Calls initializeStatDefs only while the flag is false and then sets it, so the definitions
     * are built once.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeStatDefs();
            initialized.set(true);
        }
    }

    /**
     * Calls initialize so the five StatDef fields are set before the list is built. The columns
     * are name aligned left, then hits/at-bats, runs, RBI and average aligned right.
     */
    public static List<StatHeaderDef<BaseballLineupPlayer>> getStatDefs() {
        initialize();
        if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(
                    new StatHeaderDef<BaseballLineupPlayer>(StatHeaderDef.Alignment.LEFT, STAT_DEF_NameStat),
                    new StatHeaderDef<BaseballLineupPlayer>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_HitsAtBatStat),
                    new StatHeaderDef<BaseballLineupPlayer>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_RunsStat),
                    new StatHeaderDef<BaseballLineupPlayer>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_RunsBattedInStat),
                    new StatHeaderDef<BaseballLineupPlayer>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_BattingAverageStat)                        
                    );
        }
        // The same list object is returned on every call.
        return STAT_DEFS;
    }

}
