/*
 * Carries one pitcher's lineup line (name, innings pitched, hits, earned runs, walks and
 * strikeouts, all held as strings) and supplies the table columns used to show it. On first use,
 * the static getStatDefs builds one StatDef per column, each with a Function that reads a cell
 * value from a pitcher. It wraps each StatDef in a StatHeaderDef with an alignment and caches the
 * resulting list in a static field shared by every instance. Each column's function maps a pitcher
 * to its cell text, so the same list serves every pitcher row.
 */
package com.yahoo.citizen.vdata.data.mlb;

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

public class BaseballLineupPitcher extends BaseObject implements BasicPlayerInfo {

    /**
     * Set after initializeStatDefs has run once, so later calls of initialize skip rebuilding the
     * column definitions.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();
    
    /**
     * These column definitions stay null until initializeStatDefs fills them; getStatDefs triggers
     * that before reading them.
     */
    private static StatDef<BaseballLineupPitcher> FUNCTION_NameStat = null;
    private static StatDef<BaseballLineupPitcher> FUNCTION_InningsPitchedStat = null;
    private static StatDef<BaseballLineupPitcher> FUNCTION_HitsStat = null;
    private static StatDef<BaseballLineupPitcher> FUNCTION_EarnedRunsStat = null;
    private static StatDef<BaseballLineupPitcher> FUNCTION_WalksStat = null;
    private static StatDef<BaseballLineupPitcher> FUNCTION_StrikeOutsStat = null;

    /**
     * Cached column list, built once by getStatDefs and then returned as the same object on every
     * call.
     */
    private static List<StatHeaderDef<BaseballLineupPitcher>> STAT_DEFS = null;

    private String playerCsnId;
    private String firstName;
    private String lastName;
    /**
     * Stat values are strings, and the column functions return them unchanged, so no number
     * parsing or formatting happens in this class.
     */
    private String inningsPitched;
    private String hits;
    private String earnedRuns;
    private String walks;
    private String strikeouts;

    @Override
    public String getPlayerCsnId() {
        return playerCsnId;
    }

    @Override
    public String getPlayerName() {
        // Always returns null; the name column builds its text from getFirstName and getLastName
        // instead.
        return null;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getInningsPitched() {
        return inningsPitched;
    }

    public void setInningsPitched(String inningsPitched) {
        this.inningsPitched = inningsPitched;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getEarnedRuns() {
        return earnedRuns;
    }

    public void setEarnedRuns(String earnedRuns) {
        this.earnedRuns = earnedRuns;
    }

    public String getWalks() {
        return walks;
    }

    public void setWalks(String walks) {
        this.walks = walks;
    }

    public String getStrikeOuts() {
        return strikeouts;
    }

    public void setStrikeOuts(String strikeOuts) {
        this.strikeouts = strikeOuts;
    }

    @Override
    public String toString() {
        return "BaseballLineupPitcher [playerCsnId=" + playerCsnId + ", firstName=" + firstName + ", lastName="
                + lastName + ", inningsPitched=" + inningsPitched + ", hits=" + hits + ", earnedRuns=" + earnedRuns
                + ", walks=" + walks + ", strikeOuts=" + strikeouts + "]";
    }

    /**
     * Creates the six column definitions. Each StatDef gets an abbreviated string resource, a full
     * string resource and a Function that pulls one value from a pitcher. This must run before
     * getStatDefs builds its list, or the list would hold null entries.
     */
    private static void initializeStatDefs() {
        FUNCTION_NameStat = new StatDef<BaseballLineupPitcher>(R.string.name, R.string.player_name, new Function<BaseballLineupPitcher, String>() {
            @Override
            public String apply(BaseballLineupPitcher in) {
                // Builds the name cell from first and last name through StrUtl.getFLastName, since
                // getPlayerName returns null.
                return StrUtl.getFLastName(in.getFirstName(), in.getLastName());
            }               
        });
        
        FUNCTION_InningsPitchedStat = new StatDef<BaseballLineupPitcher>(R.string.ip_abbrev, R.string.ip, new Function<BaseballLineupPitcher, String>() {
            @Override
            public String apply(BaseballLineupPitcher in) {
                // This and the following column functions return the pitcher's string fields as
                // they are; a null field reaches the cell as null.
                return in.getInningsPitched();
            }               
        });

        FUNCTION_HitsStat = new StatDef<BaseballLineupPitcher>(R.string.hits_abbrev, R.string.hits, new Function<BaseballLineupPitcher, String>() {
            @Override
            public String apply(BaseballLineupPitcher in) {
                return in.getHits();
            }               
        });

        FUNCTION_EarnedRunsStat = new StatDef<BaseballLineupPitcher>(R.string.earned_runs_abbrev, R.string.earned_runs, new Function<BaseballLineupPitcher, String>() {
            @Override
            public String apply(BaseballLineupPitcher in) {
                return in.getEarnedRuns();
            }               
        });

        FUNCTION_WalksStat = new StatDef<BaseballLineupPitcher>(R.string.walks_abbrev, R.string.walks, new Function<BaseballLineupPitcher, String>() {
            @Override
            public String apply(BaseballLineupPitcher in) {
                return in.getWalks();
            }               
        });

        FUNCTION_StrikeOutsStat = new StatDef<BaseballLineupPitcher>(R.string.strikeouts_abbrev, R.string.strikeouts, new Function<BaseballLineupPitcher, String>() {
            @Override
            public String apply(BaseballLineupPitcher in) {
                return in.getStrikeOuts();
            }               
        });
    }

    /**
     * Calls initializeStatDefs only while the flag is false and then sets it, so the column
     * definitions are created once.
     */
    private static void initialize() {
        if (!initialized.get()) {
            initializeStatDefs();
            initialized.set(true);
        }
    }

    /**
     * Calls initialize first so the six StatDef fields are non-null, then builds the list if none
     * is cached. The column order is fixed: name aligned left, then innings pitched, hits, earned
     * runs, walks and strikeouts aligned right, six columns in all.
     */
    public static List<StatHeaderDef<BaseballLineupPitcher>> getStatDefs() {
        initialize();
        if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(
                    new StatHeaderDef<BaseballLineupPitcher>(StatHeaderDef.Alignment.LEFT, FUNCTION_NameStat),
                    new StatHeaderDef<BaseballLineupPitcher>(StatHeaderDef.Alignment.RIGHT, FUNCTION_InningsPitchedStat),
                    new StatHeaderDef<BaseballLineupPitcher>(StatHeaderDef.Alignment.RIGHT, FUNCTION_HitsStat),
                    new StatHeaderDef<BaseballLineupPitcher>(StatHeaderDef.Alignment.RIGHT, FUNCTION_EarnedRunsStat),
                    new StatHeaderDef<BaseballLineupPitcher>(StatHeaderDef.Alignment.RIGHT, FUNCTION_WalksStat),
                    new StatHeaderDef<BaseballLineupPitcher>(StatHeaderDef.Alignment.RIGHT, FUNCTION_StrikeOutsStat)
                    );
        }
        // The same list object is returned on every call.
        return STAT_DEFS;
    }
    
}
