/*
 * Holds one game's data (teams, scores, status, records, start time and extras such as news,
 * tickets and odds) and turns it into a typed object for each sport. Objects are built either from
 * a GameMVO, from a tourney bracket game, or by Gson. The nested GsonTypeAdapter reads the
 * "SportModern" property, looks that symbol up in the static sport map and deserializes the JSON
 * into the matching sport details subclass. Game state checks (pre-game, in-game, final) combine
 * gameStatus with the period text. Article selection and the title string are built on top of
 * those checks.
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
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.HasRecord;
import com.yahoo.citizen.vdata.data.HasScore;
import com.yahoo.citizen.vdata.data.ISimpleGame;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketGameMvo;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GameYVO extends BaseObject implements HasRecord, HasScore,
        ISimpleGame
{
    /**
     * Each definition pairs a sport-level class with a sport details class. Only detailsClass is
     * read in this class, by the Gson adapter when it picks a deserialization target.
     */
    private static final DetailsDefinition DETAILS_DEF_BASKETBALL = new DetailsDefinition(
            GameBasketballYVO.class, GameDetailsBasketballYVO.class
    );
    private static final DetailsDefinition DETAILS_DEF_FOOTBALL = new DetailsDefinition( GameFootballYVO.class, GameDetailsFootballYVO.class );
    private static final DetailsDefinition DETAILS_DEF_BASEBALL = new DetailsDefinition( GameBaseballYVO.class, GameDetailsBaseballYVO.class );
    private static final DetailsDefinition DETAILS_DEF_HOCKEY = new DetailsDefinition( GameHockeyYVO.class, GameDetailsHockeyYVO.class );
    private static final DetailsDefinition DETAILS_DEF_SOCCER = new DetailsDefinition( GameSoccerYVO.class, GameDetailsSoccerYVO.class );

    /**
     * Keys are modern sport symbols and values choose the subclass to deserialize into. A symbol
     * not put in the static block has no entry, so lookup returns null.
     */
    private static final Map<String, DetailsDefinition> SPORT_ID_TO_GAME_YVO_CLASS;
    static
    {
        // Many keys share one definition instance; for example, all four basketball symbols
        // resolve to the same details class. A sport that needs deserialization must be added
        // here, or the adapter rejects its JSON.
        Maps.Builder<String, DetailsDefinition> builder = Maps.newBuilder();

        //basketball
        builder.put( Sport.NBA.getSportacularSymbolModern(), DETAILS_DEF_BASKETBALL);
        builder.put( Sport.WNBA.getSportacularSymbolModern(), DETAILS_DEF_BASKETBALL );
        builder.put( Sport.NCAABB.getSportacularSymbolModern(), DETAILS_DEF_BASKETBALL );
        builder.put( Sport.NCAAWBB.getSportacularSymbolModern(), DETAILS_DEF_BASKETBALL );

        // baseball
        builder.put( Sport.MLB.getSportacularSymbolModern(), DETAILS_DEF_BASEBALL );
        builder.put(Sport.WBC.getSportacularSymbolModern(), DETAILS_DEF_BASEBALL);

        // football
        builder.put( Sport.Y_NFL.getSportacularSymbolModern(), DETAILS_DEF_FOOTBALL );
        builder.put( Sport.NCAAFB.getSportacularSymbolModern(), DETAILS_DEF_FOOTBALL );

        // hockey
        builder.put( Sport.NHL.getSportacularSymbolModern(), DETAILS_DEF_HOCKEY );

        // soccer
        builder.put( Sport.Y_FB_CHAMPIONS.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_DE.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_ES.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_FR.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_GB.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_IT.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_MLS.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_CHAMPIONSHIP.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_EUROPA.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_FACUP.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_LEAGUECUP.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_LEAGUEONE.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_LEAGUETWO.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_SPL.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_WCUP.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_BUNDESLIGATWO.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_BUNDTHREE.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_CDLL.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_COPADELREY.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_COPPAIT.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_COUPEDEFRANCE.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_DESUPERCUP.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_DFBPOKAL.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_FRTDCH.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_LIGUETWO.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_SEGDIV.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_SERIEB.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_BRSERIEA.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_COMSHIELD.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_EULQ.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_EUROQUA.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_NL.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_RU.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_ESSPCOPA.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_SUDCA.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_MXMA.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );
        builder.put( Sport.Y_FB_WOWC.getSportacularSymbolModern(), DETAILS_DEF_SOCCER );

        SPORT_ID_TO_GAME_YVO_CLASS = builder.build();
    }

    /**
     * Returns null for any symbol not added in the static block. The caller turns that null into
     * an exception.
     */
    private static DetailsDefinition getGameYvoClassFromSportSymbolModern(String sportSymbolModern)
    {
        return SPORT_ID_TO_GAME_YVO_CLASS.get(sportSymbolModern);
    }
    
    /**
     * Kept as the symbol string rather than a Sport. getSport resolves it on each call, and the
     * same string is the key the adapter uses.
     */
    private String sportModern;

    private String gameId;
    private String gameUrl;

    /**
     * Drives isInGame, isPreGame and isFinal. It stays null when a bracket game carries no status.
     */
    private GameStatus gameStatus;
    /**
     * Holds the period text. For a DELAYED game it is also compared with "Delayed" to decide
     * whether play had started.
     */
    protected String period;
    private Integer periodNum;
    private Boolean periodActive;

    @SerializedName("AwayTeamCSNID")
    private String awayTeamCsnid;
    private String awayTeamYahooIdFull; // might be null

    private String awayTeam;
    private String awayTeamFullName;
    private String awayTeamAbbrev;
    private String awayTeamLocation;
    
    private String awayPrimaryColor;
    private String awaySecondaryColor;
    private String awaySportacularColor;
    
    /**
     * A primitive, so it is 0 when the source gives no score.
     */
    private int awayScore;

    /**
     * Record and series counts are nullable Integers, so a missing value stays null rather than 0.
     */
    private Integer awaySeriesWins;
    protected Integer awayWins;
    protected Integer awayLosses;
    protected Integer awayTies;
    protected String awayRank;
    protected String awayPlace;
    protected String awayDivision;

    @SerializedName("HomeTeamCSNID")
    private String homeTeamCsnid;
    private String homeTeamYahooIdFull; // might be null

    private String homeTeam;
    private String homeTeamFullName;
    private String homeTeamAbbrev;
    private String homeTeamLocation;
    
    private String homePrimaryColor;
    private String homeSecondaryColor;
    private String homeSportacularColor;

    private int homeScore;

    private Integer homeSeriesWins;
    protected Integer homeWins;
    protected Integer homeLosses;
    protected Integer homeTies;
    protected String homeRank;
    protected String homePlace;
    protected String homeDivision;

    private SeasonPhaseId seasonPhaseId;

    /**
     * Stored as the JSON date wrapper; getStartTime unwraps it to a Date, or null when absent.
     */
    private JsonDateFullMVO startTime;

    /**
     * Nullable; getStartTimeTbd reads null as false.
     */
    @SerializedName("StartTimeTBD")
    private Boolean startTimeTbd;

    @SerializedName("TimeRemainingFrac")
    private BigDecimal timeRemaining;

    @SerializedName("TVStations")
    private String tvStations;

    private String venue;

    private Integer attendance;

    private String gameType;

    private List<String> referees;

    private YahooGameNewsYVO gameNews;

    private YahooGameTicketsYVO gameTickets;

    private OddsYVO odds;

    /**
     * Nullable; isPlaceholder reads null as false.
     */
    private Boolean placeholder;

    protected List<PeriodScoreYVO> periodScores;

    private String gameStatePeriodTimeDisplayString;

    public GameYVO()
    {
    }

    /**
     * Copies the shared game fields from a GameMVO. Full names, Yahoo ids, rank, place, division,
     * TV stations, attendance, game type, referees, news, tickets, odds and period scores are not
     * set here, so they stay null.
     */
    public GameYVO(GameMVO in)
    {
        this();

        // The Sport is turned back into its modern symbol, so getSport and the adapter's map
        // lookup both work on this object.
        this.sportModern = in.getSport().getSportacularSymbolModern();
        gameId = in.getGameId();
        this.gameUrl = in.getGameUrl();

        gameStatus = in.getGameStatus();
        period = in.getPeriod();
        periodNum = in.getPeriodNum();
        periodActive = in.getPeriodActive();

        awayTeamCsnid = in.getAwayTeamCsnId();

        awayTeam = in.getAwayTeam();
        awayTeamLocation = in.getAwayTeamLocation();
        awayTeamAbbrev = in.getAwayTeamAbbrev();
        
        awayPrimaryColor = in.getAwayPrimaryColor();
        awaySecondaryColor = in.getAwaySecondaryColor();
        awaySportacularColor = in.getAwaySportacularColor();
        
        awayScore = in.getAwayScore();

        awaySeriesWins = in.getAwaySeriesWins();
        awayWins = in.getAwayWins();
        awayLosses = in.getAwayLosses();
        awayTies = in.getAwayTies();

        homeTeamCsnid = in.getHomeTeamCsnId();

        homeTeam = in.getHomeTeam();
        homeTeamLocation = in.getHomeTeamLocation();
        homeTeamAbbrev = in.getHomeTeamAbbrev();

        homePrimaryColor = in.getHomePrimaryColor();
        homeSecondaryColor = in.getHomeSecondaryColor();
        homeSportacularColor = in.getHomeSportacularColor();

        homeScore = in.getHomeScore();

        homeSeriesWins = in.getHomeSeriesWins();
        homeWins = in.getHomeWins();
        homeLosses = in.getHomeLosses();
        homeTies = in.getHomeTies();

        seasonPhaseId = in.getSeasonPhaseId();

        startTime = in.getStartTimeDateFullMVO();
        startTimeTbd = in.getStartTimeTbd();

        timeRemaining = in.getTimeRemaining();

        venue = in.getLocation();
        placeholder = in.isPlaceholder();

        gameStatePeriodTimeDisplayString = in.getGameStatePeriodTimeDisplayString();
    }

    /**
     * Builds a game from a bracket game. The sport is fixed to NCAA men's basketball, and gameUrl,
     * colors, records and venue are left unset.
     */
    public GameYVO(TourneyBracketGameMvo in)
    {
        sportModern = Sport.NCAABB.getSportacularSymbolModern();

        gameId = in.getGameCsnId();
        // The status is looked up by its name, so the bracket status name must match a GameStatus
        // constant. With no bracket status, gameStatus stays null.
        if (null != in.getGameStatus())
            gameStatus = GameStatus.valueOf(in.getGameStatus().toString());

        period = in.getPeriodDisplay();
        periodNum = in.getPeriodNum();
        periodActive = in.getPeriodActive();


        awayTeamCsnid = in.getAwayTeamCsnId();

        awayTeam = in.getAwayTeamName();
        // The bracket source is read only for the team name here, so the location equals the name.
        // The same applies to the home team below.
        awayTeamLocation = in.getAwayTeamName();
        awayTeamAbbrev = in.getAwayTeamAbbr();

        // A null score becomes 0 because the field is an int. For example, a game with no score
        // yet reads 0 to 0.
        awayScore = (null==in.getAwayScore())?0:in.getAwayScore();

        homeTeamCsnid = in.getHomeTeamCsnId();

        homeTeam = in.getHomeTeamName();
        homeTeamLocation = in.getHomeTeamName();
        homeTeamAbbrev = in.getHomeTeamAbbr();
        homeScore = (null==in.getHomeScore())?0:in.getHomeScore();

        // The bracket Date is wrapped through a Calendar from Calendar.getInstance, which uses the
        // default time zone. A null start leaves startTime null, and getStartTime then returns
        // null.
        if (null != in.getStartTime())
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(in.getStartTime());
            startTime = new JsonDateFullMVO(cal);
        }

        startTimeTbd = in.getStartTimeTBD();

        timeRemaining = in.getTimeRemaining();

        placeholder = in.isPlaceholder();

        // The bracket period display feeds both period and this display string, so the two hold
        // the same text.
        gameStatePeriodTimeDisplayString = in.getPeriodDisplay();
    }

    @Override
    public Sport getSport()
    {
        // Resolves the stored symbol on every call, with null passed as the second argument.
        return Sport.getSportFromSportacularSymbolModern(this.sportModern, null);
    }

    @Override
    public String getGameId()
    {
        return gameId;
    }

    /**
     * The game's CSN id, which is its game id.
     */
    public String getCsnId()
    {
        return gameId;
    }

    @Override
    public String getAwayTeamCsnId()
    {
        return awayTeamCsnid;
    }

    /**
     * Same as getAwayTeamCsnId.
     */
    public String getAwayTeamCSNID()
    {
        return awayTeamCsnid;
    }

    @Override
    public String getAwayTeam()
    {
        return awayTeam;
    }

    @Override 
    public String getAwayTeamFullName() {
        return awayTeamFullName;
    }

    @Override
    public String getAwayTeamAbbrev()
    {
        return awayTeamAbbrev;
    }
    
    
    public String getAwayTeamLocation()
    {
        return awayTeamLocation;
    }    

    public String getAwayPrimaryColor()
    {
        return awayPrimaryColor;
    }

    public String getAwaySecondaryColor()
    {
        return awaySecondaryColor;
    }

    public String getAwaySportacularColor()
    {
        return awaySportacularColor;
    }

    @Override
    public String getHomeTeamCsnId()
    {
        return homeTeamCsnid;
    }

    /**
     * Same as getHomeTeamCsnId.
     */
    public String getHomeTeamCSNID()
    {
        return homeTeamCsnid;
    }

    @Override
    public String getHomeTeam()
    {
        return homeTeam;
    }

    @Override 
    public String getHomeTeamFullName() {
        return homeTeamFullName;
    }

    @Override
    public String getHomeTeamAbbrev()
    {
        return homeTeamAbbrev;
    }
    
    public String getHomeTeamLocation()
    {
        return homeTeamLocation;
    }
    
    public String getHomePrimaryColor()
    {
        return homePrimaryColor;
    }

    public String getHomeSecondaryColor()
    {
        return homeSecondaryColor;
    }

    public String getHomeSportacularColor()
    {
        return homeSportacularColor;
    }

    @Override
    public int getAwayScore()
    {
        return awayScore;
    }

    @Override
    public int getHomeScore()
    {
        return homeScore;
    }

    /**
     * Only AWAY selects the away abbreviation; any other value gives the home one. A null argument
     * throws NullPointerException, because equals is called on it.
     */
    public String getTeamNameAbbrev(AwayHome awayHome) {
       return awayHome.equals(AwayHome.AWAY)? awayTeamAbbrev : homeTeamAbbrev;
    }

    @Override
    public Date getStartTime()
    {
        // Unwraps the stored date, or returns null when no start time was set.
        return null != startTime ? startTime.getDate() : null;
    }

    public boolean getStartTimeTbd()
    {
        // An unset flag reads as false, so callers get a plain boolean.
        return (null == startTimeTbd ? false : startTimeTbd);
    }

    public String getVenue()
    {
        return venue;
    }

    @Override
    public String getGameUrl()
    {
        return gameUrl;
    }

    public Integer getAttendance()
    {
        return attendance;
    }

    public String getGameType()
    {
        return gameType;
    }

    public List<String> getReferees()
    {
        return referees;
    }

    public YahooGameNewsYVO getGameNews()
    {
        return gameNews;
    }

    /**
     * Returns the preview article before the game and the recap after it is final. In-game games,
     * and games without news, get null. Pre-game is checked first, so a DELAYED game whose period
     * is "Delayed" gets the preview.
     */
    public YahooGameNewsYVO.YahooGameArticleYVO getGameArticleBaseOnGameState() {
        YahooGameNewsYVO.YahooGameArticleYVO yvo = null;
        if (getGameNews() != null) {
            if (isPreGame()) {
                yvo = getGameNews().getPreviewArticle();
            } else if (isFinal()) {
                yvo = getGameNews().getRecapArticle();
            }
        }
        return yvo;
    }

    public YahooGameTicketsYVO getGameTickets()
    {
        return gameTickets;
    }
    
    public String getTicketUrl() {
        // Null when no tickets object is present; otherwise returns its tickets URL.
        return null != getGameTickets() ? getGameTickets().getTicketsUrl() : null;
    }

    public OddsYVO getOdds()
    {
        return odds;
    }

    @Override
    public Integer getHomeWins()
    {
        return homeWins;
    }

    @Override
    public Integer getHomeLosses()
    {
        return homeLosses;
    }

    @Override
    public Integer getHomeTies()
    {
        return homeTies;
    }

    public String getHomeRank()
    {
        return homeRank;
    }
    public String getHomePlace()
    {
        return homePlace;
    }
    
    public String getHomeDivision()
    {
        return homeDivision;
    }
    
    
    
    @Override
    public Integer getAwayWins()
    {
        return awayWins;
    }

    @Override
    public Integer getAwayLosses()
    {
        return awayLosses;
    }

    @Override
    public Integer getAwayTies()
    {
        return awayTies;
    }

    public String getAwayRank()
    {
        return awayRank;
    }

    public String getAwayPlace()
    {
        return awayPlace;
    }
    
    public String getAwayDivision()
    {
        return awayDivision;
    }
    
    public BigDecimal getTimeRemaining()
    {
        return timeRemaining;
    }

    public String getTvStations()
    {
        return tvStations;
    }

    public Integer getHomeSeriesWins()
    {
        return homeSeriesWins;
    }

    public Integer getAwaySeriesWins()
    {
        return awaySeriesWins;
    }

    @Override
    public GameStatus getGameStatus()
    {
        return gameStatus;
    }

    public SeasonPhaseId getSeasonPhaseId()
    {
        return seasonPhaseId;
    }

    public String getPeriod()
    {
        return period;
    }

    public Integer getPeriodNum()
    {
        return periodNum;
    }

    public Boolean getPeriodActive()
    {
        return periodActive;
    }

    public List<PeriodScoreYVO> getPeriodScores()
    {
        return periodScores;
    }

    public String getAwayTeamYahooIdFull()
    {
        return awayTeamYahooIdFull;
    }

    public String getHomeTeamYahooIdFull()
    {
        return homeTeamYahooIdFull;
    }

    @Override
    public String toString()
    {
        return "GameYVO{" + "sportModern='" + sportModern + '\'' + ", gameId='" + gameId + '\'' + ", awayTeamCsnid='" + awayTeamCsnid + '\'' + ", awayTeamYahooIdFull='" + awayTeamYahooIdFull + '\'' + ", awayTeam='" + awayTeam + '\'' + ", awayTeamFullName='" + awayTeamFullName + '\'' + ", awayTeamAbbrev='" + awayTeamAbbrev + '\'' + ", awayTeamLocation='" + awayTeamLocation + '\'' + ", awayPrimaryColor='" + awayPrimaryColor + '\''
                + ", awaySecondaryColor='" + awaySecondaryColor + '\'' + ", awaySportacularColor='" + awaySportacularColor + '\'' + ", homeTeamCsnid='" + homeTeamCsnid + '\'' + ", homeTeamYahooIdFull='" + homeTeamYahooIdFull + '\'' + ", homeTeam='" + homeTeam + '\'' + ", homeTeamFullName='" + homeTeamFullName + '\'' + ", homeTeamAbbrev='" + homeTeamAbbrev + '\'' + ", homeTeamLocation='" + homeTeamLocation + '\'' + ", homePrimaryColor='" + homePrimaryColor + '\'' + ", homeSecondaryColor='"
                + homeSecondaryColor + '\'' + ", homeSportacularColor='" + homeSportacularColor + '\'' + ", awayScore=" + awayScore + ", homeScore=" + homeScore + ", startTime=" + startTime + ", startTimeTbd=" + startTimeTbd + ", venue='" + venue + '\'' + ", gameUrl='" + gameUrl + '\'' + ", attendance=" + attendance + ", gameType='" + gameType + '\'' + ", referees=" + referees + ", gameNews=" + gameNews + ", gameTickets=" + gameTickets + ", odds=" + odds
                + ", homeWins=" + homeWins + ", homeLosses=" + homeLosses + ", homeTies=" + homeTies + ", homeRank='" + homeRank + '\'' + ", homePlace='" + homePlace + '\'' + ", homeDivision='" + homeDivision + '\'' + ", awayWins=" + awayWins + ", awayLosses=" + awayLosses + ", awayTies=" + awayTies + ", awayRank='" + awayRank + '\'' + ", awayPlace='" + awayPlace + '\'' + ", awayDivision='" + awayDivision + '\'' + ", timeRemaining=" + timeRemaining + ", tvStations='" + tvStations + '\''
                + ", homeSeriesWins=" + homeSeriesWins + ", awaySeriesWins=" + awaySeriesWins + ", gameStatus=" + gameStatus + ", period='" + period + '\'' + ", periodNum=" + periodNum + ", periodActive=" + periodActive + ", seasonPhaseId=" + seasonPhaseId + ", placeholder=" + placeholder + ", gameStatePeriodTimeDisplayString='" + gameStatePeriodTimeDisplayString + '\'' + ", periodScores=" + periodScores + "} " + super.toString();
    }

    /**
     * A DELAYED game counts as in-game unless period is exactly "Delayed". For example, DELAYED
     * with period "3rd" is in-game, while DELAYED with "Delayed" is not. Every other status defers
     * to the status itself.
     */
    public boolean isInGame()
    {
        return (getGameStatus() == GameStatus.DELAYED ? !StrUtl.equals(period,
                "Delayed") : gameStatus.isInGame());
    }

    /**
     * The mirror of isInGame for delays: DELAYED with period "Delayed" means the game has not
     * started, so it is pre-game.
     */
    public boolean isPreGame()
    {
        return (getGameStatus() == GameStatus.DELAYED ? StrUtl.equals(period,
                "Delayed") : gameStatus.isPreGame());
    }

    public boolean isFinal()
    {
        // Depends only on the status; the period text plays no part here.
        return (gameStatus.isFinal());
    }

    @Override
    public boolean has3FieldRecord()
    {
        // Follows the sport resolved from sportModern, so the record format comes from the Sport,
        // not from this object.
        return getSport().has3FieldRecord();
    }

    /**
     * The base game has no play-by-play, so it returns null. The same holds for both timeout
     * counts below.
     */
    public List<PlayDetailYVO> getLatestPlaysGeneric()
    {
        return null;
    }

    public Integer getAwayTimeoutsRemaining()
    {
        return null;
    }

    public Integer getHomeTimeoutsRemaining()
    {
        return null;
    }

    /**
     * Matches only the away id. Any other id, including one for neither team, returns the home
     * abbreviation.
     */
    public String getTeamNameAbbrevByCSNID(String teamCsnId)
    {
        return StrUtl.equals(teamCsnId, awayTeamCsnid) ? awayTeamAbbrev :
            homeTeamAbbrev;
    }

    /**
     * Returns AWAY or HOME when the id matches that team's CSN id, and null when it matches
     * neither. Away is checked first, so it wins if both ids are equal. Any exception is logged
     * and also gives null.
     */
    public AwayHome isAwayOrHome(String teamCsnId)
    {
        try
        {
            if (StrUtl.equals(teamCsnId, awayTeamCsnid))
                return (AwayHome.AWAY);

            if (StrUtl.equals(teamCsnId, homeTeamCsnid))
                return (AwayHome.HOME);
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
        return (null);
    }

    /**
     * The number in the game id, or 0 when it has none.
     */
    @Override
    public long getCsnGameId()
    {
        Long id = FunctionsV.parseIdNumber(getGameId());
        // A null parse result is mapped to 0, so the method can return a primitive long.
        return id == null ? 0L : id;
    }

    /**
     * The number in the away team's CSN id, or 0 when it has none.
     */
    @Override
    public long getAwayTeamId()
    {
        Long id = FunctionsV.parseIdNumber(getAwayTeamCsnId());
        return id == null ? 0L : id;
    }

    @Override
    public long getHomeTeamId()
    {
        // Works like getAwayTeamId: it parses the home CSN id and returns 0 when the parse gives
        // null.
        Long id = FunctionsV.parseIdNumber(getHomeTeamCsnId());
        return id == null ? 0L : id;
    }

    @Override
    public String getAwayAtHomeTitle()
    {
        // Starts empty so that a failure while building still returns a string. Once the exception
        // is logged, the result is "".
        String s = "";
        try
        {
            // With abbreviations "BOS" and "NYY" this gives "BOS @ NYY". String concatenation
            // writes a null abbreviation as "null".
            s = getAwayTeamAbbrev() + " @ " + getHomeTeamAbbrev();
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
        return (s);
    }

    public boolean isPlaceholder() {
        // Only an explicit true counts; null and false both give false.
        return null != placeholder && placeholder;
    }

    public String getGameStatePeriodTimeDisplayString() {
        return gameStatePeriodTimeDisplayString;
    }

    /**
     * The class to deserialize into for one group of sports. Both classes extend GameYVO, so the
     * adapter can return the result as a GameYVO.
     */
    private static class DetailsDefinition {
        public final Class<? extends GameYVO> sportClass;
        public final Class<? extends GameYVO> detailsClass;

        public DetailsDefinition(Class<? extends GameYVO> sportClass, Class<? extends GameYVO> detailsClass) {
            this.sportClass = sportClass; 
            this.detailsClass = detailsClass; 
        }
    }
    
    public static class GsonTypeAdapter extends BaseObject implements JsonDeserializer<GameYVO>, JsonSerializer<GameYVO> {
        /**
         * Lets one GameYVO type in Gson yield sport-specific objects. It fails fast when the sport
         * is missing or unknown, instead of returning a bare base object.
         */
        @Override
        public GameYVO deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            // picks the sport-specific details class from the "SportModern" field and deserializes into it
            JsonObject json = element.getAsJsonObject();

            // A missing property throws UnsupportedOperationException rather than
            // JsonParseException, so callers catching only Gson's exception will not catch it.
            if (!json.has("SportModern")) {
                throw new UnsupportedOperationException("don't know how to deserialize json game for unknown sportModern");
            }

            // Reads the symbol as a string, which must match a key put in the static block.
            String sportSymbolModern = json.get("SportModern").getAsString();
            DetailsDefinition detailsDef = getGameYvoClassFromSportSymbolModern(sportSymbolModern);
            if (null == detailsDef) {
                throw new UnsupportedOperationException("don't know how to deserialize json game for sportModern:" + sportSymbolModern);
            }

            // detailsClass is chosen over sportClass, so a basketball symbol yields a
            // GameDetailsBasketballYVO.
            Class<? extends GameYVO> clazz = detailsDef.detailsClass;
            // Deserializes the same element through the context with the concrete class, so the
            // Gson field mapping for that class fills the object.
            return context.deserialize(element, clazz);
        }

        @Override
        public JsonElement serialize(GameYVO in, Type type, JsonSerializationContext ctx) {
            // Hands the object to the context unchanged; the declared type argument is not used.
            return ctx.serialize(in);
        }
    }
}
