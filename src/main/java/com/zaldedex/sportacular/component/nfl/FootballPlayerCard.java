/*
 * Builds the football player card, which fetches a player's game stats through WebDao and picks
 * which stat columns to show for a game or a season. Game columns come from the stats object's
 * runtime subtype. Season columns come from the player's position string and, for several
 * positions, from whether the sport is NFL or NCAAFB. The SimpleStatDef fields and the lists built
 * from them are static, so every card instance shares them. initialize() fills the SimpleStatDef
 * fields and raises a shared flag; the lazy list getters read those fields, so they must run after
 * it.
 */
package com.zaldedex.sportacular.component.nfl;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.PlayerCardComponent;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.football.FootballPlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsDefenseXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsFieldGoalXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsPasserXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsPuntingXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsRunnerReceiverXMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsXMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Card specialised to FootballPlayerStatsXMVO, overriding the fetch, column-definition and
 * one-time initialisation hooks of PlayerCardComponent.
 */
public class FootballPlayerCard extends PlayerCardComponent<FootballPlayerStatsXMVO> {
    /**
     * Static, so one card calling initialize() marks the stat definitions ready for every later
     * card in the process.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Fumble definition shared by the NFL passing second row and the NFL receiving row; the NCAAF
     * variants of both leave it out.
     */
    private static SimpleStatDef STATDEF_Fumbles = null;

    /**
     * Passing and quarterback-rushing definitions; the rushing ones reuse the keys "Rush",
     * "RushYds", "RushAvg" and "RushTD" that the rushing group also uses, but with their own label
     * resources.
     */
    private static SimpleStatDef STATDEF_Passing_Completions = null;
    private static SimpleStatDef STATDEF_Passing_Attempts = null;
    private static SimpleStatDef STATDEF_Passing_CompletionPercentage = null;
    private static SimpleStatDef STATDEF_Passing_PassingYards = null;
    private static SimpleStatDef STATDEF_Passing_PassingTouchdowns = null;
    private static SimpleStatDef STATDEF_Passing_Interceptions = null;
    private static SimpleStatDef STATDEF_Passing_Rating = null;
    private static SimpleStatDef STATDEF_Passing_Rushes = null;
    private static SimpleStatDef STATDEF_Passing_RushYards = null;
    private static SimpleStatDef STATDEF_Passing_RushAverage = null;
    private static SimpleStatDef STATDEF_Passing_RushingTouchdowns = null;
    /**
     * First quarterback row, six passing columns, shared by the NFL and NCAAF quarterback layouts.
     */
    private static List<? extends StatDef<Map<String, String>>> PASSING_SEASON_STAT_DEFS = null;
    /**
     * NFL quarterback second row: four rushing columns, fumbles, then passer rating.
     */
    private static List<? extends StatDef<Map<String, String>>> PASSING_SEASON_STAT_DEFS2 = null;
    /**
     * NCAAF quarterback second row: the NFL second row without fumbles, five columns.
     */
    private static List<? extends StatDef<Map<String, String>>> PASSING_SEASON_STAT_DEFS2_NCAAF = null;
    /**
     * Each outer list is a card layout and each inner list one row of columns; quarterbacks get
     * two rows.
     */
    private static List<List<? extends StatDef<Map<String, String>>>> PASSING_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>> PASSING_SEASON_STAT_DEFS_LIST_NCAAF = null;

    /**
     * Receiving definitions for wide receivers and tight ends; running backs also show them as
     * their first row.
     */
    private static SimpleStatDef STATDEF_Receiving_Receptions = null;
    private static SimpleStatDef STATDEF_Receiving_Yards = null;
    private static SimpleStatDef STATDEF_Receiving_Average = null;
    private static SimpleStatDef STATDEF_Receiving_Touchdowns = null;
    private static SimpleStatDef STATDEF_Receiving_Longest = null;
    /**
     * NFL receiving row: five receiving columns plus fumbles; the NCAAF row below has the same
     * five without fumbles.
     */
    private static List<? extends StatDef<Map<String, String>>> RECEIVING_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>> RECEIVING_SEASON_STAT_DEFS_NCAAF = null;
    /**
     * Single-row layouts, wrapped read-only once built.
     */
    private static List<List<? extends StatDef<Map<String, String>>>> RECEIVING_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>> RECEIVING_SEASON_STAT_DEFS_LIST_NCAAF = null;

    /**
     * Rushing definitions, used only as the second row of the running back layout.
     */
    private static SimpleStatDef STATDEF_Rushing_Rushes = null;
    private static SimpleStatDef STATDEF_Rushing_Yards = null;
    private static SimpleStatDef STATDEF_Rushing_Average = null;
    private static SimpleStatDef STATDEF_Rushing_Touchdowns = null;
    private static SimpleStatDef STATDEF_Rushing_Longest = null;
    /**
     * One rushing row shared by the NFL and NCAAF running back layouts; only the receiving row
     * before it differs by sport.
     */
    private static List<? extends StatDef<Map<String, String>>> RUSHING_SEASON_STAT_DEFS = null;
    private static List<List<? extends StatDef<Map<String, String>>>> RUSHING_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>> RUSHING_SEASON_STAT_DEFS_LIST_NCAAF = null;

    /**
     * Punting definitions; NFL shows all five, NCAAF only punts, average and longest.
     */
    private static SimpleStatDef STATDEF_Punting_Punts = null;
    private static SimpleStatDef STATDEF_Punting_Average = null;
    private static SimpleStatDef STATDEF_Punting_Longest = null;
    private static SimpleStatDef STATDEF_Punting_Touchbacks = null;
    private static SimpleStatDef STATDEF_Punting_Inside20 = null;
    private static List<? extends StatDef<Map<String, String>>> PUNTING_SEASON_STAT_DEFS = null;
    private static List<? extends StatDef<Map<String, String>>> PUNTING_SEASON_STAT_DEFS_NCAAF = null;
    private static List<List<? extends StatDef<Map<String, String>>>> PUNTING_SEASON_STAT_DEFS_LIST = null;
    private static List<List<? extends StatDef<Map<String, String>>>> PUNTING_SEASON_STAT_DEFS_LIST_NCAAF = null;

    /**
     * Kicking definitions; one layout serves every sport since the kicker branch never checks the
     * sport.
     */
    private static SimpleStatDef STATDEF_Kicking_FieldGoalsMade = null;
    private static SimpleStatDef STATDEF_Kicking_FieldGoalsAttempted = null;
    private static SimpleStatDef STATDEF_Kicking_FieldGoalsLongest = null;
    private static SimpleStatDef STATDEF_Kicking_ExtraPointsMade = null;
    private static SimpleStatDef STATDEF_Kicking_ExtraPointsAttempted = null;
    private static List<? extends StatDef<Map<String, String>>> KICKING_SEASON_STAT_DEFS = null;
    private static List<List<? extends StatDef<Map<String, String>>>> KICKING_SEASON_STAT_DEFS_LIST = null;

    /**
     * Defensive definitions, likewise one layout for every sport.
     */
    private static SimpleStatDef STATDEF_Defense_Tackles = null;
    private static SimpleStatDef STATDEF_Defense_Assists = null;
    private static SimpleStatDef STATDEF_Defense_Sacks = null;
    private static SimpleStatDef STATDEF_Defense_Interceptions = null;
    private static SimpleStatDef STATDEF_Defense_InterceptionTouchdowns = null;
    private static SimpleStatDef STATDEF_Defense_PassesDefended = null;
    private static List<? extends StatDef<Map<String, String>>> DEFENSE_SEASON_STAT_DEFS = null;
    private static List<List<? extends StatDef<Map<String, String>>>> DEFENSE_SEASON_STAT_DEFS_LIST = null;

    /**
     * Position codes that get the defensive layout; matched exactly as given, and only after QB,
     * WR, TE, RB, FB, P and the kicker codes have been tried.
     */
    public static final Set<String> DEFENDERS = Sets.newHashSet("S", "SAF", "SS", "FS", "ILB", "CB", "DB", "DE", "LB", "LS", "MLB", "NT", "OLB", "DT");
    /**
     * Position codes for the kicking layout, checked before DEFENDERS.
     */
    public static final Set<String> KICKERS   = Sets.newHashSet("PK", "K");

    /**
     * Resolved lazily, so the DAO is looked up through get() only when a stat fetch runs.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    /**
     * All state for the card lives in the superclass; this constructor only forwards.
     */
    public FootballPlayerCard(SportacularActivity activity, GameYVO game, String playerCsnid, Sport sport) {
        super(activity, game, playerCsnid, sport);
    }

    /**
     * Fetches one game's stats for the player, passing the card's sport so the DAO can serve NFL
     * or NCAAF data from the same call.
     */
    @Override
    protected FootballPlayerGameStatYVO getGameStat(final String gameCsnId, final String playerCsnId) throws Exception {
        return webDao.get().getFootballPlayerGameStat(gameCsnId, playerCsnId, getSport());
    }

    /**
     * Same DAO call as getGameStat but with null in place of the game id; the game id is the only
     * argument that differs between the two.
     */
    @Override
    protected FootballPlayerGameStatYVO getMostRecentGameStat(final String playerId) throws Exception {
        return webDao.get().getFootballPlayerGameStat(null, playerId, getSport());
    }

    /**
     * Picks game columns from the runtime subtype of the stats object, with the first matching
     * instanceof winning.
     */
    @Override
    protected List<List<? extends StatDef<FootballPlayerStatsXMVO>>> getGameStatsDefinitions(FootballPlayerStatsXMVO gameStat) {
        // Zero games played short-circuits to an empty list before any type test, so a stats
        // object of any subtype with no games shows no game columns; a subtype matching none of
        // the five checks also yields an empty list.
        return gameStat.getGamesPlayed() == 0
                ? Collections.emptyList()
                : gameStat instanceof FootballPlayerStatsPasserXMVO
                        ? FootballPlayerStatsPasserXMVO.getGameStatsList()
                        : gameStat instanceof FootballPlayerStatsRunnerReceiverXMVO
                                ? FootballPlayerStatsRunnerReceiverXMVO.getGameStatsList()
                                : gameStat instanceof FootballPlayerStatsPuntingXMVO
                                        ? FootballPlayerStatsPuntingXMVO.getGameStatsList()
                                        : gameStat instanceof FootballPlayerStatsFieldGoalXMVO
                                                ? FootballPlayerStatsFieldGoalXMVO.getGameStatsList()
                                                : gameStat instanceof FootballPlayerStatsDefenseXMVO
                                                        ? FootballPlayerStatsDefenseXMVO.getGameStatsList()
                                                        : Collections.emptyList();
    }

    /**
     * Each lazy getter copies the current static SimpleStatDef references into a list once and
     * then returns that cached list, so it must first run after initializeStatDefs() or the cached
     * list would keep the null values the fields start with.
     */
    private List<? extends StatDef<Map<String, String>>> getPassingSeasonStatDefs() {
        // The null check is the only guard; the list is built on the first call and reused by
        // every later call and card.
        if (PASSING_SEASON_STAT_DEFS == null) {
            PASSING_SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_Passing_Completions,
                    STATDEF_Passing_Attempts,
                    STATDEF_Passing_CompletionPercentage,
                    STATDEF_Passing_PassingYards,
                    STATDEF_Passing_PassingTouchdowns,
                    STATDEF_Passing_Interceptions);
        }
        return PASSING_SEASON_STAT_DEFS;
    }

    /**
     * Order here is the on-screen column order: rushes, rush yards, rush average, rush touchdowns,
     * fumbles, rating.
     */
    private List<? extends StatDef<Map<String, String>>> getPassingSeasonStatDefs2() {
        if (PASSING_SEASON_STAT_DEFS2 == null) {
            PASSING_SEASON_STAT_DEFS2 = Lists.newArrayList(
                    STATDEF_Passing_Rushes,
                    STATDEF_Passing_RushYards,
                    STATDEF_Passing_RushAverage,
                    STATDEF_Passing_RushingTouchdowns,
                    STATDEF_Fumbles,
                    STATDEF_Passing_Rating);
        }
        return PASSING_SEASON_STAT_DEFS2;
    }

    /**
     * Five columns, the NFL second row with STATDEF_Fumbles dropped.
     */
    private List<? extends StatDef<Map<String, String>>> getPassingSeasonStatDefs2Ncaaf() {
        if (PASSING_SEASON_STAT_DEFS2_NCAAF == null) {
            PASSING_SEASON_STAT_DEFS2_NCAAF = Lists.newArrayList(
                    STATDEF_Passing_Rushes,
                    STATDEF_Passing_RushYards,
                    STATDEF_Passing_RushAverage,
                    STATDEF_Passing_RushingTouchdowns,
                    STATDEF_Passing_Rating);
        }
        return PASSING_SEASON_STAT_DEFS2_NCAAF;
    }

    /**
     * Combines the shared passing row with the NFL second row, calling the row getters so they get
     * built too if needed.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getPassingSeasonStatDefsList() {
        if (PASSING_SEASON_STAT_DEFS_LIST == null) {
            PASSING_SEASON_STAT_DEFS_LIST = Lists.newArrayList(
                    getPassingSeasonStatDefs(),
                    getPassingSeasonStatDefs2());
        }
        return PASSING_SEASON_STAT_DEFS_LIST;
    }

    /**
     * Same first row object as the NFL layout, paired with the NCAAF second row.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getPassingSeasonStatDefsListNcaaf() {
        if (PASSING_SEASON_STAT_DEFS_LIST_NCAAF == null) {
            PASSING_SEASON_STAT_DEFS_LIST_NCAAF = Lists.newArrayList(
                    getPassingSeasonStatDefs(),
                    getPassingSeasonStatDefs2Ncaaf());
        }
        return PASSING_SEASON_STAT_DEFS_LIST_NCAAF;
    }

    /**
     * Example: an NFL wide receiver gets this row of six columns, receptions through longest, then
     * fumbles.
     */
    private List<? extends StatDef<Map<String, String>>> getReceivingSeasonStatDefs() {
        if(RECEIVING_SEASON_STAT_DEFS == null) {
            RECEIVING_SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_Receiving_Receptions,
                    STATDEF_Receiving_Yards,
                    STATDEF_Receiving_Average,
                    STATDEF_Receiving_Touchdowns,
                    STATDEF_Receiving_Longest,
                    STATDEF_Fumbles);
        }
        return RECEIVING_SEASON_STAT_DEFS;
    }

    /**
     * NCAAF receiving row, five columns ending at longest reception.
     */
    private List<? extends StatDef<Map<String, String>>> getReceivingSeasonStatDefsNcaaf() {
        if(RECEIVING_SEASON_STAT_DEFS_NCAAF == null) {
            RECEIVING_SEASON_STAT_DEFS_NCAAF = Lists.newArrayList(
                    STATDEF_Receiving_Receptions,
                    STATDEF_Receiving_Yards,
                    STATDEF_Receiving_Average,
                    STATDEF_Receiving_Touchdowns,
                    STATDEF_Receiving_Longest);
        }
        return RECEIVING_SEASON_STAT_DEFS_NCAAF;
    }

    /**
     * Builds a one-row layout and wraps it with Collections.unmodifiableList, so callers get a
     * read-only view of the outer list.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getReceivingSeasonStatDefsList() {
        if (RECEIVING_SEASON_STAT_DEFS_LIST == null) {
            // Filled before wrapping; after this block the only reference to tmp is the read-only
            // wrapper.
            List<List<? extends StatDef<Map<String, String>>>> tmp = Lists.newArrayList();
            tmp.add(getReceivingSeasonStatDefs());
            RECEIVING_SEASON_STAT_DEFS_LIST = Collections.unmodifiableList(tmp);
        }
        return RECEIVING_SEASON_STAT_DEFS_LIST;
    }

    /**
     * NCAAF counterpart of the receiving layout, built the same way around the five-column row.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getReceivingSeasonStatDefsListNcaaf() {
        if (RECEIVING_SEASON_STAT_DEFS_LIST_NCAAF == null) {
            List<List<? extends StatDef<Map<String, String>>>> tmp = Lists.newArrayList();
            tmp.add(getReceivingSeasonStatDefsNcaaf());
            RECEIVING_SEASON_STAT_DEFS_LIST_NCAAF = Collections.unmodifiableList(tmp);
        }
        return RECEIVING_SEASON_STAT_DEFS_LIST_NCAAF;
    }

    /**
     * Five rushing columns: rushes, yards, average, touchdowns, longest.
     */
    private List<? extends StatDef<Map<String, String>>> getRushingSeasonStatDefs() {
        if(RUSHING_SEASON_STAT_DEFS == null) {
            RUSHING_SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_Rushing_Rushes,
                    STATDEF_Rushing_Yards,
                    STATDEF_Rushing_Average,
                    STATDEF_Rushing_Touchdowns,
                    STATDEF_Rushing_Longest);
        }
        return RUSHING_SEASON_STAT_DEFS;
    }

    /**
     * Running back layout has two rows: the receiving row first, then the rushing row.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getRushingSeasonStatDefsList() {
        if (RUSHING_SEASON_STAT_DEFS_LIST == null) {
            // Example for an NFL running back: row one is the six-column receiving row with
            // fumbles, row two the five rushing columns, giving eleven columns in all.
            RUSHING_SEASON_STAT_DEFS_LIST = Lists.newArrayList(
                    getReceivingSeasonStatDefs(),
                    getRushingSeasonStatDefs());
        }
        return RUSHING_SEASON_STAT_DEFS_LIST;
    }

    /**
     * Example for an NCAAF running back: row one is the five-column receiving row without fumbles,
     * row two the same rushing row as NFL.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getRushingSeasonStatDefsListNcaaf() {
        if (RUSHING_SEASON_STAT_DEFS_LIST_NCAAF == null) {
            RUSHING_SEASON_STAT_DEFS_LIST_NCAAF = Lists.newArrayList(
                    getReceivingSeasonStatDefsNcaaf(),
                    getRushingSeasonStatDefs());
        }
        return RUSHING_SEASON_STAT_DEFS_LIST_NCAAF;
    }

    /**
     * NFL punting row of five: punts, average, longest, touchbacks, inside-twenty.
     */
    private List<? extends StatDef<Map<String, String>>> getPuntingSeasonStatDefs() {
        if (PUNTING_SEASON_STAT_DEFS == null) {
            PUNTING_SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_Punting_Punts,
                    STATDEF_Punting_Average,
                    STATDEF_Punting_Longest,
                    STATDEF_Punting_Touchbacks,
                    STATDEF_Punting_Inside20);
        }
        return PUNTING_SEASON_STAT_DEFS;
    }

    /**
     * NCAAF punting row of three: punts, average, longest.
     */
    private List<? extends StatDef<Map<String, String>>> getPuntingSeasonStatDefsNcaaf() {
        if (PUNTING_SEASON_STAT_DEFS_NCAAF == null) {
            PUNTING_SEASON_STAT_DEFS_NCAAF = Lists.newArrayList(
                    STATDEF_Punting_Punts,
                    STATDEF_Punting_Average,
                    STATDEF_Punting_Longest);
        }
        return PUNTING_SEASON_STAT_DEFS_NCAAF;
    }

    /**
     * One-row NFL punter layout wrapped read-only.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getPuntingSeasonStatDefsList() {
        if (PUNTING_SEASON_STAT_DEFS_LIST == null) {
            List<List<? extends StatDef<Map<String, String>>>> tmp = Lists.newArrayList();
            tmp.add(getPuntingSeasonStatDefs());
            PUNTING_SEASON_STAT_DEFS_LIST = Collections.unmodifiableList(tmp);
        }
        return PUNTING_SEASON_STAT_DEFS_LIST;
    }

    /**
     * One-row NCAAF punter layout wrapped read-only.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getPuntingSeasonStatDefsListNcaaf() {
        if (PUNTING_SEASON_STAT_DEFS_LIST_NCAAF == null) {
            List<List<? extends StatDef<Map<String, String>>>> tmp = Lists.newArrayList();
            tmp.add(getPuntingSeasonStatDefsNcaaf());
            PUNTING_SEASON_STAT_DEFS_LIST_NCAAF = Collections.unmodifiableList(tmp);
        }
        return PUNTING_SEASON_STAT_DEFS_LIST_NCAAF;
    }

    /**
     * Five kicking columns: field goals made, attempted and longest, then extra points made and
     * attempted.
     */
    private List<? extends StatDef<Map<String, String>>> getKickingSeasonStatDefs() {
        if (KICKING_SEASON_STAT_DEFS == null) {
            KICKING_SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_Kicking_FieldGoalsMade,
                    STATDEF_Kicking_FieldGoalsAttempted,
                    STATDEF_Kicking_FieldGoalsLongest,
                    STATDEF_Kicking_ExtraPointsMade,
                    STATDEF_Kicking_ExtraPointsAttempted);
        }
        return KICKING_SEASON_STAT_DEFS;
    }

    /**
     * One-row kicker layout wrapped read-only, used for every sport.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getKickingSeasonStatDefsList() {
        if (KICKING_SEASON_STAT_DEFS_LIST == null) {
            List<List<? extends StatDef<Map<String, String>>>> tmp = Lists.newArrayList();
            tmp.add(getKickingSeasonStatDefs());
            KICKING_SEASON_STAT_DEFS_LIST = Collections.unmodifiableList(tmp);
        }
        return KICKING_SEASON_STAT_DEFS_LIST;
    }

    /**
     * Six defensive columns: solo tackles, assisted tackles, sacks, interceptions, interception
     * touchdowns, passes defended.
     */
    private List<? extends StatDef<Map<String, String>>> getDefenseSeasonStatDefs() {
        if (DEFENSE_SEASON_STAT_DEFS == null) {
            DEFENSE_SEASON_STAT_DEFS = Lists.newArrayList(
                    STATDEF_Defense_Tackles,
                    STATDEF_Defense_Assists,
                    STATDEF_Defense_Sacks,
                    STATDEF_Defense_Interceptions,
                    STATDEF_Defense_InterceptionTouchdowns,
                    STATDEF_Defense_PassesDefended);
        }
        return DEFENSE_SEASON_STAT_DEFS;
    }

    /**
     * One-row defensive layout wrapped read-only, used for every sport.
     */
    private List<List<? extends StatDef<Map<String, String>>>> getDefenseSeasonStatDefsList() {
        if (DEFENSE_SEASON_STAT_DEFS_LIST == null) {
            List<List<? extends StatDef<Map<String, String>>>> tmp = Lists.newArrayList();
            tmp.add(getDefenseSeasonStatDefs());
            DEFENSE_SEASON_STAT_DEFS_LIST = Collections.unmodifiableList(tmp);
        }
        return DEFENSE_SEASON_STAT_DEFS_LIST;
    }

    /**
     * Assigns every static SimpleStatDef; each takes an abbreviation resource, a full-name
     * resource and a stat key string. It overwrites all the fields but leaves already-cached lists
     * holding whatever references they captured.
     */
    private void initializeStatDefs() {
        // Built before the groups because both passing and receiving rows refer to it.
        STATDEF_Fumbles = new SimpleStatDef(R.string.fumbles_abbrev, R.string.fumbles, "Fum");

        STATDEF_Passing_Completions = new SimpleStatDef(R.string.completions_abbrev, R.string.completions, "Comp");
        STATDEF_Passing_Attempts = new SimpleStatDef(R.string.attempts_abbrev, R.string.attempts, "Att");
        STATDEF_Passing_CompletionPercentage = new SimpleStatDef(R.string.pct_abbrev, R.string.complete_percent, "Pct");
        STATDEF_Passing_PassingYards = new SimpleStatDef(R.string.yards_abbrev, R.string.passing_yards, "PassYds");
        STATDEF_Passing_PassingTouchdowns = new SimpleStatDef(R.string.touchdowns_abbrev, R.string.pass_td, "PassTD");
        STATDEF_Passing_Interceptions = new SimpleStatDef(R.string.interceptions_abbrev, R.string.interceptions, "Int");
        STATDEF_Passing_Rating = new SimpleStatDef(R.string.rating_abbrev, R.string.qbr, "QBRat");
        STATDEF_Passing_Rushes = new SimpleStatDef(R.string.rush_abbrev, R.string.rushes, "Rush");
        STATDEF_Passing_RushYards = new SimpleStatDef(R.string.yards_abbrev, R.string.rushing_yards, "RushYds");
        STATDEF_Passing_RushAverage = new SimpleStatDef(R.string.avg_abbrev, R.string.rush_avg, "RushAvg");
        STATDEF_Passing_RushingTouchdowns = new SimpleStatDef(R.string.touchdowns_abbrev, R.string.rush_td, "RushTD");

        // Receptions, rushing rushes and punts are the only definitions given a fourth argument,
        // "0".
        STATDEF_Receiving_Receptions = new SimpleStatDef(R.string.receptions_abbrev, R.string.receptions, "Rec", "0");
        STATDEF_Receiving_Yards = new SimpleStatDef(R.string.yards_abbrev, R.string.rec_yds, "RecYds");
        STATDEF_Receiving_Average = new SimpleStatDef(R.string.avg_abbrev, R.string.rec_avg, "RecAvg");
        STATDEF_Receiving_Touchdowns = new SimpleStatDef(R.string.touchdowns_abbrev, R.string.rec_td, "RecTD");
        STATDEF_Receiving_Longest = new SimpleStatDef(R.string.longest_abbrev, R.string.rec_lng, "RecLong");

        // Reuses the key "Rush" from the quarterback rush definition but with the rush_att label,
        // so the same data key gets a different full name here.
        STATDEF_Rushing_Rushes = new SimpleStatDef(R.string.rush_abbrev, R.string.rush_att, "Rush", "0");
        STATDEF_Rushing_Yards = new SimpleStatDef(R.string.yards_abbrev, R.string.rushing_yards, "RushYds");
        STATDEF_Rushing_Average = new SimpleStatDef(R.string.avg_abbrev, R.string.yds_carry, "RushAvg");
        STATDEF_Rushing_Touchdowns = new SimpleStatDef(R.string.touchdowns_abbrev, R.string.rush_td, "RushTD");
        STATDEF_Rushing_Longest = new SimpleStatDef(R.string.longest_abbrev, R.string.rush_lng, "RushLong");

        // Passes R.string.punts as both the abbreviation and the full name.
        STATDEF_Punting_Punts = new SimpleStatDef(R.string.punts, R.string.punts, "Punt", "0");
        STATDEF_Punting_Average = new SimpleStatDef(R.string.avg_abbrev, R.string.avg_dist, "PuntAvg");
        STATDEF_Punting_Longest = new SimpleStatDef(R.string.longest_abbrev, R.string.long_punt, "PuntLong");
        STATDEF_Punting_Touchbacks = new SimpleStatDef(R.string.touchbacks_abbrev, R.string.touchbacks, "TB");
        STATDEF_Punting_Inside20 = new SimpleStatDef(R.string.inside_twenty_abbrev, R.string.inside_twenty, "In20");

        STATDEF_Kicking_FieldGoalsMade = new SimpleStatDef(R.string.fg_made_abbrev, R.string.fg_made, "FGM");
        STATDEF_Kicking_FieldGoalsAttempted = new SimpleStatDef(R.string.fg_att_abbrev, R.string.fg_att, "FGA");
        STATDEF_Kicking_FieldGoalsLongest = new SimpleStatDef(R.string.longest_abbrev, R.string.longest_fg, "KickLong");
        STATDEF_Kicking_ExtraPointsMade = new SimpleStatDef(R.string.xp_made_abbrev, R.string.xp_made, "XPM");
        STATDEF_Kicking_ExtraPointsAttempted = new SimpleStatDef(R.string.xp_att_abbrev, R.string.xp_att, "XPA");

        STATDEF_Defense_Tackles = new SimpleStatDef(R.string.tackles_abbrev, R.string.solo_tack, "Solo");
        STATDEF_Defense_Assists = new SimpleStatDef(R.string.assist_abbrev, R.string.ast_tack, "Ast");
        // Uses R.string.sack as the abbreviation and R.string.sacks as the full name; the key
        // "DefSack" keeps it apart from any offensive stat.
        STATDEF_Defense_Sacks = new SimpleStatDef(R.string.sack, R.string.sacks, "DefSack");
        STATDEF_Defense_Interceptions = new SimpleStatDef(R.string.interceptions_abbrev, R.string.interceptions, "DefInt");
        STATDEF_Defense_InterceptionTouchdowns = new SimpleStatDef(R.string.int_td_abbrev, R.string.int_td, "IntTD");
        STATDEF_Defense_PassesDefended = new SimpleStatDef(R.string.passes_def_abbrev, R.string.passes_def, "PD");
    }

    /**
     * Maps a position code to a season layout. QB, WR/TE, RB/FB and P branch on sport; kicker and
     * defender codes do not.
     */
    @Override
    protected List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(String position) {
        // If the position is QB but the sport is neither NFL nor NCAAFB, no inner branch returns
        // and control drops to the empty list at the end; the same holds for the WR/TE, RB/FB and
        // P branches.
        if (StrUtl.equals(position, "QB")) {
            if (getSport() == Sport.NFL) {
                return getPassingSeasonStatDefsList();
            } else if (getSport() == Sport.NCAAFB) {
                return getPassingSeasonStatDefsListNcaaf();
            }
        } else if (StrUtl.equals(position, "WR") || StrUtl.equals(position, "TE")) {
            if (getSport() == Sport.NFL) {
                return getReceivingSeasonStatDefsList();
            } else if (getSport() == Sport.NCAAFB) {
                return getReceivingSeasonStatDefsListNcaaf();
            }
        } else if (StrUtl.equals(position, "RB") || StrUtl.equals(position, "FB")) {
            if (getSport() == Sport.NFL) {
                return getRushingSeasonStatDefsList();
            } else if (getSport() == Sport.NCAAFB) {
                return getRushingSeasonStatDefsListNcaaf();
            }
        } else if (StrUtl.equals(position, "P")) {
            if (getSport() == Sport.NFL) {
                return getPuntingSeasonStatDefsList();
            } else if (getSport() == Sport.NCAAFB) {
                return getPuntingSeasonStatDefsListNcaaf();
            }
        } else if (KICKERS.contains(position)) {
            return getKickingSeasonStatDefsList();
        } else if (DEFENDERS.contains(position)) {
            return getDefenseSeasonStatDefsList();
        }
        // Unknown positions, and sports other than NFL and NCAAFB for the sport-split positions,
        // produce no season columns.
        return Collections.emptyList();
    }

    /**
     * Reads the shared static flag, so it reports true for a new card once any card has run
     * initialize().
     */
    @Override
    protected boolean isInitialized() {
        return initialized.get();
    }

    /**
     * Builds the definitions first and sets the flag only afterwards, so the flag is not raised
     * while the SimpleStatDef fields are still null.
     */
    @Override
    protected void initialize() {
        // Must run before any season getter builds its cached list, since those lists copy the
        // field values at build time.
        initializeStatDefs();
        // Set after the definitions exist; raising it earlier would let isInitialized() report
        // true while the fields are still unset.
        initialized.set(true);
    }
}
