/*
 * Game holds one sporting event: its matchup, scores, status, clock and sport-specific details
 * such as innings, possession, ranks and shootouts. It is built in one of two ways: from a
 * per-sport GameMVO subtype through the copying constructor (also reached through the Guava
 * function), or from a JSON object through fromJSON. toJSON writes it back out. The period text
 * drives other state: setPeriod derives the inning flags, and setGameStatus infers a missing
 * status from the period, so the period must be set before the status. A private setter keeps the
 * UTC start string and its cached Date in step. The remaining accessors turn the stored strings
 * into numbers, display text, a winner or a news article choice, and two comparators order games
 * by id or by start time.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.base.Function;
import com.yahoo.citizen.common.BaseLogger;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMlbMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNbaMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNcaabMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNcaafMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNflMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameNhlMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.util.FunctionsV;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Game extends BaseObject implements HasStartTimeLocalDate, JSONSerializable {
    /**
     * Format template with one %d slot; fromJSON fills it with the CSN game id when the JSON has
     * no GameUrl.
     */
    private static final String DEFAULT_GAME_URL = "http://sports.example/landing/game/%d";

    /**
     * Guava function that converts each GameMVO into a new Game through the copying constructor,
     * so whole collections of GameMVO can be mapped in one step.
     */
    public static final Function<GameMVO, Game> FUNCITON_ToGameMvo = new Function<GameMVO, Game>() {
        @Override
        public Game apply(GameMVO in) {
            return new Game(in);
        }
    };

    /** Game Level */
    private long gameId;
    private long csnGameId;

    /**
     * Cached Date parsed from startTimeUTC; only setStartTimeUTC refreshes it, and being transient
     * it is skipped by Java serialization and never written to JSON.
     */
    private transient Date startTimeLocalDate;
    private String startTimeUTC;

    /**
     * Stays -1 until a sport id is set; sportID below holds the same id as text, and that text is
     * what toJSON writes.
     */
    private transient long sportId = -1L;
    private transient Sport sport;
    private String sportID;

    /* teams */
    private long awayTeamId;
    private long awayTeamCSNID;
    private String awayTeam;
    private String awayTeamAbbrev;

    private long homeTeamId;
    private long homeTeamCSNID;
    private String homeTeam;
    private String homeTeamAbbrev;

    private String gameUrl;
    /**
     * The copying constructor assigns this directly; when it is set through setGameStatus, a null
     * is replaced by a status inferred from period.
     */
    private GameStatus gameStatus;

    /**
     * Kept as text; isTimeTBD counts only "true" (in any case) as TBD, so null or any other text
     * reads as a fixed start time.
     */
    private String startTimeTBD;
    /**
     * Holds a count of seconds as text; getTimeRemainingPretty splits it into minutes and seconds.
     */
    private String timeRemaining;

    /**
     * Null when the game had no shootout; getWinningTeamCsnid reads these only to break a tied
     * final score.
     */
    private Integer awayShootoutGoals;
    private Integer homeShootoutGoals;


    /**
     * getSeriesDescription produces text only when both series win counts are non-null.
     */
    private Integer awaySeriesWins;

    private Integer homeSeriesWins;


    // NCAAB and NCAAF
    private String awayRank;

    /**
     * Ranks are text; getHasAwayRank and getHasHomeRank treat "0" or an empty value as unranked.
     */
    private String homeRank;

    /** NCAAF and NFL */
    private String possession;

    /** NCAAF, NFL, MLB, NBA, NHL and soccer */
    private String period;
    /**
     * Both period fields may stay null when the source gives no numeric period, for example for
     * NCAAB games built from a GameMVO.
     */
    private Integer periodNum;
    private Boolean periodActive;



    private Integer awayWins;

    private Integer awayLosses;

    private Integer homeWins;

    private Integer homeLosses;

    /**
     * Scores are kept as strings; the AsNumber getters parse them to short when they must be
     * compared.
     */
    private String homeScore;
    private String awayScore;

    /** MLB */
    private String outs;
    private String balls;
    private String strikes;
    private String runners;

    /**
     * Recomputed from the period prefix on every setPeriod call; transient and never read from or
     * written to JSON.
     */
    private transient boolean topInning;
    private transient boolean endInning;
    private transient boolean bottomInning;


    /**
     * Null when the JSON had no usable news block, and also after the GameMVO constructor, which
     * never sets it.
     */
    private YahooGameNews gameNews;

    public Game() {

    }

    /**
     * Copies the common fields from any GameMVO, then each matching instanceof block adds that
     * sport's extras. The period goes through setPeriod, so the "NA" default and the inning flags
     * apply. gameStatus is assigned directly, so nothing is inferred when it is null.
     */
    public Game(GameMVO in) {
        this.setSportId(in.getSportId());
        // Resolves the sport from the id set on the line above, so setSportId must run first.
        this.sport = Sport.getSport(this.sportId);
        this.setCsnGameId(in.getCsnid());
        this.sportID = String.valueOf(in.getSportId());

        this.setGameId(in.getGameId());

        this.awayTeamId = in.getAwayTeamId();
        this.awayTeam = in.getAwayTeam();
        this.awayTeamCSNID = in.getAwayTeamCsnid();
        this.awayTeamAbbrev = in.getAwayTeamAbbrev();

        this.awayWins = in.getAwayWins();
        this.awayLosses = in.getAwayLosses();
        this.awayScore = String.valueOf(in.getAwayScore());

        this.awaySeriesWins = in.getAwaySeriesWins();

        this.homeTeamId = in.getHomeTeamId();
        this.homeTeam = in.getHomeTeam();
        this.homeTeamCSNID = in.getHomeTeamCsnid();
        this.homeTeamAbbrev = in.getHomeTeamAbbrev();

        this.homeWins = in.getHomeWins();
        this.homeLosses = in.getHomeLosses();
        this.homeScore = String.valueOf(in.getHomeScore());

        this.homeSeriesWins = in.getHomeSeriesWins();

        this.gameUrl = in.getGameUrl();
        this.gameStatus = in.getGameStatus();

        this.setStartTime(in.getStartTime());
        // The TBD flag is stored as text, for example "true" or "false", and isTimeTBD parses it
        // back.
        this.startTimeTBD = String.valueOf(in.isTimeTbd());


        // The NCAAB branch sets no periodNum or periodActive, so those stay null for NCAAB games.
        if (in instanceof GameNcaabMVO) {
            GameNcaabMVO g = (GameNcaabMVO) in;
            this.setAwayRank(g.getAwayRank());
            this.setHomeRank(g.getHomeRank());
            this.setPeriod(g.getQuarter());
            this.timeRemaining = String.valueOf(g.getTimeRemaining());

        }

        if (in instanceof GameNcaafMVO) {
            GameNcaafMVO g = (GameNcaafMVO) in;
            this.setAwayRank(g.getAwayRank());
            this.setHomeRank(g.getHomeRank());
            this.setPeriod(g.getQuarter());
            this.setPeriodNum(g.getPeriodNum());
            this.setPeriodActive(g.getPeriodActive());
            this.timeRemaining = String.valueOf(g.getTimeRemaining());
            this.possession = g.getPossession();
        }

        if (in instanceof GameNflMVO) {
            GameNflMVO g = (GameNflMVO) in;
            this.setPeriod(g.getQuarter());
            this.setPeriodNum(g.getPeriodNum());
            this.setPeriodActive(g.getPeriodActive());
            this.timeRemaining = String.valueOf(g.getTimeRemaining());
            this.possession = g.getPossession();
        }

        if (in instanceof GameSoccerMVO) {
            GameSoccerMVO g = (GameSoccerMVO) in;
            this.awayShootoutGoals = g.getAwayShootoutGoals();
            this.homeShootoutGoals = g.getHomeShootoutGoals();
            this.setPeriod(g.getPeriod());
            this.setPeriodNum(g.getPeriodNum());
            this.setPeriodActive(g.getPeriodActive());
            this.timeRemaining = String.valueOf(g.getTimeRemaining());
        }

        if (in instanceof GameNbaMVO) {
            GameNbaMVO g = (GameNbaMVO) in;
            this.setPeriod(g.getQuarter());
            this.setPeriodNum(g.getPeriodNum());
            this.setPeriodActive(g.getPeriodActive());
            this.timeRemaining = String.valueOf(g.getTimeRemaining());
        }

        if (in instanceof GameNhlMVO) {
            GameNhlMVO g = (GameNhlMVO) in;
            this.setPeriod(g.getPeriod());
            this.setPeriodNum(g.getPeriodNum());
            this.setPeriodActive(g.getPeriodActive());
            this.timeRemaining = String.valueOf(g.getTimeRemaining());
        }

        // MLB maps the inning to period, and setPeriod then derives the inning flags; for example
        // "Bot 7th" sets only bottomInning. Outs, balls and strikes are copied as text.
        if (in instanceof GameMlbMVO) {
            GameMlbMVO g = (GameMlbMVO) in;
            this.setPeriod(g.getInning());
            this.setPeriodNum(g.getPeriodNum());
            this.setPeriodActive(g.getPeriodActive());
            this.outs = String.valueOf(g.getOuts());
            this.balls = String.valueOf(g.getBalls());
            this.strikes = String.valueOf(g.getStrikes());
            this.runners = g.getRunners();
        }

    }

    @Override
    public boolean fromJSON(JSONObject json) {

        try {

            this.sportID = JSUtl.getString(json, "SportID", "0");
            this.sportId = JSUtl.getLong(json, "SportID", 0L);
            /* use this as fallback if needed */
            if (this.sportId == 0L) {
                this.sportID = JSUtl.getString(json, "Sport", "0");
                this.sportId = JSUtl.getLong(json, "Sport", 0L);
            }
            this.sport = Sport.getSport(this.sportId);
            this.setCsnGameId(JSUtl.getLong(json, "CSNID", 0L));
            this.setGameId(JSUtl.getLong(json, "GameID", 0L));

            // Accepts "GameId" as an alternate spelling; toJSON writes both spellings, so either
            // reader finds the id.
            if (this.gameId == 0L) {
                this.setGameId(JSUtl.getLong(json, "GameId", 0L));
            }

            // Must follow setCsnGameId because the default URL is built from csnGameId; for a CSN
            // id of 123, the %d becomes 123.
            this.gameUrl = JSUtl.getString(json, "GameUrl", String.format(DEFAULT_GAME_URL, csnGameId));

            // news info
            gameNews = new YahooGameNews();
            // The news object parses the "GameNews" sub-object; if its fromJSON reports failure,
            // the reference is dropped to null.
            if (!gameNews.fromJSON(JSUtl.getSLOb(json, "GameNews"))) {
                gameNews = null;
            }

            setAwayTeam(JSUtl.getString(json, "AwayTeam", null));
            setAwayTeamAbbrev(JSUtl.getString(json, "AwayTeamAbbrev", null));
            setAwayTeamId(JSUtl.getLong(json, "AwayTeamID", 0L));
            setAwayTeamCSNID(JSUtl.getLong(json, "AwayTeamCSNID", 0L));

            setHomeTeamId(JSUtl.getLong(json, "HomeTeamID", 0L));
            setHomeTeamCSNID(JSUtl.getLong(json, "HomeTeamCSNID", 0L));
            // org.json getString throws when a key is absent, so optional keys are guarded with
            // has(); an absent key leaves the field unchanged.
            if (json.has("HomeTeam")) {
                this.setHomeTeam(json.getString("HomeTeam"));
            }
            if (json.has("HomeTeamAbbrev")) {
                this.setHomeTeamAbbrev(json.getString("HomeTeamAbbrev"));
            }
            // initial null checks
            if (json.has("AwayWins")) {
                this.setAwayWins(JSUtl.getInteger(json, "AwayWins", null));
            }
            if (json.has("AwayLosses")) {
                this.setAwayLosses(JSUtl.getInteger(json, "AwayLosses", null));
            }
            if (json.has("HomeWins")) {
                this.setHomeWins(JSUtl.getInteger(json, "HomeWins", null));
            }
            if (json.has("HomeLosses")) {
                this.setHomeLosses(JSUtl.getInteger(json, "HomeLosses", null));
            }

            if (json.has("AwayRank")) {
                this.setAwayRank(json.getString("AwayRank"));
            }

            if (json.has("HomeRank")) {
                this.setHomeRank(json.getString("HomeRank"));
            }

            setAwayScore(JSUtl.getString(json, "AwayScore", "0"));
            setHomeScore(JSUtl.getString(json, "HomeScore", "0"));

            setAwayShootoutGoals(JSUtl.getInteger(json, "@AwayShootoutGoals", null));
            setHomeShootoutGoals(JSUtl.getInteger(json, "@HomeShootoutGoals", null));

            setAwaySeriesWins(JSUtl.getInteger(json, "@AwaySeriesWins", null));
            setHomeSeriesWins(JSUtl.getInteger(json, "@HomeSeriesWins", null));

            // The first present key among Period, Quarter and Inning wins; toJSON writes the same
            // value under all three, so a round trip reads it back from Period.
            if (json.has("Period")) {
                this.setPeriod(json.getString("Period"));
            } else if (json.has("Quarter")) {
                this.setPeriod(json.getString("Quarter"));
            } else if (json.has("Inning")) {
                this.setPeriod(json.getString("Inning"));
            }
            setPeriodNum(JSUtl.getInteger(json, "@PeriodNum", null));
            setPeriodActive(JSUtl.getBoolean(json, "@PeriodActive", null));
            // Must stay after the period keys: a missing GameStatus passes null to setGameStatus,
            // which infers the status from the period just set. For example, no status with Period
            // "Final" gives FINAL.
            setGameStatus(JSUtl.getEnum(json, "GameStatus", GameStatus.class, null));

            if (json.has("Outs")) {
                this.setOuts(json.getString("Outs"));
            }
            if (json.has("Balls")) {
                this.setBalls(json.getString("Balls"));
            }
            if (json.has("Strikes")) {
                this.setStrikes(json.getString("Strikes"));
            }
            // Runners defaults to "" rather than null when the key is absent.
            this.setRunners(JSUtl.getString(json, "Runners", ""));

            if (json.has("Possession")) {
                this.setPossession(json.getString("Possession"));
            }
            // alternate key for possession
            if (json.has("Possessions")) {
                // When both keys are present, Possessions wins because it is read last.
                this.setPossession(json.getString("Possessions"));
            }

            startTimeTBD = JSUtl.getString(json, "StartTimeTBD", null);
            if (json.has("TimeRemaining")) {
                this.setTimeRemaining(json.getString("TimeRemaining"));
            }

            // StartTimeUTC is preferred and StartTime is accepted instead; setStartTimeUTC also
            // refreshes the cached local Date.
            if (json.has("StartTimeUTC")) {
                this.setStartTimeUTC(json.getString("StartTimeUTC"));
            } else if (json.has("StartTime")) {
                this.setStartTimeUTC(json.getString("StartTime"));
            }

            return gameId > 0L;

        } catch (Exception e) {
            BaseLogger.getInstance(Game.class).error(e);
        }
        return false;
    }

    /**
     * Infers a status from the period text in this order: exact placeholders, then interruption
     * words, then "Final", and anything else counts as started. For example, "NA" (what setPeriod
     * stores for an empty value) gives SCHEDULED, "Postponed" gives SUSPENDED, "Final/OT" gives
     * FINAL and "3rd" gives STARTED. A text containing both "Suspended" and "Final" gives
     * SUSPENDED because that check runs first. A null period gives null.
     */
    private GameStatus getGameStatusFromPeriod() {
        GameStatus ret = null;
        if (this.period != null) {
            try {
                if (this.period.contentEquals("0") || this.period.contentEquals("NA")
                        || this.period.contentEquals("End NA")) {
                    ret = GameStatus.SCHEDULED;
                } else if (this.period.contains("Cancelled") || this.period.contains("Postponed")
                        || this.period.contains("Delayed") || this.period.contains("Suspended")) {
                    ret = GameStatus.SUSPENDED;
                } else if (this.period.contains("Final")) {
                    ret = GameStatus.FINAL;
                } else {
                    ret = GameStatus.STARTED;
                }
            } catch (Exception e) {
                log().error(e);
            }
        }

        return ret;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject out = new JSONObject();

        try {
            out.put("SportID", sportID);
            JSUtl.putLong(out, "CSNID", csnGameId);
            // Written under both id spellings to match the fallback in fromJSON.
            out.put("GameID", gameId);
            out.put("GameId", gameId);

            JSUtl.putLong(out, "AwayTeamID", awayTeamId);
            JSUtl.putLong(out, "AwayTeamCSNID", awayTeamCSNID);

            JSUtl.putLong(out, "HomeTeamID", homeTeamId);
            JSUtl.putLong(out, "HomeTeamCSNID", homeTeamCSNID);

            JSUtl.putString(out, "AwayScore", awayScore);
            JSUtl.putString(out, "HomeScore", homeScore);

            JSUtl.putEnum(out, "GameStatus", gameStatus);

            JSUtl.putInteger(out, "@AwayShootoutGoals", awayShootoutGoals);
            JSUtl.putInteger(out, "@HomeShootoutGoals", homeShootoutGoals);

            JSUtl.putInteger(out, "@AwaySeriesWins", awaySeriesWins);
            JSUtl.putInteger(out, "@HomeSeriesWins", homeSeriesWins);

            out.put("GameUrl", gameUrl);
            out.put("AwayTeam", awayTeam);
            out.put("AwayTeamAbbrev", awayTeamAbbrev);

            out.put("HomeTeam", homeTeam);
            out.put("HomeTeamAbbrev", homeTeamAbbrev);

            JSUtl.putInteger(out, "AwayWins", awayWins);
            JSUtl.putInteger(out, "AwayLosses", awayLosses);
            JSUtl.putInteger(out, "HomeWins", homeWins);
            JSUtl.putInteger(out, "HomeLosses", homeLosses);

            out.put("AwayRank", awayRank);
            out.put("HomeRank", homeRank);
            
            JSUtl.putJSONSerializable(out, "GameNews", gameNews);
            // period, written under every sport's key
            out.put("Period", period);
            out.put("Quarter", period);
            out.put("Inning", period);
            JSUtl.putInteger(out, "@PeriodNum", periodNum);
            JSUtl.putBoolean(out, "@PeriodActive", periodActive);

            // MLB
            out.put("Outs", outs);
            out.put("Balls", balls);
            out.put("Strikes", strikes);

            out.put("Runners", runners);

            // Written only under "Possession", so fromJSON reads it back from that key.
            out.put("Possession", possession);

            out.put("StartTimeTBD", startTimeTBD);

            out.put("TimeRemaining", timeRemaining);

            out.put("StartTimeUTC", startTimeUTC);

        } catch (Exception e) {
            BaseLogger.getInstance(Game.class).error(e);
        }
        return out;
    }

    @Override
    public String toString() {
        // Builds the full JSON object again on every call.
        return toJSON().toString();
    }

    public String shortDesc() {
        return String.format("GameId:%s, SportId:%s, awayCsn:%s, homeCsn:%s", gameId, sportId, awayTeamCSNID,
                homeTeamCSNID);
    }

    public int getPeriodAsNum() {
        // The numeric period is worked out by FunctionsV from the sport id and periodNum.
        return FunctionsV.getPeriodAsNum(sportId, this.periodNum);
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(GameStatus gameStatus) {
        // A null status is inferred from the current period, so the period must already be set; a
        // later setPeriod does not update the status.
        if (gameStatus == null) {
            this.gameStatus = getGameStatusFromPeriod();
        } else {
            this.gameStatus = gameStatus;
        }
    }

    /**
     * Unlike isTeamInGame, this also requires the sport to match, so the same team id in another
     * sport gives false.
     */
    public boolean hasTeam(long sportId, long teamId) {
        try {
            if (this.sportId != sportId)
                return false;
            return awayTeamId == teamId || homeTeamId == teamId;
        } catch (Exception e) {
            log().error(e);
        }
        return false;
    }

    public Integer getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(Integer periodNum) {
        this.periodNum = periodNum;
    }

    public Boolean getPeriodActive() {
        return periodActive;
    }

    public void setPeriodActive(Boolean periodActive) {
        this.periodActive = periodActive;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Null or empty input becomes "NA". Each call then recomputes all three inning flags, so
     * earlier flags are cleared: a "Mid" or "End" prefix sets endInning, "Top" sets topInning and
     * "Bot" sets bottomInning. For example, "End 9th" sets only endInning.
     */
    public void setPeriod(String period) {
        try {
            if (period == null || period.length() == 0) {
                this.period = "NA";
            } else
                this.period = period;


            endInning = (this.period.startsWith("Mid") || this.period.startsWith("End"));
            topInning = this.period.startsWith("Top");
            bottomInning = this.period.startsWith("Bot");
        } catch (Exception e) {
            log().error(e);
        }
    }

    public String getStartDateText() {
        String s = "N/A";

        try {
            // Gives "N/A" when there is no cached start date; formatting errors are logged and
            // also leave "N/A".
            if (getStartTimeLocalDate() != null) {
                s = com.zaldedex.android.core.util.DateUtil.toString_mddyy(getStartTimeLocalDate());
            }
        } catch (Exception e) {
            log().error(e);
        }
        return s;
    }

    public String getStartTimeText() {
        String s = "N/A";

        try {
            if (getStartTimeLocalDate() != null) {
                // A TBD start uses a different formatter from a fixed start time; both read the
                // cached local date.
                if (isTimeTBD()) {
                    s = com.zaldedex.android.core.util.DateUtil.toString_MddTBD(getStartTimeLocalDate());
                } else {
                    s = com.zaldedex.android.core.util.DateUtil.toString_mddhmma(getStartTimeLocalDate());
                }
            }
        } catch (Exception e) {
            log().error(e);
        }
        return s;
    }

    public String getStartTimeUTC() {
        return startTimeUTC;
    }

    public Date getStartTime() {
        Date ret = null;

        try {
            // Parses startTimeUTC again on every call instead of using the cached Date; a missing
            // or unparseable string gives null.
            ret = DateUtil.toDateFromUTCString(startTimeUTC);
        } catch (ParseException e) {
            // consume this error
        }
        return ret;
    }

    public void setStartTime(Date startTime) {
        try {
            // Formats the Date as a UTC string and stores it through setStartTimeUTC, so the
            // string and the cached Date stay in step; a ParseException stores null for both.
            setStartTimeUTC(DateUtil.toString_utc(startTime));
        } catch (ParseException e) {
            setStartTimeUTC(null);
        }
    }

    private void setStartTimeUTC(String startTimeUTC) {
        try {
            // The string is kept even when it cannot be parsed; only the cached Date is cleared.
            this.startTimeUTC = startTimeUTC;
            startTimeLocalDate = DateUtil.toDateFromUTCString(startTimeUTC);
        } catch (ParseException e) {
            startTimeLocalDate = null;
        }
    }

    public boolean isTimeTBD() {
        return Boolean.parseBoolean(this.startTimeTBD);
    }

    public String getTeamName(AwayHome awayHome) {
        return (awayHome.equals(AwayHome.AWAY)) ? awayTeam : homeTeam;
    }

    public String getTeamNameAbbrev(AwayHome awayHome) {
        return (awayHome.equals(AwayHome.AWAY)) ? awayTeamAbbrev : homeTeamAbbrev;
    }

    public String getTeamName(long teamId) {
        // Any id other than the away team's returns the home name, even an id of neither team;
        // isAwayOrHome tells the cases apart.
        return (teamId == awayTeamId) ? awayTeam : homeTeam;
    }

    public String getTeamNameAbbrev(long teamId) {
        return (teamId == awayTeamId) ? awayTeamAbbrev : homeTeamAbbrev;
    }

    public HashMap<String, String> childClassesAndElementNames() {
        return null;
    }

    public boolean createSubType(String subTypeName, String elementName) {
        return false;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public long getSportId() {
        return sportId;
    }

    public Sport getSport() {
        return sport;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    /**
     * Takes the number in a string game id, for example 20131020001 for "nfl.g.20131020001"; an id
     * without digits sets 0.
     */
    public void setGameId(String gameId) {
        Long id = FunctionsV.parseIdNumber(gameId);
        setGameId(id == null ? 0L : id);
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public String getAwayTeamAbbrev() {
        return awayTeamAbbrev;
    }

    public void setAwayTeamAbbrev(String awayTeamAbbrev) {
        this.awayTeamAbbrev = awayTeamAbbrev;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public String getHomeTeamAbbrev() {
        return homeTeamAbbrev;
    }

    public void setHomeTeamAbbrev(String homeTeamAbbrev) {
        this.homeTeamAbbrev = homeTeamAbbrev;
    }

    public Integer getAwayWins() {
        return awayWins;
    }

    public void setAwayWins(Integer awayWins) {
        this.awayWins = awayWins;
    }

    public Integer getAwayLosses() {
        return awayLosses;
    }

    public void setAwayLosses(Integer awayLosses) {
        this.awayLosses = awayLosses;
    }

    public Integer getHomeWins() {
        return homeWins;
    }

    public void setHomeWins(Integer homeWins) {
        this.homeWins = homeWins;
    }

    public Integer getHomeLosses() {
        return homeLosses;
    }

    public void setHomeLosses(Integer homeLosses) {
        this.homeLosses = homeLosses;
    }

    public boolean getHasAwayRank() {
        // For example "12" counts as ranked, while "0", "" or null does not.
        return (StrUtl.isNotEmpty(awayRank) && !awayRank.equals("0"));
    }

    public String getAwayRank() {
        return awayRank;
    }

    public void setAwayRank(String awayRank) {
        this.awayRank = awayRank;
    }

    public void setAwayRank(Integer awayRank) {
        if (awayRank != null)
            this.awayRank = String.valueOf(awayRank);
        else
            this.awayRank = null;
    }

    public boolean getHasHomeRank() {
        return (StrUtl.isNotEmpty(homeRank) && !homeRank.equals("0"));
    }

    public String getHomeRank() {
        return homeRank;
    }

    public void setHomeRank(String homeRank) {
        this.homeRank = homeRank;
    }

    public void setHomeRank(Integer homeRank) {
        if (homeRank != null)
            this.homeRank = String.valueOf(homeRank);
        else
            this.homeRank = null;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public short getAwayScoreAsNumber() {
        return FunctionsV.parseShort(awayScore);
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public short getHomeScoreAsNumber() {
        return FunctionsV.parseShort(homeScore);
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getOuts() {
        return outs;
    }

    public short getOutsAsNumber() {
        short ret = 0;
        try {
            // Null or empty outs give 0 without parsing.
            if (StrUtl.isNotEmpty(outs))
                ret = FunctionsV.parseShort(outs);
        } catch (Exception e) {
            log().error(e);
        }
        return ret;
    }

    public void setOuts(String outs) {
        this.outs = outs;
    }

    public String getBalls() {
        return balls;
    }

    public short getBallsAsNumber() {
        return FunctionsV.parseShort(balls);
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getStrikes() {
        return strikes;
    }

    public short getStrikesAsNumber() {
        return FunctionsV.parseShort(strikes);
    }

    public void setStrikes(String strikes) {
        this.strikes = strikes;
    }

    public String getRunners() {
        return runners;
    }

    public void setRunners(String runners) {
        this.runners = runners;
    }

    public String getTimeRemainingPretty() {
        String ret = "";

        try {
            // A final game shows "FINAL"; otherwise the seconds are split into m:ss, for example
            // 125 gives "2:05" and 59 gives "0:59".
            if (isFinal()) {
                ret = "FINAL";
            } else {
                int num = getTimeRemainingAsNumber();
                int mins = num / 60;
                int secs = num % 60;
                ret = String.format("%d:%02d", mins, secs);
            }
        } catch (Exception e) {
            log().error(e);
        }
        return ret;
    }

    public String getTimeRemaining() {
        return timeRemaining;
    }

    public int getTimeRemainingAsNumber() {
        return FunctionsV.parseInt(timeRemaining);
    }

    public void setTimeRemaining(String timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public boolean isHomeTeamInPossession() {
        // Compares "H" or "A" ignoring case; a null possession makes both checks false.
        return isPossessionSet() && possession.equalsIgnoreCase("H");
    }

    public boolean isAwayTeamInPossession() {
        return isPossessionSet() && possession.equalsIgnoreCase("A");
    }

    public boolean isPossessionSet() {
        return possession != null;
    }

    public String getPossession() {
        return possession;
    }

    public void setPossession(String possession) {
        this.possession = possession;
    }

    public boolean isTopInning() {
        return topInning;
    }

    public boolean isEndInning() {
        return endInning;
    }

    public boolean isBottomInning() {
        return bottomInning;
    }

    @Override
    public Date getStartTimeLocalDate() {
        return startTimeLocalDate;
    }

    public String getAwayAtHomeTitle() {
        String ret = "";
        try {
            // String.valueOf and StringBuilder.append both render a null abbreviation as "null",
            // for example "null @ ABC".
            ret = new StringBuilder(String.valueOf(getAwayTeamAbbrev())).append(" @ ").append(getHomeTeamAbbrev())
                    .toString();
        } catch (Exception e) {
            BaseLogger.getInstance(Game.class).error(e);
        }
        return ret;
    }

    public boolean isTeamInGame(long teamId) {
        return teamId == awayTeamId || teamId == homeTeamId;
    }

    public AwayHome isAwayOrHome(long teamId) {
        // Returns null when the id matches neither team.
        return teamId == awayTeamId ? AwayHome.AWAY : teamId == homeTeamId ? AwayHome.HOME : null;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public long getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(long awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public long getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(long homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public long getCsnGameId() {
        return csnGameId;
    }

    public void setCsnGameId(long csnGameId) {
        this.csnGameId = csnGameId;
    }

    /**
     * A null id sets 0.
     */
    public void setCsnGameId(Long csnGameId) {
        setCsnGameId(csnGameId == null ? 0L : csnGameId.longValue());
    }

    public long getAwayTeamCSNID() {
        return awayTeamCSNID;
    }

    public void setAwayTeamCSNID(long awayTeamCSNID) {
        this.awayTeamCSNID = awayTeamCSNID;
    }

    public long getHomeTeamCSNID() {
        return homeTeamCSNID;
    }

    public void setHomeTeamCSNID(long homeTeamCSNID) {
        this.homeTeamCSNID = homeTeamCSNID;
    }

    public boolean isInOvertime() {
        // Only a leading "OT" counts, so "OT" and "OT2" match but "2OT" does not.
        return this.period != null && this.period.startsWith("OT");
    }


    public String[] getValues() {
        return null;
    }

    public Integer getAwayShootoutGoals() {
        return awayShootoutGoals;
    }

    public void setAwayShootoutGoals(Integer awayShootoutGoals) {
        this.awayShootoutGoals = awayShootoutGoals;
    }

    public Integer getHomeShootoutGoals() {
        return homeShootoutGoals;
    }

    public void setHomeShootoutGoals(Integer homeShootoutGoals) {
        this.homeShootoutGoals = homeShootoutGoals;
    }

    public String getSeriesDescription() {
        String description = null;
        // For example, home series wins 3 and away 1 give "<home abbrev> lead the series 3-1".
        if (getAwaySeriesWins() != null && getHomeSeriesWins() != null) {
            if (getHomeSeriesWins() > getAwaySeriesWins()) {
                description = String.format("%s lead the series %s-%s", getHomeTeamAbbrev(), getHomeSeriesWins(),
                        getAwaySeriesWins());
            } else if (getHomeSeriesWins() < getAwaySeriesWins()) {
                description = String.format("%s lead the series %s-%s", getAwayTeamAbbrev(), getAwaySeriesWins(),
                        getHomeSeriesWins());
            } else {
                // A tie lists home wins first, for example "The series is tied at 2-2".
                description = String.format("The series is tied at %s-%s", getHomeSeriesWins(), getAwaySeriesWins());
            }
        }
        return description;
    }

    public Integer getAwaySeriesWins() {
        return awaySeriesWins;
    }

    private void setAwaySeriesWins(Integer awaySeriesWins) {
        this.awaySeriesWins = awaySeriesWins;
    }

    public Integer getHomeSeriesWins() {
        return homeSeriesWins;
    }

    private void setHomeSeriesWins(Integer homeSeriesWins) {
        this.homeSeriesWins = homeSeriesWins;
    }

    public boolean isInGame() {
        // DELAYED is split by period: a period of exactly "Delayed" means a delay before the
        // start, which counts as pre-game, and any other period means a delay during play, which
        // counts as in game. Every other status defers to GameStatus.
        return (getGameStatus() == GameStatus.DELAYED) ? !StrUtl.equals(period, "Delayed") : gameStatus.isInGame();
    }

    public boolean isPreGame() {
        return (getGameStatus() == GameStatus.DELAYED) ? StrUtl.equals(period, "Delayed") : gameStatus.isPreGame();
    }

    public Long getWinningTeamCsnid() {
        Long winningCSNTeamId = null;
        // Only a final game has a winner: the higher score wins, and a tie is broken by shootout
        // goals when both are present. For example, 2-2 with shootout goals 3-1 for the away side
        // gives the away CSN id. A tie with no or equal shootout goals gives null.
        if (isFinal()) {
            short homeTeamScore = getHomeScoreAsNumber();
            short awayTeamScore = getAwayScoreAsNumber();
            if (awayTeamScore > homeTeamScore) {
                winningCSNTeamId = getAwayTeamCSNID();
            } else if (homeTeamScore > awayTeamScore) {
                winningCSNTeamId = getHomeTeamCSNID();
            } else if (getAwayShootoutGoals() != null && getHomeShootoutGoals() != null) {
                // tied score, decided by shootout
                if (getAwayShootoutGoals() > getHomeShootoutGoals()) {
                    winningCSNTeamId = getAwayTeamCSNID();
                } else if (getHomeShootoutGoals() > getAwayShootoutGoals()) {
                    winningCSNTeamId = getHomeTeamCSNID();
                }
            }
        }
        return winningCSNTeamId;
    }

    public boolean isFinal() {
        return gameStatus.isFinal();
    }

    public boolean isNotStarted() {
        return gameStatus.isNotStarted();
    }

    public boolean isSuspendedOrRescheduled() {
        return gameStatus.isSuspendedOrRescheduled();
    }

    public boolean isPreGameDelayed() {
        // The same test as the delayed branch of isPreGame.
        return (getGameStatus() == GameStatus.DELAYED && StrUtl.equals(getPeriod(), "Delayed"));
    }

    public YahooGameNews getGameNews() {
        return gameNews;
    }

    public YahooGameArticle getGameArticleBaseOnGameState() {
        YahooGameArticle article = null;
        // Gives the preview article before the game, the recap once final, and null in any other
        // state or when there is no news.
        if (getGameNews() != null) {
            if (this.isPreGame()) {
                article = getGameNews().getPreviewArticle();
            } else if (this.isFinal()) {
                article = getGameNews().getRecapArticle();
            }
        }
        return article;
    }

    /**
     * Orders games by ascending game id, using explicit comparisons because subtracting longs
     * could overflow the int result.
     */
    public static class GameIdComparator implements Comparator<Game> {
        @Override
        public int compare(Game object1, Game object2) {
            long id1 = object1.getGameId();
            long id2 = object2.getGameId();
            return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
        }
    }

    /**
     * Orders games by ascending start time; both games need a non-null cached start date, since
     * getTime is called on it directly.
     */
    public static class GameStartComparator implements Comparator<Game> {
        @Override
        public int compare(Game object1, Game object2) {
            long start1 = object1.getStartTimeLocalDate().getTime();
            long start2 = object2.getStartTimeLocalDate().getTime();
            return start1 < start2 ? -1 : (start1 == start2 ? 0 : 1);
        }
    }
}
