/*
 * Describes one passer's box-score line and the two column sets used to show passing tables.
 * initialize builds nine column definitions once. getStatDefs and getStatDefsFull each call it and
 * then cache their own list built from those shared definitions. The compact list merges
 * completions and attempts into one cell through FootballStatDefs.madeOfAttempted, while the full
 * list shows them as separate columns and adds sacks and rating.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPassingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * Attempts and completions are separate counts, and getAttempts and getCompletions return them
     * under shorter names.
     */
    private int     passingAttempts;
    private int     passingCompletions;
    private int     passingYards;
    private int     passingTds;
    private int     passingInts;
    /**
     * The sack count is kept as an int here, unlike the BigDecimal sacks of FootballDefenseStat.
     */
    private int     sacks;
    private int     sackYardsLost;
    /**
     * The rating is a BigDecimal so fractional digits are kept. It is null when never set and is
     * rendered through FootballStatDefs.decimal.
     */
    private BigDecimal     passingRating;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    /**
     * This always returns null; only the first and last names are stored.
     */
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }

    public int getCompletions() {
        return passingCompletions;
    }

    public int getAttempts() {
        return passingAttempts;
    }

    public int getYards() {
        return passingYards;
    }

    public int getTouchdowns() {
        return passingTds;
    }

    public int getInterceptions() {
        return passingInts;
    }

    public int getSacks() {
        return sacks;
    }

    public int getYardsLost() {
        return sackYardsLost;
    }

    public BigDecimal getRating() {
        return passingRating;
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static StatDef<FootballPassingStat> STAT_DEF_Name = null;
    /**
     * CompAtt and Completions share the same two labels but differ in content: one shows both
     * numbers in a single cell, the other shows completions alone. Choose between them by list,
     * not by label.
     */
    private static StatDef<FootballPassingStat> STAT_DEF_CompAtt = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Completions = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Attempts = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Yards = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Touchdowns = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Interceptions = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Sacks = null;
    private static StatDef<FootballPassingStat> STAT_DEF_Rating = null;
    /**
     * Each cached list is built once by its getter and then handed out as the same mutable
     * instance to every caller.
     */
    private static List<StatHeaderDef<FootballPassingStat>> STAT_DEFS = null;
    private static List<StatHeaderDef<FootballPassingStat>> STAT_DEFS_FULL = null;

    /**
     * Builds the column definitions once; the flag is set last, so a failure retries next time.
     */
    private static void initialize() {
        if (!initialized.get()) {
            STAT_DEF_Name = FootballStatDefs.nameDef();
            // The order is made, then attempted, so 18 completions on 27 attempts is passed as
            // (18, 27).
            STAT_DEF_CompAtt = new StatDef<FootballPassingStat>(R.string.completions_abbrev, R.string.completions, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return FootballStatDefs.madeOfAttempted(in.getCompletions(), in.getAttempts());
                }
            });
            // This shows completions alone, for the full list, where attempts get their own
            // column.
            STAT_DEF_Completions = new StatDef<FootballPassingStat>(R.string.completions_abbrev, R.string.completions, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return String.valueOf(in.getCompletions());
                }
            });
            STAT_DEF_Attempts = new StatDef<FootballPassingStat>(R.string.attempts_abbrev, R.string.pass_att, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return String.valueOf(in.getAttempts());
                }
            });
            STAT_DEF_Yards = new StatDef<FootballPassingStat>(R.string.yards_abbrev, R.string.passing_yards, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return String.valueOf(in.getYards());
                }
            });
            STAT_DEF_Touchdowns = new StatDef<FootballPassingStat>(R.string.touchdowns_abbrev, R.string.pass_td, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return String.valueOf(in.getTouchdowns());
                }
            });
            STAT_DEF_Interceptions = new StatDef<FootballPassingStat>(R.string.interceptions_abbrev, R.string.interceptions, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return String.valueOf(in.getInterceptions());
                }
            });
            // The int is formatted with String.valueOf, so zero sacks shows as 0.
            STAT_DEF_Sacks = new StatDef<FootballPassingStat>(R.string.sack, R.string.sacks, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return String.valueOf(in.getSacks());
                }
            });
            // The rating goes through decimal rather than String.valueOf because the value is a
            // BigDecimal.
            STAT_DEF_Rating = new StatDef<FootballPassingStat>(R.string.rating_abbrev, R.string.qbr, new Function<FootballPassingStat, String>() {
                @Override
                public String apply(FootballPassingStat in) {
                    return FootballStatDefs.decimal(in.getRating());
                }
            });
            initialized.set(true);
        }
    }

    /**
     * Name, completions-attempts, yards, touchdowns and interceptions. Built once and shared.
     */
    public static List<StatHeaderDef<FootballPassingStat>> getStatDefs() {
        // This must come before the null check, because the list below reads the STAT_DEF fields,
        // which are null until initialize completes.
        initialize();
        if (STAT_DEFS == null) {
            // The name goes on the left and the rest on the right. The combined
            // completions-attempts cell stands where the full list has two columns.
            STAT_DEFS = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_CompAtt),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Touchdowns),
                    FootballStatDefs.right(STAT_DEF_Interceptions));
        }
        return STAT_DEFS;
    }

    /**
     * Name, completions, attempts, yards, touchdowns, interceptions, sacks and rating. Built once and shared.
     */
    public static List<StatHeaderDef<FootballPassingStat>> getStatDefsFull() {
        initialize();
        if (STAT_DEFS_FULL == null) {
            // This reuses the same StatDef objects as the compact list, except that Completions
            // and Attempts replace CompAtt.
            STAT_DEFS_FULL = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Completions),
                    FootballStatDefs.right(STAT_DEF_Attempts),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Touchdowns),
                    FootballStatDefs.right(STAT_DEF_Interceptions),
                    FootballStatDefs.right(STAT_DEF_Sacks),
                    FootballStatDefs.right(STAT_DEF_Rating));
        }
        return STAT_DEFS_FULL;
    }
}
