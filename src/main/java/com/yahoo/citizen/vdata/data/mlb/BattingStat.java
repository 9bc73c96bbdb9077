/*
 * Holds one player's batting counts from a box score and defines the table columns that show them.
 * The column definitions are static and shared by all box scores. Initialize builds each StatDef
 * once behind a flag, and getStatDefs wraps the defs with their alignment, builds the list on the
 * first call and returns that same list afterwards. Each count column turns a BattingStat into
 * text with String.valueOf of a single count.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.google.gson.annotations.SerializedName;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One batting line of a player in a box score.
 */
public class BattingStat extends PlayerStat {

    /**
     * The counts are primitive, so a count missing from the data stays 0.
     */
    private int atBats;
    private int runs;
    private int hits;
    /**
     * The data names this count "RBIs", which differs from the field name, so the annotation maps
     * the key to this field.
     */
    @SerializedName("RBIs")
    private int rbis;
    private int homeruns;
    private int walks;
    private int strikeouts;
    /**
     * Read only through getStolenBases; no column in getStatDefs shows it.
     */
    private int stolenBases;

    public int getAtBats() {
        return atBats;
    }

    public int getRuns() {
        return runs;
    }

    public int getHits() {
        return hits;
    }

    public int getRBIs() {
        return rbis;
    }

    public int getHomeruns() {
        return homeruns;
    }

    public int getWalks() {
        return walks;
    }

    public int getStrikeouts() {
        return strikeouts;
    }

    public int getStolenBases() {
        return stolenBases;
    }

    @Override
    public String toString() {
        return "BattingStat [atBats=" + atBats + ", runs=" + runs + ", hits=" + hits + ", rbis=" + rbis + ", homeruns=" + homeruns + ", walks="
                + walks + ", strikeouts=" + strikeouts + ", stolenBases=" + stolenBases + ", " + super.toString() + "]";
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Built on the first call to getStatDefs from the STAT_DEF fields, so initialize must have run
     * before it is built.
     */
    private static List<StatHeaderDef<BattingStat>> STAT_DEFS = null;

    private static StatDef<BattingStat> STAT_DEF_NameStat = null;
    private static StatDef<BattingStat> STAT_DEF_AtBatsStat = null;
    private static StatDef<BattingStat> STAT_DEF_RunsStat = null;
    private static StatDef<BattingStat> STAT_DEF_HitsStat = null;
    private static StatDef<BattingStat> STAT_DEF_RbiStat = null;
    private static StatDef<BattingStat> STAT_DEF_HomerunsStat = null;
    private static StatDef<BattingStat> STAT_DEF_WalksStat = null;
    private static StatDef<BattingStat> STAT_DEF_StrikeoutsStat = null;

    /**
     * Builds the column defs only while the flag is unset, so later calls return at once and never
     * replace columns already built.
     */
    private static void initialize() {
        if (!initialized.get()) {
            // The name column is PlayerStat's name-and-position definition rather than a single
            // count.
            STAT_DEF_NameStat = new PlayerStat.NameAndPositionFunction<BattingStat>();
            // Each count column converts its int with String.valueOf, so a count of 0 shows as
            // "0", not as a blank or "-".
            STAT_DEF_AtBatsStat = new StatDef<BattingStat>(R.string.at_bats_abbrev, R.string.at_bats, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getAtBats());
                }
            });
            STAT_DEF_RunsStat = new StatDef<BattingStat>(R.string.runs_abbrev, R.string.runs, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getRuns());
                }
            });
            STAT_DEF_HitsStat = new StatDef<BattingStat>(R.string.hits_abbrev, R.string.hits, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getHits());
                }
            });
            STAT_DEF_RbiStat = new StatDef<BattingStat>(R.string.rbi_abbrev, R.string.rbi, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getRBIs());
                }
            });
            STAT_DEF_HomerunsStat = new StatDef<BattingStat>(R.string.homer_abbrev, R.string.homer, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getHomeruns());
                }
            });
            STAT_DEF_WalksStat = new StatDef<BattingStat>(R.string.walks_abbrev, R.string.walks, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getWalks());
                }
            });
            STAT_DEF_StrikeoutsStat = new StatDef<BattingStat>(R.string.strikeouts_abbrev, R.string.strikeouts, new Function<BattingStat, String>() {
                @Override
                public String apply(BattingStat in) {
                    return String.valueOf(in.getStrikeouts());
                }
            });
            // The flag is set last, so once it is true every column field has already been
            // assigned.
            initialized.set(true);
        }
    }

    /**
     * Name and position, then AB, R, H, RBI, HR, BB, K. Built once and shared.
     */
    public static List<StatHeaderDef<BattingStat>> getStatDefs() {
        // Initialize must come first because the list below is built from the column fields, which
        // stay null until it runs.
        initialize();
        // The list is built only once and every later call returns this same list object, so a
        // change made through one caller's list is seen by all callers.
        if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.LEFT, STAT_DEF_NameStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_AtBatsStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_RunsStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_HitsStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_RbiStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_HomerunsStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_WalksStat), //
                    new StatHeaderDef<BattingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_StrikeoutsStat));
        }
        return STAT_DEFS;
    }
}
