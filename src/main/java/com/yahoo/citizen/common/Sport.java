/*
 * Defines every sport the app knows, each with a config class, a numeric id, two string symbols,
 * short and long name resources, a sidebar menu id and a mask of feature flags. There are three
 * ways to look a sport up. By id, a map built in the static block answers, and fromSportId gives
 * the same answer with a linear scan. By CSN league symbol, a second map answers. By modern
 * symbol, a scan of values() runs that can ignore case and then skips inactive sports. Most is and
 * has queries test one flag through hasBits, but the baseball, football, basketball and hockey
 * checks compare against fixed constants. Static helpers filter values() through public predicates
 * and convert between sets of sports and sets of symbols, logging failures instead of throwing
 * them.
 */
package com.yahoo.citizen.common;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.ATPConfig;
import com.zaldedex.sportacular.sportcfg.CricketConfig;
import com.zaldedex.sportacular.sportcfg.CyclingConfig;
import com.zaldedex.sportacular.sportcfg.F1Config;
import com.zaldedex.sportacular.sportcfg.FAVConfig;
import com.zaldedex.sportacular.sportcfg.FbBrConfig;
import com.zaldedex.sportacular.sportcfg.FbCdllConfig;
import com.zaldedex.sportacular.sportcfg.FbChampionsConfig;
import com.zaldedex.sportacular.sportcfg.FbChampionshipConfig;
import com.zaldedex.sportacular.sportcfg.FbComshieldConfig;
import com.zaldedex.sportacular.sportcfg.FbCopaAmericaConfig;
import com.zaldedex.sportacular.sportcfg.FbCopaDelReyConfig;
import com.zaldedex.sportacular.sportcfg.FbCoppaItConfig;
import com.zaldedex.sportacular.sportcfg.FbCoupeDeFranceConfig;
import com.zaldedex.sportacular.sportcfg.FbDeConfig;
import com.zaldedex.sportacular.sportcfg.FbDeSuperCupConfig;
import com.zaldedex.sportacular.sportcfg.FbDeThreeConfig;
import com.zaldedex.sportacular.sportcfg.FbDeTwoConfig;
import com.zaldedex.sportacular.sportcfg.FbDfbPokalConfig;
import com.zaldedex.sportacular.sportcfg.FbEsConfig;
import com.zaldedex.sportacular.sportcfg.FbEsSpCopaConfig;
import com.zaldedex.sportacular.sportcfg.FbEuLQConfig;
import com.zaldedex.sportacular.sportcfg.FbEuroQuaConfig;
import com.zaldedex.sportacular.sportcfg.FbEuropaConfig;
import com.zaldedex.sportacular.sportcfg.FbFaCupConfig;
import com.zaldedex.sportacular.sportcfg.FbFrConfig;
import com.zaldedex.sportacular.sportcfg.FbFrTdchConfig;
import com.zaldedex.sportacular.sportcfg.FbFrTwoConfig;
import com.zaldedex.sportacular.sportcfg.FbGbConfig;
import com.zaldedex.sportacular.sportcfg.FbItConfig;
import com.zaldedex.sportacular.sportcfg.FbItTwoConfig;
import com.zaldedex.sportacular.sportcfg.FbLeagueCupConfig;
import com.zaldedex.sportacular.sportcfg.FbLeagueOneConfig;
import com.zaldedex.sportacular.sportcfg.FbLeagueTwoConfig;
import com.zaldedex.sportacular.sportcfg.FbMxConfig;
import com.zaldedex.sportacular.sportcfg.FbNlConfig;
import com.zaldedex.sportacular.sportcfg.FbRuConfig;
import com.zaldedex.sportacular.sportcfg.FbScotConfig;
import com.zaldedex.sportacular.sportcfg.FbSegDivConfig;
import com.zaldedex.sportacular.sportcfg.FbUsaConfig;
import com.zaldedex.sportacular.sportcfg.FbWWorldCupConfig;
import com.zaldedex.sportacular.sportcfg.FbWorldCupConfig;
import com.zaldedex.sportacular.sportcfg.IRLConfig;
import com.zaldedex.sportacular.sportcfg.LIVEConfig;
import com.zaldedex.sportacular.sportcfg.LPGAConfig;
import com.zaldedex.sportacular.sportcfg.MLBConfig;
import com.zaldedex.sportacular.sportcfg.MMAConfig;
import com.zaldedex.sportacular.sportcfg.NBAConfig;
import com.zaldedex.sportacular.sportcfg.NCAABBConfig;
import com.zaldedex.sportacular.sportcfg.NCAAFBConfig;
import com.zaldedex.sportacular.sportcfg.NCAAWBConfig;
import com.zaldedex.sportacular.sportcfg.NFLConfig;
import com.zaldedex.sportacular.sportcfg.NHLConfig;
import com.zaldedex.sportacular.sportcfg.NascarNationWideCupConfig;
import com.zaldedex.sportacular.sportcfg.NascarSprintCupConfig;
import com.zaldedex.sportacular.sportcfg.OlympicsConfig;
import com.zaldedex.sportacular.sportcfg.PGAChampionConfig;
import com.zaldedex.sportacular.sportcfg.PGAConfig;
import com.zaldedex.sportacular.sportcfg.PGAEuropeConfig;
import com.zaldedex.sportacular.sportcfg.PGANationConfig;
import com.zaldedex.sportacular.sportcfg.RugbyConfig;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.TRENDConfig;
import com.zaldedex.sportacular.sportcfg.TourneyConfig;
import com.zaldedex.sportacular.sportcfg.UNKConfig;
import com.zaldedex.sportacular.sportcfg.WBCConfig;
import com.zaldedex.sportacular.sportcfg.WNBAConfig;
import com.zaldedex.sportacular.sportcfg.WTAConfig;
import com.zaldedex.sportacular.sportcfg.YNFLConfig;
import android.app.Application;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.kiwi.base.Predicate;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;
import com.yahoo.mobile.ysports.SBuild;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public enum Sport {

    /**
     * Columns follow the constructor: config class, sport id, CSN league symbol, modern symbol,
     * short name, long name, sidebar menu id, flags. The five fake sports (UNK, TREND, TOURNEY, LIVE, FAV)
     * use negative ids and carry BIT_isFakeSport and BIT_hasNoTeams.
     */
    UNK(UNKConfig.class,            -100l, null,               null,       R.string.unknown_sport_abbrev,       R.string.unknown_sport,          R.id.sportacular_unknown,        SportBits.BIT_isInactive | SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_isFakeSport),
    /**
     * TREND has the modern symbol TOP, so symbol lookups can find it; UNK and LIVE have a null
     * symbol and cannot be found that way. BIT_isCollectionOfSports marks TREND, LIVE and FAV as
     * lists drawn from several sports.
     */
    TREND(TRENDConfig.class,        -102l, null,               "TOP",      R.string.trend_abbrev,               R.string.trend,                  R.id.sportacular_trending_games, SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_isCollectionOfSports | SportBits.BIT_isFakeSport),
    /**
     * Because the modern symbol is null, getShortName and getLongName return the text null for
     * LIVE when no app is available.
     */
    LIVE(LIVEConfig.class,          -104l, null,               null,       R.string.live_abbrev,                R.string.live_games,             R.id.sportacular_live_games,     SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_isCollectionOfSports | SportBits.BIT_isFakeSport),
    FAV(FAVConfig.class,            -101l, null,               "FAV",      R.string.fave_teams_abbrev,          R.string.fave_teams,             R.id.sportacular_favorite_teams, SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_isCollectionOfSports | SportBits.BIT_isFakeSport),
    /**
     * The bracket game of the college basketball tournament: a fake sport, in the free id between
     * TREND and LIVE, kept out of the sport lists by BIT_isInactive.
     */
    TOURNEY(TourneyConfig.class,     -103l, null,               null,       R.string.tourney_abbrev,             R.string.tourney,                R.id.sportacular_tourney,        SportBits.BIT_isInactive | SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_isFakeSport),
    /**
     * OLYMPICS has a positive id and no BIT_isFakeSport, so isRealSport is true for it. It still
     * has BIT_hasNoTeams, so isPreFetchable returns false for it.
     */
    OLYMPICS(OlympicsConfig.class,  100l,  "OLYMPICS",         "Olympics", R.string.olympics,                   R.string.olympics,               R.id.sportacular_olympics,       SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks),
    /**
     * isBaseball recognises MLB and WBC by identity, not by a flag, so nothing in this mask marks
     * MLB as baseball.
     */
    MLB(MLBConfig.class,            1l,    "MLB",              "MLB",      R.string.mlb,                        R.string.mlb,                    R.id.sportacular_mlb,            SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasHeadshots | SportBits.BIT_hasPlayoffsRace | SportBits.BIT_hasPlayoffsView | SportBits.BIT_hasTweets),
    /**
     * NFL keeps id 2 and the symbol NFL but is inactive, and isFootball checks Y_NFL instead. A
     * case-insensitive symbol lookup skips inactive sports, so NFL in any case resolves to Y_NFL.
     */
    @Deprecated NFL(NFLConfig.class, 2l,   "NFL",              "NFL",      R.string.nfl,                        R.string.nfl,                    R.id.sportacular_nfl,            SportBits.BIT_isInactive | SportBits.BIT_hasTime | SportBits.BIT_isWeekBased | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasHeadshots | SportBits.BIT_hasPlayoffsRace | SportBits.BIT_hasPlayoffsView | SportBits.BIT_hasTimeouts | SportBits.BIT_hasTweets),
    /**
     * The symbols of Y_NFL are the lowercase nfl. An exact lookup of NFL, by modern or CSN symbol,
     * still returns the deprecated NFL, while nfl returns Y_NFL.
     */
    Y_NFL(YNFLConfig.class,         252l,   "nfl",              "nfl",      R.string.nfl,                        R.string.nfl,                    R.id.sportacular_ynfl,           SportBits.BIT_hasTime | SportBits.BIT_isWeekBased | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasHeadshots | SportBits.BIT_hasPlayoffsRace | SportBits.BIT_hasPlayoffsView | SportBits.BIT_hasTimeouts | SportBits.BIT_hasTweets),
    /**
     * BIT_isNcaa makes getTeamDisplayName prefer the team location for NCAAFB and puts it in
     * getSportsInNcaa. BIT_isWeekBased is set only on NFL, Y_NFL and NCAAFB.
     */
    NCAAFB(NCAAFBConfig.class,      3l,    "NCAAF",            "NCAAF",    R.string.ncaaf_abbrev,               R.string.ncaaf,                  R.id.sportacular_ncaafb,         SportBits.BIT_isNcaa | SportBits.BIT_hasTime | SportBits.BIT_isWeekBased | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTimeouts | SportBits.BIT_hasTweets),
    NBA(NBAConfig.class,            4l,    "NBA",              "NBA",      R.string.nba,                        R.string.nba,                    R.id.sportacular_nba,            SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasHeadshots | SportBits.BIT_hasPlayoffsRace | SportBits.BIT_hasPlayoffsView | SportBits.BIT_hasTimeouts | SportBits.BIT_hasTweets),
    WNBA(WNBAConfig.class,          14l,   "WNBA",             "WNBA",     R.string.wnba,                        R.string.wnba,                    R.id.sportacular_wnba ,            SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTweets),
    NCAABB(NCAABBConfig.class,      5l,    "NCAAB",            "NCAAB",    R.string.ncaab_abbrev,               R.string.ncaab,                  R.id.sportacular_ncaab,          SportBits.BIT_isNcaa | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTweets),
    NCAAWBB(NCAAWBConfig.class,     15l ,  "NCAAWB",           "NCAAWB",   R.string.ncaawb_abbrev,              R.string.ncaawb,                 R.id.sportacular_ncaawb ,        SportBits.BIT_isNcaa | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * NHL is the only sport outside the soccer entries whose mask sets BIT_has3FieldRecord.
     */
    NHL(NHLConfig.class,            6l,    "NHL",              "NHL",      R.string.nhl,                        R.string.nhl,                    R.id.sportacular_nhl,            SportBits.BIT_has3FieldRecord | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasHeadshots | SportBits.BIT_hasPlayoffsRace | SportBits.BIT_hasPlayoffsView | SportBits.BIT_hasTweets),
    /**
     * The golf entries have no teams and no picks but carry BIT_hasSchedule. Of the five, only PGA
     * lacks BIT_hasNoNews, so hasNews is true only for PGA.
     */
    PGA(PGAConfig.class,            8l,    "PGA",              "PGA",      R.string.pga,                        R.string.pga,                    R.id.sportacular_pga,            SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isGolf),
    LPGA(LPGAConfig.class,          9l,    "LPGA",             "LPGA",     R.string.lpga,                       R.string.lpga,                   R.id.sportacular_lpga,           SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isGolf),
    PGAChamp(PGAChampionConfig.class,10l,  "CHMP",             "PGAChamp", R.string.pgac_abbrev,                R.string.pgac,                   R.id.sportacular_pgac,           SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isGolf),
    PGANationwide(PGANationConfig.class,11l, "NWID",           "PGANationwide", R.string.pgaw_abbrev,           R.string.pgaw,                   R.id.sportacular_pgan,           SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isGolf),
    PGAEurope(PGAEuropeConfig.class,12l,   "EURO",             "PGAEurope", R.string.pgae_abbrev,               R.string.pgae,                   R.id.sportacular_pgae,           SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoNews | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isGolf),
    /**
     * SPRINT, NWD, F1 and IRL share BIT_isRacing and BIT_hasSchedule.
     */
    SPRINT(NascarSprintCupConfig.class, 50l,                "NASCAR",      "NascarSprintCup", R.string.nascs_abbrev,        R.string.nascs,                  R.id.sportacular_nascs,          SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isRacing),
    NWD(NascarNationWideCupConfig.class,51l,                "NASCAR_2",    "Nascar Xfinity",  R.string.nascn_abbrev,        R.string.nascn,                  R.id.sportacular_nascn,          SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isRacing),
    /**
     * ATP and WTA are the only entries with BIT_isTennis.
     */
    ATP(ATPConfig.class,            60l,                    "ATP",         "ATP",             R.string.atp_abbrev,          R.string.atp,                   R.id.sportacular_atp,            SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isTennis),
    WTA(WTAConfig.class,            61l,                    "WTA",         "WTA",             R.string.wta_abbrev,          R.string.wta,                   R.id.sportacular_wtp,            SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isTennis),
    /**
     * The deprecated soccer leagues from MLS to EUROPA are inactive, and each reuses UNKConfig and
     * the unknown sidebar id. They still carry BIT_isSoccer, so isSoccer is true for them and
     * getSoccerSports includes them. They share name resources with the Y_FB_ entries below.
     */
    @Deprecated MLS(UNKConfig.class, 7l,    "MLS",             "MLS",         R.string.mls,                         R.string.mls,                        R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated EPL(UNKConfig.class, 20l,   "EPL",             "EPL",         R.string.epl_abbrev,                  R.string.epl,                        R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated ESP(UNKConfig.class, 21l,   "LIGA",            "ESP",         R.string.laliga_abbrev,               R.string.laliga,                     R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated ITA(UNKConfig.class, 22l,   "SERI",            "ITA",         R.string.seriea_abbrev,               R.string.seriea,                     R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated GER(UNKConfig.class, 23l,   "BUND",            "GER",         R.string.bund_abbrev,                 R.string.bund,                       R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * WCUP and Euro are the two deprecated leagues without BIT_hasPlayerStats.
     */
    @Deprecated WCUP(UNKConfig.class, 24l,  "NATL",            "WorldCup",    R.string.wcup,                        R.string.wcup,                       R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerCard),
    @Deprecated ChampionsLeague(UNKConfig.class, 25l, "CHLG",  "CHAMPIONSLEAGUE", R.string.champs_abbrev,           R.string.champs,                     R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated Euro(UNKConfig.class, 26l,  "UEFAEURO",        "Euro",        R.string.euro_abbrev,                 R.string.euro,                       R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerCard),
    @Deprecated ENGD1(UNKConfig.class, 27l, "ENGD1",           "ENGD1",       R.string.english_league_one_abbrev,   R.string.english_league_one,        R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated ENGD2(UNKConfig.class, 28l, "ENGD2",           "ENGD2",       R.string.english_league_two_abbrev,   R.string.english_league_two,        R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated ENGCH(UNKConfig.class, 29l, "ENGCH",           "ENGCH",       R.string.championship_league_abbrev,  R.string.championship_league,       R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    @Deprecated SCOT(UNKConfig.class, 30l,  "SCOT",            "SCOT",        R.string.scottish_premier_league_abrev, R.string.scottish_premier_league, R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * ENGFACUP is the only deprecated league with BIT_hasNoTeams, so getSportsWithTeams leaves it
     * out even though it is a soccer entry.
     */
    @Deprecated ENGFACUP(UNKConfig.class, 31l,  "ENGFACUP",    "ENGFACUP",    R.string.fa_cup_abbrev,                R.string.fa_cup,                    R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerCard),
    @Deprecated EUROPA(UNKConfig.class, 32l,   "EUROPA",       "EUROPA",      R.string.europa_abbrev,                R.string.europa,                    R.id.sportacular_unknown,              SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoPicks | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * MMA, CRICKET, RUGBY and CYCLING set only the no-teams and no-picks flags. hasNews is
     * therefore true for them, while hasTime, hasSchedule and hasPlayerStats are false.
     */
    MMA(MMAConfig.class,      35l,  "MMA",             "MMA", R.string.mma_abbrev,    R.string.mma, R.id.sportacular_mma,   SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks ),
    CRICKET(CricketConfig.class,      36l,  "CRICKET",             "CRICKET", R.string.cricket,    R.string.cricket, R.id.sportacular_cricket,   SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks ),
    RUGBY(RugbyConfig.class,      37l, "RUGBY",     "RUGBY",   R.string.rugby,    R.string.rugby, R.id.sportacular_rugby,    SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks ),
    CYCLING(CyclingConfig.class,      38l, "CYCLING",     "CYCLING",   R.string.cycling,    R.string.cycling, R.id.sportacular_cycling,    SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks ),
    Y_FB_CHAMPIONS(FbChampionsConfig.class, 201l, "soccer.l.fbchampions", "soccer.l.fbchampions", R.string.champs_abbrev, R.string.champs, R.id.sportacular_chlg,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * Y_FB_DE, Y_FB_ES, Y_FB_FR, Y_FB_GB and Y_FB_IT are the only constants with BIT_hasTransfers,
     * and they are what getSportsWithTransfers yields.
     */
    Y_FB_DE(FbDeConfig.class, 202l, "soccer.l.fbde", "soccer.l.fbde", R.string.bund_abbrev, R.string.bund, R.id.sportacular_bund,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTransfers),
    Y_FB_ES(FbEsConfig.class, 203l, "soccer.l.fbes", "soccer.l.fbes", R.string.laliga_abbrev, R.string.laliga, R.id.sportacular_esp,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTransfers),
    Y_FB_FR(FbFrConfig.class, 204l, "soccer.l.fbfr", "soccer.l.fbfr", R.string.ligue1_abbrev, R.string.ligue1, R.id.sportacular_fr,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTransfers),
    Y_FB_GB(FbGbConfig.class, 205l, "soccer.l.fbgb", "soccer.l.fbgb", R.string.epl_abbrev, R.string.epl, R.id.sportacular_epl,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTransfers),
    Y_FB_IT(FbItConfig.class, 206l, "soccer.l.fbit", "soccer.l.fbit", R.string.seriea_abbrev, R.string.seriea, R.id.sportacular_ita,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasTransfers),
    Y_FB_MLS(FbUsaConfig.class, 207l, "soccer.l.mls", "soccer.l.mls", R.string.mls, R.string.mls, R.id.sportacular_mls,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_CHAMPIONSHIP(FbChampionshipConfig.class, 208l, "soccer.l.fbchampionship", "soccer.l.fbchampionship", R.string.championship_league_abbrev, R.string.championship_league, R.id.sportacular_engch,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_EUROPA(FbEuropaConfig.class, 209l, "soccer.l.fbeuropa", "soccer.l.fbeuropa", R.string.europa_abbrev, R.string.europa, R.id.sportacular_europa,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * The cup competitions flagged BIT_hasNoTeams, such as this one and Y_FB_LEAGUECUP, are left
     * out of getSportsWithTeams, and isPreFetchable returns false for them.
     */
    Y_FB_FACUP(FbFaCupConfig.class, 210l, "soccer.l.fbfacup", "soccer.l.fbfacup", R.string.fa_cup_abbrev, R.string.fa_cup, R.id.sportacular_facup,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_LEAGUECUP(FbLeagueCupConfig.class, 211l, "soccer.l.fbleaguecup", "soccer.l.fbleaguecup", R.string.league_cup_abbrev, R.string.league_cup, R.id.sportacular_leaguecup,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_LEAGUEONE(FbLeagueOneConfig.class, 212l, "soccer.l.fbleagueone", "soccer.l.fbleagueone", R.string.english_league_one_abbrev, R.string.english_league_one, R.id.sportacular_leagueone,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_LEAGUETWO(FbLeagueTwoConfig.class, 213l, "soccer.l.fbleaguetwo", "soccer.l.fbleaguetwo", R.string.english_league_two_abbrev, R.string.english_league_two, R.id.sportacular_leaguetwo,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_SPL(FbScotConfig.class, 214l, "soccer.l.fbspl", "soccer.l.fbspl", R.string.scottish_premier_league_abrev, R.string.scottish_premier_league, R.id.sportacular_scot,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * Y_FB_WCUP, Y_FB_WOWC and Y_FB_MXMA are the only inactive Y_FB_ entries. An exact symbol
     * lookup still finds them, but a case-insensitive lookup and getActiveSports skip them.
     */
    Y_FB_WCUP(FbWorldCupConfig.class, 215l, "soccer.l.fbwcup", "soccer.l.fbwcup", R.string.wcup, R.string.wcup, R.id.sportacular_wcup,  SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_BUNDESLIGATWO(FbDeTwoConfig.class, 216l, "soccer.l.fbbundesligatwo", "soccer.l.fbbundesligatwo", R.string.bund_two_abbrev, R.string.bund_two, R.id.sportacular_bund2,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_BUNDTHREE(FbDeThreeConfig.class, 217l, "soccer.l.fbbundthree", "soccer.l.fbbundthree", R.string.bund_three_abbrev, R.string.bund_three, R.id.sportacular_bund3,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_CDLL(FbCdllConfig.class, 218l, "soccer.l.fbcdll", "soccer.l.fbcdll", R.string.cdll_abbrev, R.string.cdll, R.id.sportacular_cdll,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_COPADELREY(FbCopaDelReyConfig.class, 219l, "soccer.l.fbcopadelrey", "soccer.l.fbcopadelrey", R.string.copadelrey_abbrev, R.string.copadelrey, R.id.sportacular_copadelrey,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_COPPAIT(FbCoppaItConfig.class, 220l, "soccer.l.fbcoppait", "soccer.l.fbcoppait", R.string.coppa_italia_abbrev, R.string.coppa_italia, R.id.sportacular_coppait,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_COUPEDEFRANCE(FbCoupeDeFranceConfig.class, 221l, "soccer.l.fbcoupedefrance", "soccer.l.fbcoupedefrance", R.string.coupedefrance_abbrev, R.string.coupedefrance, R.id.sportacular_coupedefrance,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_DESUPERCUP(FbDeSuperCupConfig.class, 222l, "soccer.l.fbdesupercup", "soccer.l.fbdesupercup", R.string.desupercup_abbrev, R.string.desupercup, R.id.sportacular_desupercup,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_DFBPOKAL(FbDfbPokalConfig.class, 223l, "soccer.l.fbdfbpokal", "soccer.l.fbdfbpokal", R.string.dfbpokal_abbrev, R.string.dfbpokal, R.id.sportacular_dfbpokal,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_FRTDCH(FbFrTdchConfig.class, 224l, "soccer.l.fbfrtdch", "soccer.l.fbfrtdch", R.string.frtdch_abbrev, R.string.frtdch, R.id.sportacular_frtdch,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_LIGUETWO(FbFrTwoConfig.class, 225l, "soccer.l.fbliguetwo", "soccer.l.fbliguetwo", R.string.ligue2_abbrev, R.string.ligue2, R.id.sportacular_liguetwo,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_SEGDIV(FbSegDivConfig.class, 226l, "soccer.l.fbsegdiv", "soccer.l.fbsegdiv", R.string.segunda_abbrev, R.string.segunda, R.id.sportacular_segdiv,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_SERIEB(FbItTwoConfig.class, 227l, "soccer.l.fbserieb", "soccer.l.fbserieb", R.string.serieb_abbrev, R.string.serieb, R.id.sportacular_serieb,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_BRSERIEA(FbBrConfig.class, 228l, "soccer.l.fbbrseriea", "soccer.l.fbbrseriea", R.string.br_seriea_abbrev, R.string.br_seriea, R.id.sportacular_brseriea,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_COMSHIELD(FbComshieldConfig.class, 230l, "soccer.l.fbcomshield", "soccer.l.fbcomshield", R.string.comshield_abbrev, R.string.comshield, R.id.sportacular_comshield,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_ESSPCOPA(FbEsSpCopaConfig.class, 231l, "soccer.l.fbesspcopa", "soccer.l.fbesspcopa", R.string.esspcopa_abbrev, R.string.esspcopa, R.id.sportacular_esspcopa,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasNoTeams | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_EULQ(FbEuLQConfig.class, 232l, "soccer.l.fbeulq", "soccer.l.fbeulq", R.string.eulq_abbrev, R.string.eulq, R.id.sportacular_eulq,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_EUROQUA(FbEuroQuaConfig.class, 233l, "soccer.l.fbeuroqua", "soccer.l.fbeuroqua", R.string.euroqua_abbrev, R.string.euroqua, R.id.sportacular_euroqua,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_NL(FbNlConfig.class, 234l, "soccer.l.fbnl", "soccer.l.fbnl", R.string.erediv_abbrev, R.string.erediv, R.id.sportacular_erediv,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_RU(FbRuConfig.class, 235l, "soccer.l.fbru", "soccer.l.fbru", R.string.rpl_abbrev, R.string.rpl, R.id.sportacular_rpl,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    Y_FB_WOWC(FbWWorldCupConfig.class, 236l, "soccer.l.fbwowc", "soccer.l.fbwowc", R.string.wowc, R.string.wowc, R.id.sportacular_wowc,  SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    /**
     * Y_FB_SUDCA is the only Y_FB_ entry without BIT_hasPlayerStats.
     */
    Y_FB_SUDCA(FbCopaAmericaConfig.class, 237l, "soccer.l.fbsudca", "soccer.l.fbsudca", R.string.sudca, R.string.sudca, R.id.sportacular_sudca,  SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerCard),
    /**
     * Its id 339 sits apart from the 201 to 237 range that the other Y_FB_ entries use. The id
     * only has to be unique for idToSport.
     */
    Y_FB_MXMA(FbMxConfig.class, 339l , "soccer.l.fbmxma", "soccer.l.fbmxma", R.string.mxma_abbrev, R.string.mxma, R.id.sportacular_mxma, SportBits.BIT_isInactive | SportBits.BIT_has3FieldRecord | SportBits.BIT_isSoccer | SportBits.BIT_hasTime | SportBits.BIT_hasPlayerStats | SportBits.BIT_hasPlayerCard),
    F1(F1Config.class,             52l,    "FORM1",           "Formula1",      R.string.f_one_abbrev,        R.string.f_one,                   R.id.sportacular_f1,             SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isRacing),
    IRL(IRLConfig.class,           53l,    "IRL",             "IndyRacingLeague", R.string.indy_abbrev,      R.string.indy,                    R.id.sportacular_indy,           SportBits.BIT_hasNoTeams | SportBits.BIT_hasNoPicks | SportBits.BIT_hasSchedule | SportBits.BIT_isRacing),
    /**
     * WBC is inactive, yet isBaseball still matches it. It has BIT_hasPlayoffsView without
     * BIT_hasPlayoffsRace, so hasOtherStandings is true for WBC only when playoffsActive is true.
     */
    WBC(WBCConfig.class,          34l,                "WBC",         "WBC",             R.string.wbc,                 R.string.wbc,                    R.id.sportacular_wbc,            SportBits.BIT_isInactive | SportBits.BIT_hasPlayerCard | SportBits.BIT_hasPlayoffsView);

    /**
     * Maps each sport id to its constant. The map is created at its declaration and filled once in
     * the static block, and getSport reads it.
     */
    private static Map<Long, Sport>       idToSport            = Maps.newHashMap();
    /**
     * Maps each CSN league symbol to its constant. The static block creates and fills it, and
     * getSportFromCsnLeagueSymbol reads it.
     */
    private static Map<String, Sport>     csnLeagueSymbolToSport;

    /**
     * Feature flags combined into {@link #bits}.
     */
    private static final class SportBits {
        /**
         * Each constant is one distinct bit, so OR-ing them in a constructor argument builds a
         * mask and hasBits can test a single flag. Bit positions do not follow declaration order:
         * BIT_hasTimeouts is 1<<16 and BIT_hasSchedule is 1<<17. The highest, BIT_isFakeSport, is
         * 1<<24, so every mask stays a positive int.
         */
        private static final int BIT_isInactive = 0b00000000000000000000000000000001;
        private static final int BIT_has3FieldRecord = 0b00000000000000000000000000000010;
        private static final int BIT_isSoccer = 0b00000000000000000000000000000100;
        private static final int BIT_isNcaa = 0b00000000000000000000000000001000;
        private static final int BIT_hasNoTeams = 0b00000000000000000000000000010000;
        private static final int BIT_hasNoNews = 0b00000000000000000000000000100000;
        private static final int BIT_hasNoPicks = 0b00000000000000000000000001000000;
        private static final int BIT_hasTime = 0b00000000000000000000000010000000;
        private static final int BIT_isCollectionOfSports = 0b00000000000000000000000100000000;
        private static final int BIT_isWeekBased = 0b00000000000000000000001000000000;
        private static final int BIT_hasPlayerStats = 0b00000000000000000000100000000000;
        private static final int BIT_hasPlayerCard = 0b00000000000000000001000000000000;
        private static final int BIT_hasHeadshots = 0b00000000000000000010000000000000;
        private static final int BIT_hasPlayoffsRace = 0b00000000000000000100000000000000;
        private static final int BIT_hasPlayoffsView = 0b00000000000000001000000000000000;
        private static final int BIT_hasSchedule = 0b00000000000000100000000000000000;
        private static final int BIT_hasTimeouts = 0b00000000000000010000000000000000;
        private static final int BIT_isGolf = 0b00000000000001000000000000000000;
        private static final int BIT_isRacing = 0b00000000000010000000000000000000;
        private static final int BIT_isTennis = 0b00000000000100000000000000000000;
        private static final int BIT_hasTransfers= 0b00000000010000000000000000000000;
        private static final int BIT_hasTweets = 0b00000000100000000000000000000000;
        private static final int BIT_isFakeSport = 0b00000001000000000000000000000000;
    }

    /**
     * Scans values() in declaration order and returns the first constant with that id, or null
     * when none matches. No two constants share an id, so it agrees with getSport, but it costs a
     * pass over all constants instead of one map lookup.
     */
    public static Sport fromSportId(long sportId) {
        for (Sport sport : Sport.values()) {
            if (sport.sportId == sportId) {
                return sport;
            }
        }
        return null;
    }

    static {
        // This block runs after every enum constant has been built, because enum constants are
        // initialised first. An enum constructor may not refer to non-constant static fields such
        // as these maps, which is why the maps are filled here and not in the constructor.
        for (Sport sport : Sport.values()) {
            // Ids are unique, so each constant gets its own entry; for example, -104 maps to LIVE
            // and 252 to Y_NFL.
            idToSport.put(sport.getSportId(), sport);
        }

        // UNK, TREND, LIVE, FAV and TOURNEY all have a null CSN symbol. Each put replaces the
        // value under an existing key, so the null key ends up holding the last of them in
        // declaration order, which is TOURNEY.
        csnLeagueSymbolToSport = Maps.newHashMap();
        for (Sport sport : Sport.values()) {
            csnLeagueSymbolToSport.put(sport.getCSNLeagueSymbol(), sport);
        }
    }


    /**
     * The SportConfig subtype for this sport. All deprecated soccer leagues point at UNKConfig.
     */
    private final Class<? extends SportConfig> configClass;
    /**
     * Negative for the five fake sports and positive for the rest; this is the key of idToSport.
     */
    private final long            sportId;
    /**
     * The key of csnLeagueSymbolToSport. It is null for the fake sports and matched exactly, so
     * case matters.
     */
    private final String          csnLeagueSymbol;
    /**
     * The symbol the modern-symbol lookups match on, and the fallback text in getName. It is null
     * for UNK, LIVE and TOURNEY.
     */
    private final String          sportacularSymbolModern;
    private final int shortNameRes; // the sport abbreviation
    private final int longNameRes; // the full sport name
    /**
     * Android view id of the sport's sidebar entry. UNK and every deprecated soccer league share
     * sportacular_unknown.
     */
    private final int sidebarMenuId;
    /**
     * OR of SportBits flags, read only through hasBits. In this enum only the constructor assigns
     * it.
     */
    private int bits;

    /**
     * Runs once per constant during class initialisation and stores the row as given. Every query
     * below reads these fields directly.
     */
    Sport(Class<? extends SportConfig> configClass, long sportId, String csnLeagueSymbol, String sportacularSymbolModern, int shortNameRes, int longNameRes, int sidebarMenuId, int bits) {
        this.configClass = configClass;
        this.sportId = sportId;
        this.csnLeagueSymbol = csnLeagueSymbol;
        this.sportacularSymbolModern = sportacularSymbolModern;
        this.shortNameRes = shortNameRes;
        this.longNameRes = longNameRes;
        this.sidebarMenuId = sidebarMenuId;
        this.bits = bits;
    }

    public int getSidebarMenuId() {
        return sidebarMenuId;
    }

    public Class<? extends SportConfig> getConfigClass() {
        return configClass;
    }

    public long getSportId() {
        return sportId;
    }

    public String getCSNLeagueSymbol() {
        return csnLeagueSymbol;
    }

    public String getSportacularSymbolModern() {
        return sportacularSymbolModern;
    }

    public int getShortNameRes() {
        return shortNameRes;
    }

    public int getLongNameRes() {
        return longNameRes;
    }

    /**
     * The short name in the app's language; the modern symbol when no app is running yet.
     */
    public String getShortName() {
        return getName(shortNameRes);
    }

    /**
     * The long name in the app's language; the modern symbol when no app is running yet.
     */
    public String getLongName() {
        return getName(longNameRes);
    }

    /**
     * Asks FuelInjector for the app on every call. When there is none, String.valueOf returns the
     * modern symbol: MLB gives MLB, and UNK, LIVE and TOURNEY give the text null instead of
     * throwing.
     */
    private String getName(int res) {
        Application app = FuelInjector.getApp();
        return app != null ? app.getString(res) : String.valueOf(sportacularSymbolModern);
    }

    /**
     * The symbol the app's own services know the sport by; same as the modern one.
     */
    public String getSportacularSymbol() {
        return getSportacularSymbolModern();
    }

    /**
     * For sports that have the display name = location  (colleges and soccer) we want to display the location,
     * Otherwise we display the display name
     *  
     * @param name the team name
     * @param location the team location name 
     * @return return the location if the sport is one of the college sports or the sport is soccer and the
     * 				   location is not empty, else return name
     */
    public String getTeamDisplayName(String name, String location) {
        // Both branches need a non-empty location. For example, NCAABB with name Tigers and
        // location Springfield gives Springfield, NBA with the same pair gives Tigers, and NCAABB
        // with an empty location falls back to Tigers.
        if((this.isNCAA() && StrUtl.isNotEmpty(location)) || (this.isSoccer() && StrUtl.isNotEmpty(location))) {
            return location;
        } 
        else {
            return name; 
        }
    }

    /**
     * A single map lookup on the boxed id. It returns null for an id no constant has, such as 13
     * or 229.
     */
    public static Sport getSport(long sportId) {
        return idToSport.get(sportId);
    }

    /**
     * An exact, case-sensitive map lookup that returns null when nothing matches. For example, NFL
     * gives the deprecated NFL and nfl gives Y_NFL.
     */
    public static Sport getSportFromCsnLeagueSymbol(String csnLeagueSymbol) {
        return csnLeagueSymbolToSport.get(csnLeagueSymbol);
    }

    /**
     * Case-sensitive and includes inactive sports. Instead of returning null, it throws
     * UnsupportedSportException for a null or unknown symbol.
     */
    public static Sport getSportFromSportacularSymbolModern(String sportacularSymbolModern) throws UnsupportedSportException {
        return getSportFromSportacularSymbolModern(sportacularSymbolModern, false);
    }

    /**
     * Ignores case but considers only active sports, so mixed-case input like Nfl resolves to
     * Y_NFL.
     */
    public static Sport getSportFromSportacularSymbolModernIgnoreCase(String sportacularSymbolModern) throws UnsupportedSportException {
        return getSportFromSportacularSymbolModern(sportacularSymbolModern, true);
    }

    /**
     * Shared by both public lookups. The ignoreCase flag picks both the comparison and whether
     * inactive sports are skipped.
     */
    private static Sport getSportFromSportacularSymbolModern(String sportacularSymbolModern, boolean ignoreCase) throws UnsupportedSportException {
        try {
            // A null symbol fails here and is rethrown below as UnsupportedSportException, so
            // callers see only that exception type.
            Preconditions.checkNotNull(sportacularSymbolModern, "Symbol is null");
            // Returns on the first match in declaration order, so among constants with the same
            // symbol the earlier one wins.
            for (Sport sport : values()) {
                String symbol = sport.getSportacularSymbolModern();
                // Exact mode matches inactive sports too, so WorldCup resolves to the deprecated
                // WCUP. Ignore-case mode checks isActive before comparing, so a symbol held only
                // by inactive sports, like worldcup, finds nothing and falls through to the throw.
                boolean matchFound = ignoreCase
                        ? (sport.isActive() && StrUtl.equalsIgnoreCase(symbol, sportacularSymbolModern))
                                : StrUtl.equals(symbol, sportacularSymbolModern);
                        if (matchFound) {
                            return sport;
                        }
            }
        } catch (Exception e) {
            // Wraps anything thrown in the try, including the null check, and keeps it as the
            // cause.
            throw new UnsupportedSportException(e.getMessage(), e);
        }

        // Reached only when the loop ends without a match; the unmatched symbol is passed along
        // for the message.
        throw new UnsupportedSportException("Unsupported symbol %s", sportacularSymbolModern);
    }

    /**
     * Uses the exact, case-sensitive lookup. Any failure is logged and defaultSport is returned as
     * given, which may itself be null.
     */
    public static Sport getSportFromSportacularSymbolModern(String sportacularSymbolModern, Sport defaultSport) {
        try {
            return getSportFromSportacularSymbolModern(sportacularSymbolModern);
        } catch (Exception e) {
            SLog.e(e, "could not parse sport %s", sportacularSymbolModern);
            return defaultSport;
        }
    }

    /**
     * True when any bit of match is set, so an OR of several flags means any-of, not all-of. For
     * example, MLB's mask lacks BIT_hasTime, so MLB.hasTime() is false, while NHL.hasTime() is
     * true.
     */
    private boolean hasBits(int match) {
        return (bits & match) != 0;
    }

    public boolean isActive() {
        return !isInactive();
    }

    public boolean isInactive() {
        return hasBits(SportBits.BIT_isInactive);
    }

    public boolean has3FieldRecord() {
        return hasBits(SportBits.BIT_has3FieldRecord);
    }

    /**
     * These four family checks compare against named constants instead of reading bits, so a new
     * constant joins a family only by being added to the matching list.
     */
    public boolean isBaseball() {
        return MLB.equals(this) || WBC.equals(this);
    }

    /**
     * Only Y_NFL and NCAAFB count; the deprecated NFL returns false.
     */
    public boolean isFootball() {
        return Y_NFL.equals(this) || NCAAFB.equals(this);
    }

    public boolean isBasketball() {
        return NBA.equals(this) || NCAABB.equals(this) || WNBA.equals(this) || NCAAWBB.equals(this);
    }

    public boolean isHockey() {
        return NHL.equals(this);
    }

    public boolean isNCAA() {
        return hasBits(SportBits.BIT_isNcaa);
    }

    /**
     * Reads the flag alone, with no activity check, so the inactive deprecated soccer leagues also
     * answer true.
     */
    public boolean isSoccer() {
        return hasBits(SportBits.BIT_isSoccer);
    }

    public boolean isGolf() {
        return hasBits(SportBits.BIT_isGolf);
    }

    public boolean isRacing() {
        return hasBits(SportBits.BIT_isRacing);
    }

    public boolean isTennis() {
        return hasBits(SportBits.BIT_isTennis);
    }

    /**
     * The flag is stored in negative form, so a constant without BIT_hasNoTeams, BIT_hasNoNews or
     * BIT_hasNoPicks has teams, news and picks by default.
     */
    public boolean hasTeams() {
        return !hasNoTeams();
    }

    public boolean hasNoTeams() {
        return hasBits(SportBits.BIT_hasNoTeams);
    }

    public boolean hasNews() {
        return !hasNoNews();
    }

    public boolean hasNoNews() {
        return hasBits(SportBits.BIT_hasNoNews);
    }

    public boolean hasPlayoffsRace() {
        return hasBits(SportBits.BIT_hasPlayoffsRace);
    }

    public boolean hasTimeouts() {
        return hasBits(SportBits.BIT_hasTimeouts);
    }

    public boolean hasPlayoffsView() {
        return hasBits(SportBits.BIT_hasPlayoffsView);
    }

    public boolean hasPicks() {
        return !hasNoPicks();
    }

    public boolean hasNoPicks() {
        return hasBits(SportBits.BIT_hasNoPicks);
    }

    public boolean hasTime() {
        return hasBits(SportBits.BIT_hasTime);
    }

    /**
     * True only for TREND, LIVE and FAV.
     */
    public boolean isCollectionOfSports() {
        return hasBits(SportBits.BIT_isCollectionOfSports);
    }

    /**
     * True only for NFL, Y_NFL and NCAAFB.
     */
    public boolean isWeekBased() {
        return hasBits(SportBits.BIT_isWeekBased);
    }

    public boolean hasPlayerStats() {
        return hasBits(SportBits.BIT_hasPlayerStats);
    }

    public boolean hasPlayerCard() {
        return hasBits(SportBits.BIT_hasPlayerCard);
    }

    public boolean hasHeadshots() {
        return hasBits(SportBits.BIT_hasHeadshots);
    }

    /**
     * Headshots come as cut-outs for every sport that has headshots.
     */
    public boolean hasCutoutHeadshots() {
        return hasHeadshots();
    }

    /**
     * A playoffs race alone is enough, and the playoffs view counts only while playoffsActive is
     * true. For example, NBA returns true either way, WBC returns true only when playoffsActive is
     * true, and NCAAFB always returns false.
     */
    public boolean hasOtherStandings(boolean playoffsActive) {
        return hasPlayoffsRace() || (playoffsActive && hasPlayoffsView());
    }

    public boolean hasSchedule() {
        return hasBits(SportBits.BIT_hasSchedule);
    }
    
    public boolean hasTransfers() {
        return hasBits(SportBits.BIT_hasTransfers);
    }
    
    public static Iterable<Sport> getSportsWithTransfers() {
        // Copies values() into a fresh list on each call and filters it with the public predicate;
        // the result holds the five Y_FB_ transfer leagues.
        return Iterables.filter(Lists.newArrayList(values()), PREDICATE_hasTransfers);
    }
    
    public boolean hasTweets() {
        return hasBits(SportBits.BIT_hasTweets);
    }

    /**
     * Does not check activity, so inactive sports that have teams, such as the deprecated NFL and
     * most deprecated soccer leagues, are included.
     */
    public static Iterable<Sport> getSportsWithTeams() {
        return Iterables.filter(Lists.newArrayList(values()), PREDICATE_hasTeams);
    }

    /**
     * Leaves out UNK, TOURNEY, NFL, WBC, the deprecated soccer leagues, Y_FB_WCUP, Y_FB_WOWC and
     * Y_FB_MXMA. TREND, LIVE and FAV stay in because they are active, even though they are fake.
     */
    public static Iterable<Sport> getActiveSports() {
        return Iterables.filter(Lists.newArrayList(values()), PREDICATE_isActive);
    }

    /**
     * Yields NCAAFB, NCAABB and NCAAWBB, the only constants with BIT_isNcaa.
     */
    public static Iterable<Sport> getSportsInNcaa() {
        return Iterables.filter(Lists.newArrayList(values()), PREDICATE_isNcaa);
    }

    /**
     * Includes inactive deprecated leagues, because BIT_isSoccer is checked without isActive.
     */
    public static Iterable<Sport> getSoccerSports() {
        return Iterables.filter(Lists.newArrayList(values()), PREDICATE_isSoccer);
    }

    /**
     * These predicate fields are initialised in textual order after the static block, so that
     * block cannot use them. Each one just forwards to the matching instance query.
     */
    public static final Predicate<Sport> PREDICATE_hasTransfers = new Predicate<Sport>() {
        @Override
        public boolean apply(Sport sport) {
            return sport.hasTransfers();
        }
    };

    public static final Predicate<Sport> PREDICATE_hasTeams = new Predicate<Sport>() {
        @Override
        public boolean apply(Sport sport) {
            return sport.hasTeams();
        }
    };

    public static final Predicate<Sport> PREDICATE_isActive = new Predicate<Sport>() {
        @Override
        public boolean apply(Sport sport) {
            return sport.isActive();
        }
    };

    public static final Predicate<Sport> PREDICATE_isNcaa = new Predicate<Sport>() {
        @Override
        public boolean apply(Sport sport) {
            return sport.isNCAA();
        }
    };

    public static final Predicate<Sport> PREDICATE_isSoccer = new Predicate<Sport>() {
        @Override
        public boolean apply(Sport sport) {
            return sport.isSoccer();
        }
    };

    /**
     * Uses the exact, case-sensitive lookup, so NFL maps to the deprecated NFL and nfl maps to
     * Y_NFL. Repeated symbols collapse to one sport in the result set.
     */
    public static final Set<Sport> newSetOfSportsFromSymbols(Collection<String> sportacularSymbolsModern) {
        try {
            Set<Sport> out = Sets.newHashSet();

            // Iterating a null collection throws here; the outer catch handles it and returns an
            // empty set.
            for (String sportacularSymbolModern : sportacularSymbolsModern) {
                try {
                    // A symbol that matches nothing, or a null element, is skipped while the
                    // others are still added. For example, TOP, NBA and xyz give a set of TREND
                    // and NBA.
                    out.add(getSportFromSportacularSymbolModern(sportacularSymbolModern));
                } catch (UnsupportedSportException use) {
                    // Unknown symbols are logged only in non-release builds; release builds drop
                    // them silently.
                    if (SBuild.isNotRelease()) {
                        SLog.e(use, "unsupported sport %s", sportacularSymbolModern);
                    }
                }
            }

            return out;
        } catch (Exception ex) {
            SLog.e(ex);
            // Anything that escapes the loop discards the sports already gathered and returns
            // Collections.emptySet, which is immutable.
            return Collections.emptySet();
        }
    }

    /**
     * Unlike the reverse conversion, a failure keeps what was already added. A null element stops
     * the loop there and the partial set is returned.
     */
    public static final Set<String> newSetOfSymbolsFromSports(Collection<Sport> sports) {
        Set<String> out = Sets.newHashSet();
        try {
            for (Sport sport : sports) {
                out.add(sport.getSportacularSymbolModern());
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return out;
    }
    
    /**
     * False only for the five constants with BIT_isFakeSport: UNK, TREND, LIVE, FAV and TOURNEY.
     */
    public boolean isRealSport() {
        return !hasBits(SportBits.BIT_isFakeSport);
    }
    
    /**
     * Needs a non-null sport. MLB gives true, PGA gives false for having no teams, and FAV gives
     * false as a fake sport. The inactive NFL still gives true, because activity is not checked.
     */
    public static final boolean isPreFetchable(Sport sport) {
        if (sport.isRealSport() && sport.hasTeams()) {
            return true;
        }
        return false;
    }

}
