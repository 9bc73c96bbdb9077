/*
 * Abstract base for game data deserialized by Gson, holding the fields every sport shares. The
 * nested GsonTypeAdapter reads the "SportModern" key, resolves it to a Sport, and looks up the
 * concrete subclass in a static map. It then lets Gson fill that subclass, so a sport missing from
 * the map cannot be parsed. The getters smooth over absent data: team names become "", Boolean
 * flags become false, and CSN ids become 0. Status helpers defer to GameStatus but use periodNum
 * to split DELAYED games, and winner and loser come from final scores. Static functions and
 * orderings let callers map and sort lists of games.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.HasRecord;
import com.yahoo.citizen.vdata.data.HasScore;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Ordering;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public abstract class GameMVO extends BaseObject implements HasRecord, HasScore, ISimpleGame {

    /**
     * Filled once in the static block below and only read afterwards, by
     * getGameMvoClassFromSportSymbolModern; a Sport with no entry makes the adapter throw
     * UnsupportedOperationException.
     */
    private static final Map<Sport, Class<? extends GameMVO>> SPORT_TO_GAME_MVO_CLASS;

   
    static {
        
        Maps.Builder<Sport, Class<? extends GameMVO>> builder = Maps.newBuilder();
        
        // Several Sport values share one subclass, so their games parse into the same set of
        // fields.
        builder.put(Sport.MLB, GameMlbMVO.class);
        builder.put(Sport.WBC, GameMlbMVO.class);

        builder.put(Sport.Y_NFL, GameNflMVO.class);

        builder.put(Sport.NCAAFB, GameNcaafMVO.class);

        builder.put(Sport.NBA, GameNbaMVO.class);
        builder.put(Sport.WNBA, GameNbaMVO.class);

        builder.put(Sport.NCAABB, GameNcaabMVO.class);
        builder.put(Sport.NCAAWBB, GameNcaabMVO.class);

        builder.put(Sport.NHL, GameNhlMVO.class);

        // Each of the following competition constants maps to GameSoccerMVO; a new competition
        // needs its own line here before its games can be deserialized.
        builder.put(Sport.Y_FB_CHAMPIONS, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_DE, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_ES, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_FR, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_GB, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_IT, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_MLS, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_CHAMPIONSHIP, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_EUROPA, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_FACUP, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_LEAGUECUP, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_LEAGUEONE, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_LEAGUETWO, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_SPL, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_WCUP, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_BUNDESLIGATWO, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_BUNDTHREE, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_CDLL, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_COPADELREY, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_COPPAIT, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_COUPEDEFRANCE, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_DESUPERCUP, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_DFBPOKAL, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_FRTDCH, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_LIGUETWO, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_SEGDIV, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_SERIEB, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_BRSERIEA, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_NL, GameSoccerMVO.class);   
        builder.put(Sport.Y_FB_RU, GameSoccerMVO.class); 
        builder.put(Sport.Y_FB_EUROQUA, GameSoccerMVO.class); 
        builder.put(Sport.Y_FB_EULQ, GameSoccerMVO.class); 
        builder.put(Sport.Y_FB_ESSPCOPA, GameSoccerMVO.class); 
        builder.put(Sport.Y_FB_COMSHIELD, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_SUDCA, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_MXMA, GameSoccerMVO.class);
        builder.put(Sport.Y_FB_WOWC, GameSoccerMVO.class);

        SPORT_TO_GAME_MVO_CLASS = builder.build();

    }

    // /////////////////////////////////////////////////////
    // Fields
    // /////////////////////////////////////////////////////

    private String           gameId;
    /**
     * getSport resolves this symbol on each call; the adapter separately reads the JSON key
     * "SportModern" to choose the subclass.
     */
    private String           sportModern;
    private String           gameUrl;
    private GameStatus       gameStatus;

    @SerializedName("AwayTeamCSNID")
    private String           awayTeamCsnid;
    private String           awayTeam;
    private String           awayTeamFullName;
    private String           awayTeamAbbrev;
    private String           awayTeamLocation;
    private String           awayPrimaryColor;
    private String           awaySecondaryColor;
    private String           awaySportacularColor;
    /**
     * Primitive, so a game with no score reads as 0, and getWinningTeamCsnid compares that 0 like
     * any real score.
     */
    private int              awayScore;

    @SerializedName("HomeTeamCSNID")
    private String           homeTeamCsnid;
    private String           homeTeam;
    private String           homeTeamFullName;
    private String           homeTeamAbbrev;
    private String           homeTeamLocation;
    private String           homePrimaryColor;
    private String           homeSecondaryColor;
    private String           homeSportacularColor;
    private int              homeScore;

    /**
     * null means no period has begun: isInGame and isPreGame use it to split DELAYED games, and
     * GameSoccerMVO compares it against 2 and 4.
     */
    private Integer          periodNum;
    private Boolean          periodActive;
    private String           gameStatePeriodTimeDisplayString;

    private JsonDateFullMVO  startTime;
    @SerializedName("StartTimeTBD")
    private Boolean          startTimeTbd;

    /**
     * Seconds left, possibly fractional; getTimeRemainingPretty drops the fraction.
     */
    @SerializedName("TimeRemainingFrac")
    private BigDecimal       timeRemaining;

    private SeasonPhaseId    seasonPhaseId;

    private String           location;

    private OddsMVO          odds;

    /**
     * Nullable; isPlaceholder treats null as false.
     */
    private Boolean          placeholder;

    // basic team record
    private Integer          awayWins;
    private Integer          awayLosses;
    private Integer          awayTies;
    private Integer          homeWins;
    private Integer          homeLosses;
    private Integer          homeTies;

    private Integer          awaySeriesWins;
    private Integer          homeSeriesWins;

    private Boolean          hasHighlights; // game has been tagged with highlights

    /**
     * Optional explicit ids; when null, getAwayTeamId and getHomeTeamId fall back to the number
     * parsed from the matching CSN id.
     */
    private Long             awayTeamId;
    private Long             homeTeamId;

    private String seatGeekUrl;

    // /////////////////////////////////////////////////////
    // ISimpleGame / HasScore
    // /////////////////////////////////////////////////////

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public Sport getSport() {
        // Resolved from sportModern on every call, with nothing cached; getSportId guards against
        // a null result.
        return Sport.getSportFromSportacularSymbolModern(sportModern, null);
    }

    @Override
    public String getGameUrl() {
        return gameUrl;
    }

    @Override
    public GameStatus getGameStatus() {
        return gameStatus;
    }

    public SeasonPhaseId getSeasonPhaseId() {
        return seasonPhaseId;
    }

    @Override
    public String getAwayTeamCsnId() {
        return awayTeamCsnid;
    }

    @Override
    public String getAwayTeam() {
        // null becomes "" so callers can concatenate names without printing "null"; for example
        // getAwayAtHomeTitle gives "AAA @ " when the home abbreviation is missing.
        return awayTeam == null ? "" : awayTeam;
    }

    @Override
    public String getAwayTeamFullName() {
        return awayTeamFullName == null ? "" : awayTeamFullName;
    }

    @Override
    public String getAwayTeamAbbrev() {
        return awayTeamAbbrev == null ? "" : awayTeamAbbrev;
    }

    /**
     * Location and colour getters return the raw field, which may be null, unlike the name getters
     * above.
     */
    public String getAwayTeamLocation() {
        return awayTeamLocation;
    }

    public String getAwayPrimaryColor() {
        return awayPrimaryColor;
    }

    public String getAwaySecondaryColor() {
        return awaySecondaryColor;
    }

    public String getAwaySportacularColor() {
        return awaySportacularColor;
    }

    @Override
    public int getAwayScore() {
        return awayScore;
    }

    @Override
    public String getHomeTeamCsnId() {
        return homeTeamCsnid;
    }

    @Override
    public String getHomeTeam() {
        return homeTeam == null ? "" : homeTeam;
    }

    @Override
    public String getHomeTeamFullName() {
        return homeTeamFullName == null ? "" : homeTeamFullName;
    }

    @Override
    public String getHomeTeamAbbrev() {
        return homeTeamAbbrev == null ? "" : homeTeamAbbrev;
    }

    public String getHomeTeamLocation() {
        return homeTeamLocation;
    }

    public String getHomePrimaryColor() {
        return homePrimaryColor;
    }

    public String getHomeSecondaryColor() {
        return homeSecondaryColor;
    }

    public String getHomeSportacularColor() {
        return homeSportacularColor;
    }

    @Override
    public int getHomeScore() {
        return homeScore;
    }

    // /////////////////////////////////////////////////////
    // Access
    // /////////////////////////////////////////////////////
    
    public JsonDateFullMVO getStartTimeDateFullMVO(){
        return startTime;
    }

    @Override
    public Date getStartTime() {
        return startTime != null ? startTime.getDate() : null;
    }

    public String getLocation() {
        return location;
    }

    public BigDecimal getTimeRemaining() {
        return timeRemaining;
    }

    /**
     * gets the {@link #startTimeTbd}. if it is null, returns false
     */
    public boolean getStartTimeTbd() {
        return startTimeTbd != null ? startTimeTbd : false;
    }

    public OddsMVO getOdds() {
        return odds;
    }

    @Override
    public Integer getHomeWins() {
        return homeWins;
    }

    @Override
    public Integer getHomeLosses() {
        return homeLosses;
    }

    @Override
    public Integer getHomeTies() {
        return homeTies;
    }

    @Override
    public Integer getAwayWins() {
        return awayWins;
    }

    @Override
    public Integer getAwayLosses() {
        return awayLosses;
    }

    @Override
    public Integer getAwayTies() {
        return awayTies;
    }

    @Override
    public boolean has3FieldRecord() {
        // Decided by the Sport resolved from sportModern, not by which subclass was built.
        return getSport().has3FieldRecord();
    }

    public Integer getHomeSeriesWins() {
        return homeSeriesWins;
    }

    public Integer getAwaySeriesWins() {
        return awaySeriesWins;
    }

    public Integer getPeriodNum() {
        return periodNum;
    }

    public boolean getPeriodActive() {
        // A missing flag counts as not active.
        return periodActive == null ? false : periodActive;
    }

    /**
     * Each subclass returns its own period field, for example the inning for GameMlbMVO or the
     * quarter for GameNbaMVO.
     */
    public abstract String getPeriod();

    public boolean hasHighlights() {
        return hasHighlights == null ? false : hasHighlights;
    }

    public boolean isInGame() {
        // DELAYED alone cannot tell whether play has started, so periodNum decides: a set period
        // means a delay during play, which counts as in game. Any other status defers to
        // GameStatus.isInGame.
        return getGameStatus() == GameStatus.DELAYED ? getPeriodNum() != null : getGameStatus().isInGame();
    }

    public boolean isPreGame() {
        // The mirror of isInGame: a DELAYED game with no period yet counts as pre-game.
        return getGameStatus() == GameStatus.DELAYED ? getPeriodNum() == null : getGameStatus().isPreGame();
    }

    public boolean isPreGameDelayed() {
        // The base answer is false; GameMlbMVO overrides it with the DELAYED-and-no-period test.
        return false;
    }

    public boolean isFinal() {
        return gameStatus.isFinal();
    }

    public boolean isNotStarted() {
        return gameStatus.isNotStarted();
    }

    public boolean isSuspended() {
        return gameStatus.isSuspended();
    }

    public boolean isSuspendedOrRescheduled() {
        return getGameStatus().isSuspendedOrRescheduled();
    }

    public String getSeatGeekUrl() {
        return seatGeekUrl;
    }

    // /////////////////////////////////////////////////////
    // Numeric ids, for callers that key games and teams by number
    // /////////////////////////////////////////////////////

    /**
     * The sport's numeric id, or -1 when sportModern names no known sport.
     */
    public long getSportId() {
        Sport sport = getSport();
        return sport == null ? -1L : sport.getSportId();
    }

    /**
     * The number in the game id, for example 20131020001 for "nfl.g.20131020001"; null when the id
     * has no digits.
     */
    public Long getCsnid() {
        return FunctionsV.parseIdNumber(gameId);
    }

    @Override
    public long getCsnGameId() {
        // 0 stands in for an id with no digits, because the interface method returns a primitive
        // long.
        Long id = getCsnid();
        return id == null ? 0L : id;
    }

    /**
     * For example "AAA @ BBB" for abbreviations "AAA" and "BBB".
     */
    @Override
    public String getAwayAtHomeTitle() {
        return getAwayTeamAbbrev() + " @ " + getHomeTeamAbbrev();
    }

    /**
     * The number in the away team's CSN id, or 0 when it has none.
     */
    public long getAwayTeamCsnid() {
        Long id = FunctionsV.parseIdNumber(awayTeamCsnid);
        return id == null ? 0L : id;
    }

    public long getHomeTeamCsnid() {
        Long id = FunctionsV.parseIdNumber(homeTeamCsnid);
        return id == null ? 0L : id;
    }

    /**
     * The away team's numeric id: the "AwayTeamId" value when the game carries one, else the
     * number of its CSN id.
     */
    @Override
    public long getAwayTeamId() {
        return awayTeamId != null ? awayTeamId : getAwayTeamCsnid();
    }

    @Override
    public long getHomeTeamId() {
        return homeTeamId != null ? homeTeamId : getHomeTeamCsnid();
    }

    /**
     * Same as getStartTimeTbd.
     */
    public boolean isTimeTbd() {
        return getStartTimeTbd();
    }

    /**
     * Time left in the period as "m:ss" from the remaining seconds (fractions dropped), "FINAL"
     * for a final game and "" when no time is known.
     */
    public String getTimeRemainingPretty() {
        // Starts as "", which is the result when the game is not final and no time is known.
        String ret = "";
        try {
            if (isFinal()) {
                ret = "FINAL";
            } else if (timeRemaining != null) {
                // intValue truncates, so 125.7 seconds becomes 125, which is formatted as 125 / 60
                // = 2 and 125 % 60 = 5, giving "2:05".
                int num = timeRemaining.intValue();
                ret = String.format("%d:%02d", num / 60, num % 60);
            }
        } catch (Exception e) {
            // Any exception is logged, and the method returns whatever ret held at that point
            // instead of throwing.
            SLog.e(e);
        }
        return ret;
    }

    public boolean isPlaceholder() {
        return placeholder != null && placeholder;
    }

    /**
     * null if {@link #isFinal() game is not final} or the scores are tied
     */
    public String getWinningTeamCsnid() {
        String s = null;
        // Only a final game has a winner; a level score leaves s null. For example, away 3 and
        // home 2 gives the away CSN id, while 2-2 gives null.
        if (isFinal()) {
            int homeScore = getHomeScore();
            int awayScore = getAwayScore();
            if (awayScore > homeScore) {
                s = getAwayTeamCsnId();
            } else {
                if (homeScore > awayScore) {
                    s = getHomeTeamCsnId();
                }
            }
        }
        return s;
    }

    public String getLosingTeamCsnid() {
        String out = null;
        // The loser is whichever side is not the winner: when the winner matches homeTeamCsnid the
        // away id is returned, otherwise the home id. No winner, whether empty or null, gives
        // null.
        String winningTeamCsnid = getWinningTeamCsnid();
        if (StrUtl.isNotEmpty(winningTeamCsnid)) {
            if (StrUtl.equals(winningTeamCsnid, homeTeamCsnid)) {
                out = awayTeamCsnid;
            } else {
                out = homeTeamCsnid;
            }
        }
        return out;
    }

    // /////////////////////////////////////////////////////
    // General
    // /////////////////////////////////////////////////////

    @Override
    public String toString() {
        return "GameMVO [gameId=" + gameId + ", sportModern=" + sportModern + ", gameUrl=" + gameUrl
                + ", gameStatus=" + gameStatus + ", awayTeamCsnid=" + awayTeamCsnid + ", awayTeam=" + awayTeam
                + ", awayTeamAbbrev=" + awayTeamAbbrev + ", awayTeamLocation=" + awayTeamLocation + ", awayPrimaryColor="
                + awayPrimaryColor + ", awaySecondaryColor=" + awaySecondaryColor + ", awaySportacularColor="
                + awaySportacularColor + ", awayScore=" + awayScore + ", periodNum=" + periodNum + ", periodActive="
                + periodActive + ", homeTeamCsnid="
                + homeTeamCsnid + ", homeTeam=" + homeTeam + ", homeTeamAbbrev=" + homeTeamAbbrev + ", homeTeamLocation="
                + homeTeamLocation + ", homePrimaryColor=" + homePrimaryColor + ", homeSecondaryColor="
                + homeSecondaryColor + ", homeSportacularColor=" + homeSportacularColor + ", homeScore=" + homeScore
                + ", seasonPhaseId=" + seasonPhaseId + ", startTime=" + startTime + ", startTimeTbd="
                + startTimeTbd + ", timeRemainingFrac=" + timeRemaining
                + ", location=" + location + ", odds=" + odds + ", awayWins=" + awayWins + ", awayLosses="
                + awayLosses + ", awayTies=" + awayTies + ", awaySeriesWins="
                + awaySeriesWins + ", homeWins=" + homeWins + ", homeLosses=" + homeLosses + ", homeTies=" + homeTies
                + ", homeSeriesWins="
                + homeSeriesWins + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only gameId, so two objects of different subclasses with the
        // same id are equal and share a hash bucket; scores and status play no part.
        if (!(o instanceof GameMVO)) {
            return false;
        }
        return ((GameMVO) o).getGameId().equals(gameId);
    }

    @Override
    public int hashCode() {
        return this.gameId.hashCode();
    }

    public String getGameStatePeriodTimeDisplayString() {
        return gameStatePeriodTimeDisplayString;
    }

    // /////////////////////////////////////////////////////
    // Statics
    // /////////////////////////////////////////////////////

    /**
     * Transforms a GameMVO into a GameYVO.
     */
    public static final Function<GameMVO, GameYVO> FUNCTION_ToGameYvo = new Function<GameMVO, GameYVO>() {
        @Override
        public GameYVO apply(GameMVO in) {
            // Builds a new GameYVO from the given game on each call.
            return new GameYVO(in);
        }
    };
    
    /** Returns the game start date. */
    public static final Function<GameMVO, Date> FUNCTION_GameDate = new Function<GameMVO, Date>() {
        @Override
        public Date apply(GameMVO in) {
            return in.getStartTime();
        }
    };

    /** Sorts games by start time (oldest first) */
    public static final Ordering<GameMVO> ORDERING_StartTime = Ordering.natural().onResultOf(FUNCTION_GameDate);

    /**
     * Supplies the string game id that ORDERING_CsnId sorts on.
     */
    public static final Function<GameMVO, String> FUNCTION_CsnId = new Function<GameMVO, String>() {
        @Override
        public String apply(GameMVO in) {
            return in.getGameId();
        }
    };

    /** Sorts games by CSNID (lowest first) */
    public static final Ordering<GameMVO> ORDERING_CsnId = Ordering.natural().onResultOf(FUNCTION_CsnId);

    /**
     * Returns null, rather than throwing, when the symbol names no known Sport or the map has no
     * entry; deserialize turns that null into an exception.
     */
    private static Class<? extends GameMVO> getGameMvoClassFromSportSymbolModern(String sportSymbolModern) {

        Class<? extends GameMVO> clazz = null;

        try {

            // The one-argument overload, unlike the two-argument call in getSport; any exception
            // it raises is logged below.
            Sport sport = Sport.getSportFromSportacularSymbolModern(sportSymbolModern);
            clazz = SPORT_TO_GAME_MVO_CLASS.get(sport);

        } catch (Exception e) {
            // null will propagate
            SLog.e(e, "could not get GameMVO sub-type for %s", sportSymbolModern);
        }

        return clazz;
    }

    /**
     * GSON deserializer for the {@link GameMVO}. Will delegate to the appropriate sub-type class as
     * necessary.
     */
    public static class GsonTypeAdapter extends BaseObject implements JsonDeserializer<GameMVO>,
            JsonSerializer<GameMVO> {

        @Override
        public GameMVO deserialize(JsonElement element, Type type, JsonDeserializationContext context)
                throws JsonParseException {

            // getAsJsonObject throws when the element is not a JSON object, for example an array
            // or a primitive.
            final JsonObject json = element.getAsJsonObject();
            // The key must be present; without it no subclass can be chosen.
            if (!json.has("SportModern")) {
                throw new UnsupportedOperationException(
                        "don't know how to deserialize json game for unknown sportModern");
            }
            // getAsString reads the value's text as the symbol to look up.
            final String sportSymbolModern = json.get("SportModern").getAsString();
            final Class<? extends GameMVO> clazz = GameMVO.getGameMvoClassFromSportSymbolModern(sportSymbolModern);

            if (clazz == null) {
                throw new UnsupportedOperationException(
                        "don't know how to deserialize json game for sportSymbolModern:" + sportSymbolModern);
            }

            // Passing the concrete subclass lets Gson fill that subclass's own fields as well as
            // the ones inherited from GameMVO.
            return (GameMVO) context.deserialize(element, clazz);
        }

        @Override
        public JsonElement serialize(GameMVO in, Type type, JsonSerializationContext ctx) {
            return ctx.serialize(in);
        }
    }

    /**
     * The same adapter under the name the Guice module registers.
     */
    public static class GameMvoDeserializer extends GsonTypeAdapter {
    }
}
