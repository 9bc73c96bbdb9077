/*
 * Describes one punter's box-score line and the table columns for it. The line keeps raw counts
 * and yardage. The average column is not stored but computed at display time from total yards and
 * the number of punts. initialize builds the definitions once, and getStatDefs caches a single
 * column list from them.
 */
package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FootballPuntingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * This is the punt count, which is also the divisor of the average column.
     */
    private int     punts;
    /**
     * This is the total punt yardage, the dividend of the average, so 450 yards over 10 punts is
     * passed as average(450, 10).
     */
    private int     puntYards;
    private int     puntLong;
    private int     puntTouchbacks;
    private int     puntInside20;
    private int     puntBlocked;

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

    public int getPunts() {
        return punts;
    }

    public int getPuntYards() {
        return puntYards;
    }

    public int getLongest() {
        return puntLong;
    }

    public int getTouchbacks() {
        return puntTouchbacks;
    }

    public int getInside20() {
        return puntInside20;
    }

    public int getBlocked() {
        return puntBlocked;
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static StatDef<FootballPuntingStat> STAT_DEF_Name = null;
    private static StatDef<FootballPuntingStat> STAT_DEF_Punts = null;
    private static StatDef<FootballPuntingStat> STAT_DEF_Yards = null;
    private static StatDef<FootballPuntingStat> STAT_DEF_Average = null;
    private static StatDef<FootballPuntingStat> STAT_DEF_Longest = null;
    private static StatDef<FootballPuntingStat> STAT_DEF_Touchbacks = null;
    /**
     * Punters have one cached list, created on the first call and handed out as the same instance
     * afterward.
     */
    private static List<StatHeaderDef<FootballPuntingStat>> STAT_DEFS = null;

    /**
     * Builds the column definitions once; the flag is set last, so a failure retries next time.
     */
    private static void initialize() {
        if (!initialized.get()) {
            STAT_DEF_Name = FootballStatDefs.nameDef();
            // Both label arguments are the punts resource, so the short and long headers read the
            // same.
            STAT_DEF_Punts = new StatDef<FootballPuntingStat>(R.string.punts, R.string.punts, new Function<FootballPuntingStat, String>() {
                @Override
                public String apply(FootballPuntingStat in) {
                    return String.valueOf(in.getPunts());
                }
            });
            STAT_DEF_Yards = new StatDef<FootballPuntingStat>(R.string.yards_abbrev, R.string.yards, new Function<FootballPuntingStat, String>() {
                @Override
                public String apply(FootballPuntingStat in) {
                    return String.valueOf(in.getPuntYards());
                }
            });
            // The average is derived rather than stored, with yards first and punts second. A
            // punter with no punts still reaches average with a zero divisor, so that method
            // decides what is shown.
            STAT_DEF_Average = new StatDef<FootballPuntingStat>(R.string.avg_abbrev, R.string.punt_avg, new Function<FootballPuntingStat, String>() {
                @Override
                public String apply(FootballPuntingStat in) {
                    return FootballStatDefs.average(in.getPuntYards(), in.getPunts());
                }
            });
            // The longest single punt is shown as a bare integer.
            STAT_DEF_Longest = new StatDef<FootballPuntingStat>(R.string.longest_abbrev, R.string.long_punt, new Function<FootballPuntingStat, String>() {
                @Override
                public String apply(FootballPuntingStat in) {
                    return String.valueOf(in.getLongest());
                }
            });
            STAT_DEF_Touchbacks = new StatDef<FootballPuntingStat>(R.string.touchbacks_abbrev, R.string.touchbacks, new Function<FootballPuntingStat, String>() {
                @Override
                public String apply(FootballPuntingStat in) {
                    return String.valueOf(in.getTouchbacks());
                }
            });
            // This is reached only after every definition above is assigned, so a half-built set
            // is never marked as done.
            initialized.set(true);
        }
    }

    /**
     * Name, punts, yards, average, longest punt and touchbacks. Built once and shared.
     */
    public static List<StatHeaderDef<FootballPuntingStat>> getStatDefs() {
        // This runs before the list is built so the list never captures null definitions; because
        // it is cached, such a list would never be rebuilt.
        initialize();
        if (STAT_DEFS == null) {
            // The column order is name, punts, yards, average, longest, touchbacks; the inside-20
            // and blocked counts have getters but no column.
            STAT_DEFS = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_Punts),
                    FootballStatDefs.right(STAT_DEF_Yards),
                    FootballStatDefs.right(STAT_DEF_Average),
                    FootballStatDefs.right(STAT_DEF_Longest),
                    FootballStatDefs.right(STAT_DEF_Touchbacks));
        }
        return STAT_DEFS;
    }
}
