/*
 * Holds one pitcher's box-score line and describes how to show it as a table row. Each getter
 * feeds one static StatDef column definition, which turns a PitchingStat into the text of one
 * cell. getStatDefs wraps those definitions in StatHeaderDef entries that carry each column's
 * alignment. The definitions are created through initialize on the first getStatDefs call. They
 * are kept in static fields shared by every instance.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.PlayerStat;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One pitching line of a player in a box score. Innings pitched are kept as text, such as "6.2".
 */
public class PitchingStat extends PlayerStat {

    /**
     * Kept as text so a value such as "6.2" is shown exactly as received; every other stat here is
     * a count.
     */
    private String inningsPitched;
    private int hits;
    private int runs;
    private int earnedRuns;
    private int walks;
    private int strikeouts;
    private int pitchCount;

    public String getInningsPitched() {
        // A value that StrUtl.isEmpty reports as empty comes back as "0", so the innings cell is
        // never blank; "6.2" comes back unchanged.
        return StrUtl.isEmpty(inningsPitched) ? "0" : inningsPitched;
    }

    public int getHits() {
        return hits;
    }

    public int getRuns() {
        return runs;
    }

    public int getEarnedRuns() {
        return earnedRuns;
    }

    public int getWalks() {
        return walks;
    }

    public int getStrikeouts() {
        return strikeouts;
    }

    public int getPitchCount() {
        return pitchCount;
    }

    @Override
    public String toString() {
        return "PitchingStat [inningsPitched=" + inningsPitched + ", hits=" + hits + ", runs=" + runs + ", earnedRuns=" + earnedRuns + ", walks="
                + walks + ", strikeouts=" + strikeouts + ", pitchCount=" + pitchCount + ", " + super.toString() + "]";
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Built on the first getStatDefs call and returned by each later call; it refers to the
     * STAT_DEF_ fields, so those must be filled first.
     */
    private static List<StatHeaderDef<PitchingStat>> STAT_DEFS = null;

    /**
     * Each definition pairs an abbreviation and full-name string resource with a function giving
     * the cell text; initialize fills all eight.
     */
    private static StatDef<PitchingStat> STAT_DEF_NameStat = null;
    private static StatDef<PitchingStat> STAT_DEF_InningsStat = null;
    private static StatDef<PitchingStat> STAT_DEF_HitsStat = null;
    private static StatDef<PitchingStat> STAT_DEF_RunsStat = null;
    private static StatDef<PitchingStat> STAT_DEF_EarnedRunsStat = null;
    private static StatDef<PitchingStat> STAT_DEF_WalksStat = null;
    private static StatDef<PitchingStat> STAT_DEF_StrikeoutsStat = null;
    private static StatDef<PitchingStat> STAT_DEF_PitchCountStat = null;

    private static void initialize() {
        // Once the flag is true, later calls skip this block and keep the existing definition
        // objects.
        if (!initialized.get()) {
            STAT_DEF_NameStat = new PlayerStat.NameFunction<PitchingStat>();
            STAT_DEF_InningsStat = new StatDef<PitchingStat>(R.string.ip_abbrev, R.string.ip, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    return in.getInningsPitched();
                }
            });
            STAT_DEF_HitsStat = new StatDef<PitchingStat>(R.string.hits_abbrev, R.string.hits_allowed, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    // Counts become text through String.valueOf, so a zero count shows as "0"
                    // rather than an empty cell.
                    return String.valueOf(in.getHits());
                }
            });
            STAT_DEF_RunsStat = new StatDef<PitchingStat>(R.string.runs_abbrev, R.string.runs_allowed, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    return String.valueOf(in.getRuns());
                }
            });
            STAT_DEF_EarnedRunsStat = new StatDef<PitchingStat>(R.string.earned_runs_abbrev, R.string.earned_runs, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    return String.valueOf(in.getEarnedRuns());
                }
            });
            STAT_DEF_WalksStat = new StatDef<PitchingStat>(R.string.walks_abbrev, R.string.walks, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    return String.valueOf(in.getWalks());
                }
            });
            STAT_DEF_StrikeoutsStat = new StatDef<PitchingStat>(R.string.strikeouts_abbrev, R.string.strikeouts, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    return String.valueOf(in.getStrikeouts());
                }
            });
            STAT_DEF_PitchCountStat = new StatDef<PitchingStat>(R.string.pitch_count_abbrev, R.string.pitch_count, new Function<PitchingStat, String>() {
                @Override
                public String apply(PitchingStat in) {
                    return String.valueOf(in.getPitchCount());
                }
            });
            // Set only after every definition is assigned, so a true flag means all eight fields
            // are filled.
            initialized.set(true);
        }
    }

    /**
     * Name, then IP, H, R, ER, BB, K, PC. Built once and shared.
     */
    public static List<StatHeaderDef<PitchingStat>> getStatDefs() {
        // Must run before the list below is built, because the list reads the STAT_DEF_ fields;
        // without it the columns would wrap null definitions.
        initialize();
        if (STAT_DEFS == null) {
            // Only the name column is left-aligned; the seven numeric columns are right-aligned so
            // their digits line up.
            STAT_DEFS = Lists.newArrayList(
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.LEFT, STAT_DEF_NameStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_InningsStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_HitsStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_RunsStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_EarnedRunsStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_WalksStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_StrikeoutsStat), //
                    new StatHeaderDef<PitchingStat>(StatHeaderDef.Alignment.RIGHT, STAT_DEF_PitchCountStat));
        }
        return STAT_DEFS;
    }
}
