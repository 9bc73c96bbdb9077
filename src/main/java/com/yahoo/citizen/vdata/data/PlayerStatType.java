/*
 * Catalogues the player statistics the app can show, grouped by sport and by a category string
 * such as "passing" or "goaltending". Each constant carries a short stat code and, optionally,
 * Android string resource ids for a long and a short label; the label getters use the code when no
 * resource is given. Static lists pick an ordered, featured subset per sport, which getSportTypes
 * hands out by Sport and getSportDefault reduces to its first entry. The category string is
 * private and reaches callers only through the is* predicates, which compare it exactly.
 */
package com.yahoo.citizen.vdata.data;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collections;
import java.util.List;

public enum PlayerStatType {

    /**
     * Each constant's arguments are category, stat code, long-label resource and short-label
     * resource. A null pair means the constant has no localized label, so both label getters
     * return the raw code (here "G").
     */
    FOOTBALL_PASSING_GAMES("passing", "G", null, null),
    FOOTBALL_PASSING_FUMBLES("passing", "Fum", null, null),
    FOOTBALL_PASSING_FUMBLES_LOST("passing", "FumL", null, null),
    FOOTBALL_PASSING_COMPLETIONS("passing", "Comp", null, null),
    FOOTBALL_PASSING_ATTEMPTS("passing", "Att", null, null),
    FOOTBALL_PASSING_COMPLETION_PCT("passing", "Pct", null, null),
    /**
     * With resources set, getStatLong resolves R.string.passing_yards and getStatShort resolves
     * R.string.passing_yards_abbrev, while getStatType and getStatAbbr still return "PassYds".
     */
    FOOTBALL_PASSING_YARDS("passing", "PassYds", R.string.passing_yards, R.string.passing_yards_abbrev),
    FOOTBALL_PASSING_YARDS_PER_ATTEMPT("passing", "Y/A", null, null),
    FOOTBALL_PASSING_YARDS_PER_GAME("passing", "PassY/G", null, null),
    FOOTBALL_PASSING_TOUCHDOWNS("passing", "PassTD", R.string.pass_td, R.string.pass_td_abbrev),
    FOOTBALL_PASSING_INTERCEPTIONS("passing", "Int", R.string.interceptions, R.string.interceptions_abbrev),
    FOOTBALL_PASSING_LONGEST("passing", "PassLong", null, null),
    FOOTBALL_PASSING_SACKS("passing", "Sack", null, null),
    FOOTBALL_PASSING_YARDS_LOST("passing", "Yds/L", null, null),

    FOOTBALL_RUSHING_GAMES("rushing", "G", null, null),
    FOOTBALL_RUSHING_FUMBLES("rushing", "Fum", null, null),
    FOOTBALL_RUSHING_FUMBLES_LOST("rushing", "FumL", null, null),
    FOOTBALL_RUSHING_RUSHES("rushing", "Rush", null, null),
    FOOTBALL_RUSHING_YARDS("rushing", "RushYds", R.string.rushing_yards, R.string.rushing_yards_abbrev),
    FOOTBALL_RUSHING_YARDS_PER_GAME("rushing", "RushY/G", null, null),
    FOOTBALL_RUSHING_AVERAGE("rushing", "RushAvg", R.string.rush_avg, R.string.rush_avg_abbrev),
    FOOTBALL_RUSHING_LONGEST("rushing", "RushLong", null, null),
    FOOTBALL_RUSHING_TOUCHDOWNS("rushing", "RushTD", R.string.rush_td, R.string.rush_td_abbrev),

    FOOTBALL_RECEIVING_GAMES("receiving", "G", null, null),
    FOOTBALL_RECEIVING_FUMBLES("receiving", "Fum", null, null),
    FOOTBALL_RECEIVING_FUMBLES_LOST("receiving", "FumL", null, null),
    FOOTBALL_RECEIVING_RECEPTIONS("receiving", "Rec", R.string.receptions, R.string.receptions_abbrev),
    FOOTBALL_RECEIVING_YARDS("receiving", "RecYds", R.string.rec_yds, R.string.rec_yds_abbrev),
    FOOTBALL_RECEIVING_YARDS_PER_GAME("receiving", "RecY/G", null, null),
    FOOTBALL_RECEIVING_AVERAGE("receiving", "RecAvg", R.string.rec_avg, R.string.rec_avg_abbrev),
    FOOTBALL_RECEIVING_LONGEST("receiving", "RecLong", null, null),
    FOOTBALL_RECEIVING_YARDS_AFTER_CATCH("receiving", "YAC", null, null),
    FOOTBALL_RECEIVING_FIRST_DOWNS("receiving", "1stD", null, null),
    FOOTBALL_RECEIVING_TOUCHDOWNS("receiving", "RecTD", R.string.rec_td, R.string.rec_td_abbrev),

    /**
     * Kicking rows put range text such as "0-19 Made" in the code slot, so the code can hold
     * spaces and symbols and cannot be treated as a plain identifier.
     */
    FOOTBALL_KICKING_GAMES("kicking", "G", null, null),
    FOOTBALL_KICKING_0_TO_19_YARDS("kicking", "0-19 Made", null, null),
    FOOTBALL_KICKING_20_TO_20_YARDS("kicking", "20-29 Made", null, null),
    FOOTBALL_KICKING_30_TO_39_YARDS("kicking", "30-39 Made", null, null),
    FOOTBALL_KICKING_40_TO_49_YARDS("kicking", "40-49 Made", null, null),
    FOOTBALL_KICKING_50_PLUS_YARDS("kicking", "50+ Made", R.string.fifty_fg, R.string.fifty_fg_abbrev),
    FOOTBALL_KICKING_TOTAL_MADE("kicking", "FGM", R.string.fg_made, R.string.fg_made_abbrev),
    FOOTBALL_KICKING_TOTAL_ATTEMPTED("kicking", "FGA", R.string.fg_att, R.string.fg_att_abbrev),
    FOOTBALL_KICKING_PERCENT("kicking", "Pct", null, null),
    FOOTBALL_KICKING_LONG("kicking", "KickLong", R.string.longest_fg, R.string.longest_fg_abbrev),
    FOOTBALL_KICKING_EXTRA_POINTS_MADE("kicking", "XPM", null, null),
    FOOTBALL_KICKING_EXTRA_POINTS_ATTEMPTED("kicking", "XPA", null, null),

    /**
     * Only the games row uses category "returns"; the kickoff and punt rows use "returns_kickoff"
     * and "returns_punt". None of the three categories has an is* predicate, so every is* check
     * returns false for these constants.
     */
    FOOTBALL_RETURNS_GAMES("returns", "G", null, null),
    FOOTBALL_RETURNS_KICKOFF_RETURNS("returns_kickoff", "KR", null, null),
    FOOTBALL_RETURNS_KICKOFF_RETURN_YARDS("returns_kickoff", "KickoffRetYds", null, null),
    FOOTBALL_RETURNS_KICKOFF_RETURN_FAIR_CATCHES("returns_kickoff", "KickoffRetFC", null, null),
    FOOTBALL_RETURNS_KICKOFF_RETURN_AVERAGE("returns_kickoff", "KickoffRetAvg", null, null),
    FOOTBALL_RETURNS_KICKOFF_RETURN_LONGEST("returns_kickoff", "KickoffRetLong", null, null),
    FOOTBALL_RETURNS_KICKOFF_RETURN_TOUCHDOWNS("returns_kickoff", "KickoffRetTD", null, null),
    FOOTBALL_RETURNS_PUNT_RETURNS("returns_punt", "PR", null, null),
    FOOTBALL_RETURNS_PUNT_RETURN_YARDS("returns_punt", "PuntRetYds", null, null),
    FOOTBALL_RETURNS_PUNT_RETURN_FAIR_CATCHES("returns_punt", "PuntRetFC", null, null),
    FOOTBALL_RETURNS_PUNT_RETURN_AVERAGE("returns_punt", "PuntRetAvg", null, null),
    FOOTBALL_RETURNS_PUNT_RETURN_LONGEST("returns_punt", "PuntRetLong", null, null),
    FOOTBALL_RETURNS_PUNT_RETURN_TOUCHDOWNS("returns_punt", "PuntRetTD", null, null),

    FOOTBALL_PUNTING_GAMES("punting", "G", null, null),
    /**
     * The same resource is passed for both labels here, so getStatLong and getStatShort give
     * identical text; several other constants, such as the total-tackles and sacks rows, do the
     * same.
     */
    FOOTBALL_PUNTING_PUNTS("punting", "Punt", R.string.punts, R.string.punts),
    FOOTBALL_PUNTING_YARDS("punting", "PuntYds", null, null),
    FOOTBALL_PUNTING_AVERAGE("punting", "PuntAvg", R.string.punt_avg, R.string.punt_avg),
    FOOTBALL_PUNTING_PUNTS_IN_20("punting", "In20", R.string.punt_inside_twenty, R.string.punt_inside_twenty_abbrev),
    FOOTBALL_PUNTING_PUNTS_IN_10("punting", "In10", null, null),
    FOOTBALL_PUNTING_TOUCHBACKS("punting", "TB", R.string.punt_touchbacks, R.string.punt_touchbacks_abbrev),
    FOOTBALL_PUNTING_LONGEST("punting", "PuntLong", null, null),

    FOOTBALL_DEFENSE_GAMES("defense", "G", null, null),
    FOOTBALL_DEFENSE_SOLO_TACKLES("defense", "Solo", null, null),
    FOOTBALL_DEFENSE_TACKLE_ASSISTS("defense", "Ast", null, null),
    FOOTBALL_DEFENSE_TOTAL_TACKLES("defense", "TotTackles", R.string.tackles, R.string.tackles),
    FOOTBALL_DEFENSE_SACKS("defense", "DefSack", R.string.sacks, R.string.sacks),
    FOOTBALL_DEFENSE_YARDS_LOST("defense", "YdsL", null, null),
    FOOTBALL_DEFENSE_INTERCEPTIONS("defense", "DefInt", R.string.def_ints, R.string.def_ints_abbrev),
    FOOTBALL_DEFENSE_YARDS("defense", "DefYds", null, null),
    FOOTBALL_DEFENSE_INTERCEPTION_TOUCHDOWNS("defense", "IntTD", null, null),
    FOOTBALL_DEFENSE_PASSES_DEFENDED("defense", "PD", null, null),
    FOOTBALL_DEFENSE_SAFETIES("defense", "Sfty", null, null),

    /**
     * Soccer outfield stats use category "offense", the same string as the hockey and basketball
     * offense rows, so isOffense cannot tell these sports apart; the enum name prefix or the
     * per-sport lists must be used for that.
     */
    YSOCCER_OFFENSE_GAMES("offense", "P", R.string.games_played, R.string.games_played_abbrev),
    YSOCCER_OFFENSE_GAMES_STARTED("offense", "STA", null, null),
    YSOCCER_OFFENSE_YELLOW_CARDS("offense", "Y", R.string.yellowcards, R.string.yellowcards_abbrev),
    YSOCCER_OFFENSE_RED_CARDS("offense", "R", R.string.redcards, R.string.redcards_abbrev),
    YSOCCER_OFFENSE_GOALS("offense", "G", R.string.goals, R.string.goals),
    YSOCCER_OFFENSE_ASSISTS("offense", "GA", R.string.assist, R.string.assist_abbrev),
    YSOCCER_OFFENSE_SHOTS("offense", "SHO", R.string.shots, R.string.shots),
    YSOCCER_OFFENSE_SHOTS_ON_GOAL("offense", "SHOG", R.string.shots_on_goal, R.string.shots_on_goal_abbrev),
    YSOCCER_OFFENSE_PASSES("offense", "PAS", R.string.soccer_passes, R.string.soccer_passes_abbrev),
    YSOCCER_OFFENSE_SAVES("offense", "SAV", R.string.saves, R.string.saves_abbrev),
    YSOCCER_OFFENSE_TACKLES("offense", "TA", R.string.tackles, R.string.tackles_abbrev),
    YSOCCER_OFFENSE_GOAL_PERCENTAGE("offense", "Goal%", R.string.off_goal_pct, R.string.off_goal_pct_abbrev),
    YSOCCER_OFFENSE_PKS_ATTEMPTED("offense", "PKA", null, null),
    YSOCCER_OFFENSE_PK_GOALS("offense", "PKG", null, null),

    /**
     * Soccer keeper stats use category "goalie", which only isGoalie matches; hockey keeper stats
     * use "goaltending" and only isGoalTending matches those.
     */
    YSOCCER_GOALKEEPER_GOALS_CONCEDED("goalie", "GC", R.string.goals_against, R.string.goals_against_abbrev),
    YSOCCER_GOALKEEPER_SAVES("goalie", "S", R.string.saves, R.string.saves),
    YSOCCER_GOALKEEPER_CLEAN_SHEETS("goalie", "CS", R.string.shutouts, R.string.shutouts_abbrev),

    BASEBALL_BATTING_GAMES("batting", "G", null, null),
    BASEBALL_BATTING_AT_BATS("batting", "AB", null, null),
    BASEBALL_BATTING_RUNS("batting", "R", R.string.runs, R.string.runs_abbrev),
    BASEBALL_BATTING_HITS("batting", "H", R.string.hits, R.string.hits_abbrev),
    BASEBALL_BATTING_DOUBLES("batting", "2B", R.string.doubles, R.string.doubles_abbrev),
    BASEBALL_BATTING_TRIPLES("batting", "3B", R.string.triples, R.string.triples_abbrev),
    BASEBALL_BATTING_HOME_RUNS("batting", "HR", R.string.homer, R.string.homer_abbrev),
    BASEBALL_BATTING_RUNS_BATTED_IN("batting", "RBI", R.string.rbi_abbrev, R.string.rbi_abbrev),
    BASEBALL_BATTING_GAME_WINNING_RBI("batting", "GWRBI", null, null),
    BASEBALL_BATTING_SACRIFICE_HITS("batting", "SH", null, null),
    BASEBALL_BATTING_SACRIFICE_FLIES("batting", "SF", null, null),
    BASEBALL_BATTING_STOLEN_BASES("batting", "SB", R.string.steals, R.string.steal_abbrev),
    BASEBALL_BATTING_CAUGHT_STEALING("batting", "CS", null, null),
    BASEBALL_BATTING_ALL_WALKS("batting", "BB", null, null),
    BASEBALL_BATTING_INTENTIONAL_WALKS("batting", "IBB", null, null),
    BASEBALL_BATTING_HIT_BY_PITCH("batting", "HBP", null, null),
    BASEBALL_BATTING_STRIKEOUTS("batting", "K", null, null),
    BASEBALL_BATTING_GROUND_INTO_DOUBLE_PLAY("batting", "GIDP", null, null),
    BASEBALL_BATTING_FLY_BALLS("batting", "FLY", null, null),
    BASEBALL_BATTING_GROUND_BALLS("batting", "GRD", null, null),
    BASEBALL_BATTING_NUMBER_OF_PITCHES("batting", "NP", null, null),
    BASEBALL_BATTING_CATCHERS_INTERFERENCE("batting", "CI", null, null),
    BASEBALL_BATTING_BATTING_AVERAGE("batting", "AVG", R.string.batting_avg, R.string.batting_avg_abbrev),
    BASEBALL_BATTING_ON_BASE_PERCENT("batting", "OBP", R.string.obp_abbrev, R.string.obp_abbrev),
    BASEBALL_BATTING_SLUGGING_PERCENT("batting", "SLG", R.string.slugging_abbrev, R.string.slugging_abbrev),
    BASEBALL_BATTING_ON_BASE_PLUS_SLUGGING("batting", "OPS", R.string.ops_abbrev, R.string.ops_abbrev),
    BASEBALL_BATTING_GAMES_STARTED("batting", "GS", null, null),

    BASEBALL_PITCHING_WINS("pitching", "W", R.string.wins, R.string.wins_abbrev),
    BASEBALL_PITCHING_LOSSES("pitching", "L", null, null),
    BASEBALL_PITCHING_GAMES("pitching", "G", null, null),
    BASEBALL_PITCHING_GAMES_STARTED("pitching", "GS", null, null),
    BASEBALL_PITCHING_COMPLETE_GAMES("pitching", "CG", R.string.complete_games, R.string.complete_games_abbrev),
    BASEBALL_PITCHING_SHUTOUTS("pitching", "SHO", R.string.shutouts, R.string.shutouts_abbrev),
    BASEBALL_PITCHING_SAVES("pitching", "SV", R.string.saves, R.string.saves_abbrev),
    BASEBALL_PITCHING_GAMES_FINISHED("pitching", "GF", null, null),
    BASEBALL_PITCHING_HITS("pitching", "PitchH", null, null),
    BASEBALL_PITCHING_BATTERS_FACED("pitching", "TBF", null, null),
    BASEBALL_PITCHING_RUNS("pitching", "PitchR", null, null),
    BASEBALL_PITCHING_EARNED_RUNS("pitching", "ER", null, null),
    BASEBALL_PITCHING_HOME_RUNS("pitching", "PitchHR", null, null),
    BASEBALL_PITCHING_SACRIFICE_HITS("pitching", "PitchSH", null, null),
    BASEBALL_PITCHING_SACRIFICE_FLIES("pitching", "PitchSF", null, null),
    BASEBALL_PITCHING_ALL_WALKS("pitching", "PitchBB", null, null),
    BASEBALL_PITCHING_INTENTIONAL_WALKS("pitching", "PitchIBB", null, null),
    BASEBALL_PITCHING_HIT_BY_PITCH("pitching", "PitchHBP", null, null),
    BASEBALL_PITCHING_STRIKEOUTS("pitching", "PitchK", R.string.strikeouts, R.string.strikeouts_abbrev),
    BASEBALL_PITCHING_WILD_PITCHES("pitching", "WP", null, null),
    BASEBALL_PITCHING_BALKS("pitching", "BK", null, null),
    BASEBALL_PITCHING_NUMBER_OF_PITCHES("pitching", "NPIT", null, null),
    BASEBALL_PITCHING_NUMBER_OF_PICKOFF_THROWS("pitching", "NPKOF", null, null),
    BASEBALL_PITCHING_DOUBLES("pitching", "BH2", null, null),
    BASEBALL_PITCHING_TRIPLES("pitching", "BH3", null, null),
    BASEBALL_PITCHING_RUNS_BATTED_IN("pitching", "PitchRBI", null, null),
    BASEBALL_PITCHING_STOLEN_BASES("pitching", "PitchSB", null, null),
    BASEBALL_PITCHING_CAUGHT_STEALING("pitching", "PitchCS", null, null),
    BASEBALL_PITCHING_GROUND_INTO_DOUBLE_PLAYS("pitching", "GIDP", null, null),
    BASEBALL_PITCHING_FLY_OUTS("pitching", "PitchFLY", null, null),
    BASEBALL_PITCHING_GROUND_OUTS("pitching", "PitchGRD", null, null),
    BASEBALL_PITCHING_SAVE_OPPORTUNITIES("pitching", "SVOP", null, null),
    BASEBALL_PITCHING_RUNS_SUPPORT("pitching", "RSUP", null, null),
    BASEBALL_PITCHING_HOLDS("pitching", "HLD", null, null),
    BASEBALL_PITCHING_CATCHERS_INTERFERENCE("pitching", "CI", null, null),
    BASEBALL_PITCHING_TEAM_EARNED_RUNS("pitching", "TER", null, null),
    BASEBALL_PITCHING_INNINGS_PITCHED("pitching", "IP", null, null),
    BASEBALL_PITCHING_EARNED_RUN_AVERAGE("pitching", "ERA", R.string.era_abbrev, R.string.era_abbrev),
    BASEBALL_PITCHING_WALKS_PLUS_HITS_PER_INNING_PITCHED("pitching", "WHIP", R.string.whip_abbrev, R.string.whip_abbrev),
    BASEBALL_PITCHING_BATTING_AVERAGE_AGAINST("pitching", "BAA", null, null),
    BASEBALL_PITCHING_WINS_PER_GAME("pitching", "Wgm", null, null),
    BASEBALL_PITCHING_LOSSES_PER_GAME("pitching", "Lgm", null, null),
    BASEBALL_PITCHING_STRIKEOUTS_PER_GAME("pitching", "Kgm", null, null),
    BASEBALL_PITCHING_SAVES_PER_GAME("pitching", "SVgm", null, null),
    BASEBALL_PITCHING_BLOWN_SAVES("pitching", "BS", null, null),
    BASEBALL_PITCHING_OUTS("pitching", "O", null, null),

    BASEBALL_FIELDING_GAMES("fielding", "G", null, null),
    BASEBALL_FIELDING_OUTS_AT_POSITION("fielding", "OUTS", null, null),
    BASEBALL_FIELDING_POSITION("fielding", "POS", null, null),
    BASEBALL_FIELDING_PUTOUTS("fielding", "PO", null, null),
    BASEBALL_FIELDING_ASSISTS("fielding", "A", null, null),
    BASEBALL_FIELDING_ERRORS("fielding", "E", null, null),
    BASEBALL_FIELDING_DOUBLE_PLAYS("fielding", "DP", null, null),
    BASEBALL_FIELDING_TRIPLE_PLAYS("fielding", "TP", null, null),
    BASEBALL_FIELDING_PASSED_BALLS("fielding", "PB", null, null),
    BASEBALL_FIELDING_EXTRA_BASE_OPPORTUNITIES("fielding", "OPP", null, null),
    BASEBALL_FIELDING_EXTRA_BASES_TAKE("fielding", "EXTRA", null, null),
    BASEBALL_FIELDING_GAMES_STARTED("fielding", "GS", null, null),
    BASEBALL_FIELDING_TOTAL_CHANCES("fielding", "TC", null, null),
    BASEBALL_FIELDING_OUTS_MADE("fielding", "OM", null, null),
    BASEBALL_FIELDING_HITS_IN_ZONE("fielding", "HZ", null, null),
    BASEBALL_FIELDING_TOTAL_BASES("fielding", "TB", null, null),
    BASEBALL_FIELDING_INNINGS("fielding", "INN", null, null),
    BASEBALL_FIELDING_FIELDING_PERCENT("fielding", "FPCT", null, null),

    /**
     * Codes repeat across the enum: "GP" belongs to both HOCKEY_GOALTENDING_GAMES and
     * HOCKEY_GOALTENDING_GAMES_PLAYED, and "G" to many games rows, so a code alone does not
     * identify a constant.
     */
    HOCKEY_GOALTENDING_GAMES("goaltending", "GP", null, null),
    HOCKEY_GOALTENDING_GAMES_STARTED("goaltending", "GS", null, null),
    HOCKEY_GOALTENDING_WINS("goaltending", "W", R.string.wins, R.string.wins_abbrev),
    HOCKEY_GOALTENDING_LOSSES("goaltending", "L", null, null),
    HOCKEY_GOALTENDING_TIES("goaltending", "T", null, null),
    HOCKEY_GOALTENDING_GOALS_AGAINST("goaltending", "GA", null, null),
    HOCKEY_GOALTENDING_GOALS_AGAINST_AVERAGE("goaltending", "GAA", R.string.goals_against_avg, R.string.goals_against_avg_abbrev),
    HOCKEY_GOALTENDING_SHOTS_AGAINST("goaltending", "SA", null, null),
    HOCKEY_GOALTENDING_SAVES("goaltending", "SV", R.string.saves, R.string.saves),
    HOCKEY_GOALTENDING_SAVE_PERCENTAGE("goaltending", "SV%", R.string.save_pct, R.string.save_pct_abbrev),
    HOCKEY_GOALTENDING_SHUTOUTS("goaltending", "SO", R.string.shutouts, R.string.shutouts_abbrev),
    HOCKEY_GOALTENDING_SECONDS("goaltending", "Sec", null, null),
    HOCKEY_GOALTENDING_MINUTES("goaltending", "Min", null, null),
    HOCKEY_GOALTENDING_GOALIE_GAMES("goaltending", "G", null, null),
    HOCKEY_GOALTENDING_WIN_PERCENTAGE("goaltending", "W%", null, null),
    HOCKEY_GOALTENDING_GAMES_PLAYED("goaltending", "GP", null, null),
    HOCKEY_GOALTENDING_OVER_TIME_LOSSES("goaltending", "OTL", null, null),
    HOCKEY_GOALTENDING_EMPTY_NET_GOALS_AGAINST("goaltending", "EGA", null, null),

    /**
     * Hockey skater rows share category "offense" with the soccer and basketball rows, and their
     * "GP" code repeats the one used by the hockey goaltending rows.
     */
    HOCKEY_OFFENSE_GAMES("offense", "GP", null, null),
    HOCKEY_OFFENSE_GOALS("offense", "G", R.string.goals, R.string.goals),
    HOCKEY_OFFENSE_ASSISTS("offense", "A", R.string.assist, R.string.assist),
    HOCKEY_OFFENSE_PLUS_MINUS("offense", "+/-", R.string.plus_minus, R.string.plus_minus_abbrev),
    HOCKEY_OFFENSE_PENALTY_MINUTES("offense", "PIM", R.string.penalty_minutes, R.string.penalty_mins_abbrev),
    HOCKEY_OFFENSE_POWERPLAY_GOALS("offense", "PPG", R.string.powerplay_goals, R.string.powerplay_goals_abbrev),
    HOCKEY_OFFENSE_POWERPLAY_ASSISTS("offense", "PPA", null, null),
    HOCKEY_OFFENSE_SHORTHANDED_GOALS("offense", "SHG", R.string.shorthand_goals, R.string.shorthand_goals_abbrev),
    HOCKEY_OFFENSE_SHORTHANDED_ASSISTS("offense", "SHA", null, null),
    HOCKEY_OFFENSE_GAME_WINNING_GOALS("offense", "GW", null, null),
    HOCKEY_OFFENSE_GAME_TYING_GOALS("offense", "GT", null, null),
    HOCKEY_OFFENSE_SHOTS_ON_GOAL("offense", "SOG", R.string.shots_on_goal, R.string.shots_on_goal_abbrev),
    HOCKEY_OFFENSE_FACEOFFS_WON("offense", "FW", null, null),
    HOCKEY_OFFENSE_FACEOFFS_LOST("offense", "FL", null, null),
    HOCKEY_OFFENSE_POINTS("offense", "Pts", R.string.points, R.string.points_abbrev),
    HOCKEY_OFFENSE_SHOOTING_PERCENTAGE("offense", "Pct", null, null),
    HOCKEY_OFFENSE_HITS("offense", "Hits", null, null),
    HOCKEY_OFFENSE_BLOCKS("offense", "Bks", null, null),

    /**
     * Basketball season totals; the featured basketball list draws only on the per-game and
     * percentage rows further down, not on these totals.
     */
    BASKETBALL_OFFENSE_GAMES("offense", "G", null, null),
    BASKETBALL_OFFENSE_MINUTES_PLAYED("offense", "Min", null, null),
    BASKETBALL_OFFENSE_FIELD_GOALS_ATTEMPTED("offense", "FGA", null, null),
    BASKETBALL_OFFENSE_FIELD_GOALS_MADE("offense", "FGM", null, null),
    BASKETBALL_OFFENSE_FREE_THROWS_ATTEMPTED("offense", "FTA", null, null),
    BASKETBALL_OFFENSE_FREE_THROWS_MADE("offense", "FT", null, null),
    BASKETBALL_OFFENSE_3_POINT_SHOTS_ATTEMPED("offense", "3PA", null, null),
    BASKETBALL_OFFENSE_3_POINT_SHOTS_MADE("offense", "3P", null, null),
    BASKETBALL_OFFENSE_POINTS_SCORED("offense", "P", R.string.points, R.string.points),
    BASKETBALL_OFFENSE_OFFENSIVE_REBOUNDS("offense", "Off", null, null),
    BASKETBALL_OFFENSE_DEFENSIVE_REBOUNDS("offense", "Def", null, null),
    BASKETBALL_OFFENSE_TOTAL_REBOUNDS("offense", "Reb", R.string.rebounds, R.string.reb_abbrev),
    BASKETBALL_OFFENSE_ASSISTS("offense", "Ast", R.string.assist, R.string.assist),
    BASKETBALL_OFFENSE_STEALS("offense", "Stl", R.string.steals, R.string.steals),
    BASKETBALL_OFFENSE_BLOCKED_SHOTS("offense", "Blk", R.string.blocks, R.string.blocks),
    BASKETBALL_OFFENSE_TURNOVERS("offense", "TO", R.string.turnovers, R.string.turnovers_abbrev),
    BASKETBALL_OFFENSE_ASSIST_TURNOVER_RATIO("offense", "A/TO", null, null),
    BASKETBALL_OFFENSE_PERSONAL_FOULS("offense", "PF", null, null),
    BASKETBALL_OFFENSE_TIMES_FOULED_OUT("offense", "FO", null, null),
    BASKETBALL_OFFENSE_TECHNICAL_FOULS("offense", "T", null, null),
    BASKETBALL_OFFENSE_EJECTIONS("offense", "EJ", null, null),
    BASKETBALL_OFFENSE_FLAGRANT_FOULS("offense", "FF", null, null),

    /**
     * Per-game rows reuse the long-label resource of the matching total (PPG uses R.string.points
     * like POINTS_SCORED) but have their own short resource, so their long labels match the totals
     * and only the short labels differ.
     */
    BASKETBALL_OFFENSE_POINTS_PER_GAME("offense", "PPG", R.string.points, R.string.pts_game_abbrev),
    BASKETBALL_OFFENSE_ASSISTS_PER_GAME("offense", "APG", R.string.assist, R.string.ast_game_abbrev),
    BASKETBALL_OFFENSE_FIELD_GOAL_PERCENTAGE("offense", "FG%", R.string.fg_pct, R.string.fg_pct_abbrev),
    BASKETBALL_OFFENSE_TOTAL_REBOUNDS_PER_GAME("offense", "RPG", R.string.rebounds, R.string.reb_game_abbrev),
    BASKETBALL_OFFENSE_3_POINT_PERCENTAGE("offense", "3PT%", R.string.threes_pct, R.string.threes_pct_abbrev),
    BASKETBALL_OFFENSE_TURNOVERS_PER_GAME("offense", "TPG", R.string.turnovers, R.string.to_game_abbrev),
    BASKETBALL_OFFENSE_FREE_THROW_PERCENTAGE("offense", "FT%", R.string.ft_pct, R.string.ft_pct_abbrev),
    /**
     * These two rows use category "defense", which football defense rows also use, so isDefense
     * returns true for both sports.
     */
    BASKETBALL_DEFENSE_STEALS_PER_GAME("defense", "SPG", R.string.steals, R.string.stl_game_abbrev),
    BASKETBALL_DEFENSE_BLOCKS_PER_GAME("defense", "BPG", R.string.blocks, R.string.blk_game_abbrev);

    /**
     * Featured football stats in display order; the first entry, FOOTBALL_PASSING_YARDS, is what
     * getSportDefault returns for both NFL and NCAAFB. Reordering the list changes both what users
     * see first and that default.
     */
    private static final List<PlayerStatType> FOOTBALL_STATS = Lists.newArrayList(FOOTBALL_PASSING_YARDS,
                FOOTBALL_PASSING_TOUCHDOWNS,
                FOOTBALL_PASSING_INTERCEPTIONS,
                FOOTBALL_RUSHING_YARDS,
                FOOTBALL_RUSHING_AVERAGE,
                FOOTBALL_RUSHING_TOUCHDOWNS,
                FOOTBALL_RECEIVING_RECEPTIONS,
                FOOTBALL_RECEIVING_YARDS,
                FOOTBALL_RECEIVING_TOUCHDOWNS,
                FOOTBALL_RECEIVING_AVERAGE,
                FOOTBALL_KICKING_50_PLUS_YARDS,
                FOOTBALL_KICKING_TOTAL_MADE,
                FOOTBALL_KICKING_TOTAL_ATTEMPTED,
                FOOTBALL_KICKING_LONG,
                FOOTBALL_PUNTING_PUNTS,
                FOOTBALL_PUNTING_AVERAGE,
                FOOTBALL_DEFENSE_SACKS,
                FOOTBALL_DEFENSE_INTERCEPTIONS);

    /**
     * Stats appended after FOOTBALL_STATS for Y_NFL only, giving 18 + 3 = 21 entries there versus
     * 18 for NCAAFB.
     */
    private static final List<PlayerStatType> NFL_ONLY_FOOTBALL_STATS = Lists.newArrayList(FOOTBALL_PUNTING_PUNTS_IN_20,
                FOOTBALL_PUNTING_TOUCHBACKS,
                FOOTBALL_DEFENSE_TOTAL_TACKLES);

    /**
     * Featured soccer stats, outfield first and keeper stats last; any sport for which isSoccer
     * returns true gets this list, with YSOCCER_OFFENSE_GOALS as its default.
     */
    private static final List<PlayerStatType> SOCCER_STATS = Lists.newArrayList(YSOCCER_OFFENSE_GOALS,
                YSOCCER_OFFENSE_ASSISTS,
                YSOCCER_OFFENSE_SHOTS,
                YSOCCER_OFFENSE_SHOTS_ON_GOAL,
                YSOCCER_OFFENSE_PASSES,
                YSOCCER_OFFENSE_TACKLES,
                YSOCCER_GOALKEEPER_GOALS_CONCEDED,
                YSOCCER_GOALKEEPER_SAVES,
                YSOCCER_GOALKEEPER_CLEAN_SHEETS);

    /**
     * Featured baseball stats for both MLB and WBC: eleven batting entries followed by seven
     * pitching entries, 18 in all, with batting average first and so the default.
     */
    private static final List<PlayerStatType> BASEBALL_STATS = Lists.newArrayList(BASEBALL_BATTING_BATTING_AVERAGE,
                BASEBALL_BATTING_HITS,
                BASEBALL_BATTING_RUNS,
                BASEBALL_BATTING_RUNS_BATTED_IN,
                BASEBALL_BATTING_HOME_RUNS,
                BASEBALL_BATTING_STOLEN_BASES,
                BASEBALL_BATTING_SLUGGING_PERCENT,
                BASEBALL_BATTING_ON_BASE_PERCENT,
                BASEBALL_BATTING_ON_BASE_PLUS_SLUGGING,
                BASEBALL_BATTING_DOUBLES,
                BASEBALL_BATTING_TRIPLES,
                BASEBALL_PITCHING_WINS,
                BASEBALL_PITCHING_SAVES,
                BASEBALL_PITCHING_EARNED_RUN_AVERAGE,
                BASEBALL_PITCHING_WALKS_PLUS_HITS_PER_INNING_PITCHED,
                BASEBALL_PITCHING_STRIKEOUTS,
                BASEBALL_PITCHING_SHUTOUTS,
                BASEBALL_PITCHING_COMPLETE_GAMES);

    /**
     * Featured hockey stats for NHL: eight skater entries then four goaltending entries, with
     * points first and so the default.
     */
    private static final List<PlayerStatType> HOCKEY_STATS = Lists.newArrayList(HOCKEY_OFFENSE_POINTS,
                HOCKEY_OFFENSE_GOALS,
                HOCKEY_OFFENSE_ASSISTS,
                HOCKEY_OFFENSE_PLUS_MINUS,
                HOCKEY_OFFENSE_SHOTS_ON_GOAL,
                HOCKEY_OFFENSE_PENALTY_MINUTES,
                HOCKEY_OFFENSE_POWERPLAY_GOALS,
                HOCKEY_OFFENSE_SHORTHANDED_GOALS,
                HOCKEY_GOALTENDING_WINS,
                HOCKEY_GOALTENDING_SHUTOUTS,
                HOCKEY_GOALTENDING_GOALS_AGAINST_AVERAGE,
                HOCKEY_GOALTENDING_SAVE_PERCENTAGE);

    /**
     * Featured basketball stats shared by four sports, all per-game or percentage rows; points per
     * game comes first and so is the default.
     */
    private static final List<PlayerStatType> BASKETBALL_STATS = Lists.newArrayList(BASKETBALL_OFFENSE_POINTS_PER_GAME,
                BASKETBALL_OFFENSE_ASSISTS_PER_GAME,
                BASKETBALL_DEFENSE_BLOCKS_PER_GAME,
                BASKETBALL_OFFENSE_FIELD_GOAL_PERCENTAGE,
                BASKETBALL_OFFENSE_TOTAL_REBOUNDS_PER_GAME,
                BASKETBALL_DEFENSE_STEALS_PER_GAME,
                BASKETBALL_OFFENSE_FREE_THROW_PERCENTAGE,
                BASKETBALL_OFFENSE_3_POINT_PERCENTAGE,
                BASKETBALL_OFFENSE_TURNOVERS_PER_GAME);

    /**
     * Category string compared with equals in each is* predicate; the match is exact and
     * case-sensitive. Every constant passes a non-null literal, so those calls do not hit a null.
     */
    private String statSubType;
    /**
     * Short stat code; it doubles as the fallback label in both label getters and is not unique
     * across constants.
     */
    private String statType;
    /**
     * Resource id for the long label, or null when the constant has none; a boxed Integer is used
     * so that null can mark the absent case.
     */
    private Integer statLong;
    /**
     * Resource id for the short label, or null; some constants pass the same id as for the long
     * label.
     */
    private Integer statShort;

    /**
     * Stores the four values as given; nothing is checked or converted, so a null resource id is
     * kept and handled later by the label getters.
     */
    PlayerStatType(String subType, String type, Integer l, Integer s) {
        this.statSubType = subType;
        this.statType = type;
        this.statLong = l;
        this.statShort = s;
    }

    /**
     * Returns the code, not the category; the category has no getter and is seen only through the
     * is* predicates.
     */
    public String getStatType() {
        return statType;
    }

    /**
     * The short code shown where no context is at hand, for example "PassYds"; same as
     * getStatType.
     */
    public String getStatAbbr() {
        return getStatType();
    }

    /**
     * Resolves the long label through the Context's resources when a resource id is set, otherwise
     * returns the code. FOOTBALL_PASSING_LONGEST has no resource, so it gives "PassLong" for any
     * context; a Context is only used when an id is present.
     */
    public String getStatLong(Context context) {
        return statLong != null ? context.getResources().getString(statLong) : getStatType();
    }

    /**
     * Same lookup as getStatLong but for the short resource; FOOTBALL_DEFENSE_INTERCEPTIONS
     * resolves R.string.def_ints_abbrev, while FOOTBALL_DEFENSE_SAFETIES falls back to "Sfty".
     */
    public String getStatShort(Context context) {
        return statShort != null ? context.getResources().getString(statShort) : getStatType();
    }

    /**
     * Maps a Sport to its featured stats by testing sports in a fixed order and building tmp from
     * the matching static list. The result keeps that list's order, so its first element is the
     * sport's default stat.
     */
    public static List<PlayerStatType> getSportTypes(Sport sport) {
        List<PlayerStatType> tmp;

        // The first two checks compare a constant against sport, so a null sport passes them and
        // is then dereferenced by isSoccer; callers must supply a non-null Sport.
        if (Sport.Y_NFL.equals(sport)) {
            tmp = Lists.newArrayList(FOOTBALL_STATS);
            // The NFL-only stats go after the shared football ones, so the NFL default stays
            // FOOTBALL_PASSING_YARDS.
            tmp.addAll(NFL_ONLY_FOOTBALL_STATS);
        } else if (Sport.NCAAFB.equals(sport)) {
            tmp = Lists.newArrayList(FOOTBALL_STATS);
        } else if (sport.isSoccer()) {
            // Soccer is matched by a predicate on Sport rather than one constant, and this runs
            // only after both football checks fail.
            tmp = Lists.newArrayList(SOCCER_STATS);
        } else if (Sport.MLB.equals(sport)) {
            tmp = Lists.newArrayList(BASEBALL_STATS);
        } else if (Sport.WBC.equals(sport)) {
            // WBC gets the same baseball list as MLB.
            tmp = Lists.newArrayList(BASEBALL_STATS);
        } else if (Sport.NHL.equals(sport)) {
            tmp = Lists.newArrayList(HOCKEY_STATS);
        } else if (Sport.NBA.equals(sport) || Sport.NCAABB.equals(sport) || Sport.NCAAWBB.equals(sport) || Sport.WNBA.equals(sport)) {
            // NBA, NCAABB, NCAAWBB and WNBA all receive the same basketball list.
            tmp = Lists.newArrayList(BASKETBALL_STATS);
        } else {
            // Any sport not matched above is logged as an error naming it, and the method then
            // returns an empty list instead of throwing.
            SLog.e("No PlayerStatType mapped for Sport %s", sport);
            // Collections.emptyList is immutable, so a caller that tries to add to the result for
            // an unmapped sport gets an UnsupportedOperationException.
            tmp = Collections.emptyList();
        }

        return tmp;
    }

    public static PlayerStatType getSportDefault(Sport sport) {
        List<PlayerStatType> tmp = getSportTypes(sport);

        // Returns the first featured stat, or null when getSportTypes gave an empty list for an
        // unmapped sport; callers must handle that null. For NHL this yields
        // HOCKEY_OFFENSE_POINTS.
        return tmp.size() > 0 ? tmp.get(0) : null;
    }

    /**
     * Each is* predicate tests the category against one literal. FOOTBALL_PASSING_SACKS is
     * "passing", so isPassing is true even though the name mentions sacks.
     */
    public boolean isPassing() {
        return statSubType.equals("passing");
    }

    public boolean isRushing() {
        return statSubType.equals("rushing");
    }

    public boolean isReceiving() {
        return statSubType.equals("receiving");
    }

    public boolean isKicking() {
        return statSubType.equals("kicking");
    }

    public boolean isPunting() {
        return statSubType.equals("punting");
    }

    /**
     * Also true for BASKETBALL_DEFENSE_STEALS_PER_GAME and BASKETBALL_DEFENSE_BLOCKS_PER_GAME,
     * which share the "defense" category with football.
     */
    public boolean isDefense() {
        return statSubType.equals("defense");
    }

    /**
     * Only baseball pitching rows use "pitching"; fielding rows use "fielding", for which no
     * predicate exists.
     */
    public boolean isPitching() {
        return statSubType.equals("pitching");
    }

    public boolean isBatting() {
        return statSubType.equals("batting");
    }

    /**
     * True for soccer outfield, hockey skater and basketball offense rows alike, since all three
     * use "offense".
     */
    public boolean isOffense() {
        return statSubType.equals("offense");
    }

    /**
     * Matches only hockey keeper rows; soccer keeper rows use "goalie" and return false here.
     */
    public boolean isGoalTending() {
        return statSubType.equals("goaltending");
    }

    /**
     * Matches only the three soccer keeper rows; hockey goaltending rows return false here.
     */
    public boolean isGoalie() {
        return statSubType.equals("goalie");
    }

}
