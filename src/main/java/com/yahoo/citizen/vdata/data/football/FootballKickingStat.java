/*
 * Describes one kicker's box-score line and the single set of table columns for it. Field goal and
 * extra point counts come as made/attempted pairs, and two of the three stat columns pass each
 * pair to FootballStatDefs.madeOfAttempted to render one cell. initialize fills the StatDef fields
 * once, and getStatDefs then builds and caches the column list from them, so initialize has to run
 * first.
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

public class FootballKickingStat extends BaseObject implements BasicPlayerInfo
{
    private String  firstName;
    private String  lastName;
    private String  playerCsnId;
    /**
     * The made count is paired with fieldGoalAttempts. A kicker who makes 2 of 3 has 2 here and 3
     * there, and the column passes them as (2, 3).
     */
    private int     fieldGoals;
    private int     fieldGoalAttempts;
    /**
     * This is read as getLongestFieldGoal, and the distance is shown as a bare integer.
     */
    private int     fieldGoalLong;
    private int     extraPoints;
    private int     extraPointAttempts;

    @Override
    public String getPlayerCsnId()      { return playerCsnId; }
    /**
     * This always returns null; the name is kept only in firstName and lastName.
     */
    @Override
    public String getPlayerName()       { return null; }
    @Override
    public String getFirstName()        { return firstName; }
    @Override
    public String getLastName()         { return lastName; }
    
    public int getFieldGoals() {
        return fieldGoals;
    }

    public int getFieldGoalAttempts() {
        return fieldGoalAttempts;
    }

    public int getLongestFieldGoal() {
        return fieldGoalLong;
    }

    public int getExtraPoints() {
        return extraPoints;
    }

    public int getExtraPointAttempts() {
        return extraPointAttempts;
    }

    // ////////////////////
    // Stat Definitions
    // ///////////////////
    private static AtomicBoolean initialized = new AtomicBoolean();
    private static StatDef<FootballKickingStat> STAT_DEF_Name = null;
    private static StatDef<FootballKickingStat> STAT_DEF_FieldGoals = null;
    private static StatDef<FootballKickingStat> STAT_DEF_Longest = null;
    private static StatDef<FootballKickingStat> STAT_DEF_ExtraPoints = null;
    /**
     * Kickers have only this one list, with no full variant. It is built on first request, and the
     * same instance is returned afterward.
     */
    private static List<StatHeaderDef<FootballKickingStat>> STAT_DEFS = null;

    /**
     * Builds the column definitions once; the flag is set last, so a failure retries next time.
     */
    private static void initialize() {
        if (!initialized.get()) {
            STAT_DEF_Name = FootballStatDefs.nameDef();
            STAT_DEF_FieldGoals = new StatDef<FootballKickingStat>(R.string.field_goals_abbrev, R.string.field_goals, new Function<FootballKickingStat, String>() {
                @Override
                public String apply(FootballKickingStat in) {
                    // The argument order is made, then attempted; reversing it would show attempts
                    // as makes.
                    return FootballStatDefs.madeOfAttempted(in.getFieldGoals(), in.getFieldGoalAttempts());
                }
            });
            STAT_DEF_Longest = new StatDef<FootballKickingStat>(R.string.longest_fg_abbrev, R.string.longest_fg, new Function<FootballKickingStat, String>() {
                @Override
                public String apply(FootballKickingStat in) {
                    return String.valueOf(in.getLongestFieldGoal());
                }
            });
            STAT_DEF_ExtraPoints = new StatDef<FootballKickingStat>(R.string.xp_made_abbrev, R.string.xp_made, new Function<FootballKickingStat, String>() {
                @Override
                public String apply(FootballKickingStat in) {
                    // Extra points use the same made-then-attempted order as field goals.
                    return FootballStatDefs.madeOfAttempted(in.getExtraPoints(), in.getExtraPointAttempts());
                }
            });
            initialized.set(true);
        }
    }

    /**
     * Name, field goals made-attempted, longest field goal and extra points made-attempted. Built once and shared.
     */
    public static List<StatHeaderDef<FootballKickingStat>> getStatDefs() {
        // This runs first so the list below captures built definitions; building the list earlier
        // would cache null entries for good.
        initialize();
        if (STAT_DEFS == null) {
            STAT_DEFS = Lists.newArrayList(FootballStatDefs.left(STAT_DEF_Name),
                    FootballStatDefs.right(STAT_DEF_FieldGoals),
                    FootballStatDefs.right(STAT_DEF_Longest),
                    FootballStatDefs.right(STAT_DEF_ExtraPoints));
        }
        return STAT_DEFS;
    }
}
