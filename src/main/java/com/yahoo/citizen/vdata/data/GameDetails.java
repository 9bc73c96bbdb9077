/*
 * Holds the detailed view of one game on top of the base Game data. It covers baseball pitchers
 * and batters, football down and ball spot, basketball stat leaders, betting line, period scores,
 * latest plays, game stars and soccer events, and converts all of it to and from JSON. fromJSON
 * first lets the parent parse the shared fields, then reads the flat keys of this class, then
 * parses each nested section inside its own try block, so one malformed section is only logged and
 * does not stop the others. toJSON follows the same order and writes the flat keys and most nested
 * sections back in the shape fromJSON reads. Most setters are private, so nearly all state is
 * written only while parsing. The remaining public methods build display strings or leader objects
 * from the stored fields.
 */
package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.sport.ISportFactory;
import com.yahoo.citizen.vdata.data.football.FootballLeaders;
import com.yahoo.citizen.vdata.data.soccer.SoccerEvent;
import com.yahoo.citizen.vdata.data.soccer.SoccerGameEvent;
import com.yahoo.citizen.vdata.data.soccer.SoccerGameSubstitution;
import com.yahoo.citizen.vdata.util.FunctionsV;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detailed game data, read from and written to JSON.
 */
public final class GameDetails extends Game
{
    // @formatter:off
    private String                              csnID;
    private String                              awayTeamID;
    private String                              awayTeamShort;
    private String                              homeTeamID;
    private String                              homeTeamShort;
    private String                              location;
    private String                              awayPlace;
    private String                              awayDivision;
    private String                              homePlace;
    private String                              homeDivision;

    /**
     * Timeout counts are boxed so that a value missing from the JSON can stay null and is not
     * confused with a real count of zero.
     */
    private Integer                             awayTimeoutsRemaining;
    private Integer                             homeTimeoutsRemaining;

    /**
     * Ties are boxed for the same reason: fromJSON passes null, not 0, as the fallback for a
     * missing key.
     */
    private Integer                             awayTies;
    private Integer                             homeTies;

    /**
     * Hits and errors are kept as strings exactly as read and are never parsed to numbers in this
     * class.
     */
    private String                              awayHits;
    private String                              awayErrors;

    private String                              homeHits;
    private String                              homeErrors;

    private String                              awayPitcher;
    private String                              awayPitcherWins;
    private String                              awayPitcherLosses;
    private String                              awayPitcherERA;

    private String                              homePitcher;
    private String                              homePitcherWins;
    private String                              homePitcherLosses;
    private String                              homePitcherERA;

    private String                              stoppageTime;

    private String                              currentBatter;
    /**
     * Player ids are boxed Longs with null as the parse fallback, so a missing id can be told
     * apart from any numeric value.
     */
    private Long                                currentBatterCSNID;
    private String                              currentBatterHits;
    private String                              currentBatterAtBats;
    private String                              currentBatterHomeruns;

    private String                              currentPitcher;
    private Long                                currentPitcherCSNID;
    private String                              currentPitcherInningsPitched;
    private String                              currentPitcherPitchCount;

    /**
     * Pitcher results and records are plain display strings copied straight between the JSON and
     * the getters.
     */
    private String                              winningPitcher;
    private String                              winningPitcherRecord;
    private String                              losingPitcher;
    private String                              losingPitcherRecord;
    private String                              savePitcher;
    private String                              savePitcherSaves;

    /**
     * Down and ball spot are stored as strings; getDownAsNumber and getBallSpotYardAsNumber
     * convert them on demand through FunctionsV.parseShort.
     */
    private String                              down;
    private String                              yardsToGo;
    private String                              ballSpotField;
    private String                              ballSpotYard;
    private String                              lastPlay;
    private String                              lastPlayDetail;

    /**
     * favorite, line and overUnder are read as strings and combined by getTvAndLine and its
     * private helpers into one display line.
     */
    private String                              favorite;
    private String                              line;
    private String                              overUnder;

    // game leaders
    private String                              scoringLeaderName;
    /**
     * Each leader id decides whether getGameLeader builds a GameStar for that category; the name
     * and count are only read once the id is non-null.
     */
    private Long                                scoringLeaderCSNID;
    private Integer                             scoringLeaderPoints;
    private String                              reboundLeaderName;
    private Long                                reboundLeaderCSNID;
    private Integer                             reboundLeaderRebounds;
    private String                              assistLeaderName;
    private Long                                assistLeaderCSNID;
    private Integer                             assistLeaderAssists;

    /**
     * Filled by fromJSON from the LatestPlays section and sorted by play time when that key is
     * present.
     */
    private ArrayList< GamePlayDetail >         gamePlays;
    
    /**
     * These flags are kept as the raw strings from the JSON and are not turned into booleans here.
     */
    private String												  hasTip;
    private String													hasStats;
    private String													hasPlays;

    /**
     * Assigned only by fromJSON, which sets a new empty list before reading PeriodScores; before
     * the first parse the field is still null.
     */
    private ArrayList< GamePeriod >             gamePeriods;
    
    /**
     * fromJSON replaces this with a fresh FootballLeaders on every parse, so it stays empty when
     * the JSON has no Leaders key.
     */
    private FootballLeaders 										footballLeaders;
    
    /**
     * Left null when the GameStars section does not parse, so callers of getGameStars must handle
     * null.
     */
    private GameStars 													gameStars;
    
    // Soccer
    private ArrayList< SoccerGameSubstitution > soccerGameSubstitutions;
    /**
     * Events and substitutions are held in separate lists; getAllSoccerEvents merges them into one
     * list sorted by time.
     */
    private ArrayList< SoccerGameEvent > soccerGameEvents;
    
    private String 														venue;
    private String														tv;
    
    // @formatter:on
    
    private final ISportFactory					sportFactory;
    
    /**
     * Stores only the factory; every detail field stays null until fromJSON runs.
     */
    public GameDetails( ISportFactory sportFactory )
    {
        this.sportFactory = sportFactory;
    }
    
    /**
     * Returns false when the parent parse fails or when reading the flat fields throws; in that
     * second case, fields set before the failure keep their new values. A failure inside any
     * nested section is logged only, and the method still returns true.
     */
    @Override
    public boolean fromJSON( JSONObject jObject )
    {
        try
        {
            if( super.fromJSON( jObject ) )
            {
                // top level
                setCsnID( JSUtl.getString( jObject, "CSNID", "" ) );
                setAwayTeamID( JSUtl.getString( jObject, "AwayTeamID", "" ) );
                setAwayTeamShort( JSUtl.getString( jObject, "AwayTeamShort", "" ) );
                setHomeTeamID( JSUtl.getString( jObject, "HomeTeamID", "" ) );
                setHomeTeamShort( JSUtl.getString( jObject, "HomeTeamShort", "" ) );
                setAwayTimeoutsRemaining( JSUtl.getInteger( jObject, "AwayTimeoutsRemaining", null ) );
                setHomeTimeoutsRemaining( JSUtl.getInteger( jObject, "HomeTimeoutsRemaining", null ) );
                setLocation( JSUtl.getString( jObject, "Location", "" ) );
                setAwayTies( JSUtl.getInteger( jObject, "AwayTies", null ) );
                setAwayPlace( JSUtl.getString( jObject, "AwayPlace", "" ) );
                setAwayDivision( JSUtl.getString( jObject, "AwayDivision", "" ) );
                setHomeTies( JSUtl.getInteger( jObject, "HomeTies", null ) );
                setHomePlace( JSUtl.getString( jObject, "HomePlace", "" ) );
                setHomeDivision( JSUtl.getString( jObject, "HomeDivision", "" ) );
                setAwayHits( JSUtl.getString( jObject, "AwayHits", "" ) );
                setAwayErrors( JSUtl.getString( jObject, "AwayErrors", "" ) );
                setHomeHits( JSUtl.getString( jObject, "HomeHits", "" ) );
                setHomeErrors( JSUtl.getString( jObject, "HomeErrors", "" ) );
                setAwayPitcher( JSUtl.getString( jObject, "AwayPitcher", "" ) );
                setAwayPitcherWins( JSUtl.getString( jObject, "AwayPitcherWins", "" ) );
                setAwayPitcherLosses( JSUtl.getString( jObject, "AwayPitcherLosses", "" ) );
                setAwayPitcherERA( JSUtl.getString( jObject, "AwayPitcherERA", "" ) );
                setHomePitcher( JSUtl.getString( jObject, "HomePitcher", "" ) );
                setHomePitcherWins( JSUtl.getString( jObject, "HomePitcherWins", "" ) );
                setHomePitcherLosses( JSUtl.getString( jObject, "HomePitcherLosses", "" ) );
                setHomePitcherERA( JSUtl.getString( jObject, "HomePitcherERA", "" ) );
                setStoppageTime( JSUtl.getString( jObject, "StoppageTime", "" ) );
                setCurrentBatter( JSUtl.getString( jObject, "CurrentBatter", "" ) );
                setCurrentBatterCSNID( JSUtl.getLong( jObject, "CurrentBatterCSNID", null ) );
                setCurrentBatterHits( JSUtl.getString( jObject, "CurrentBatterHits", "" ) );
                setCurrentBatterAtBats( JSUtl.getString( jObject, "CurrentBatterAtBats", "" ) );
                setCurrentBatterHomeruns( JSUtl.getString( jObject, "CurrentBatterHomeruns", "" ) );
                setCurrentPitcher( JSUtl.getString( jObject, "CurrentPitcher", "" ) );
                setCurrentPitcherCSNID( JSUtl.getLong( jObject, "CurrentPitcherCSNID", null ) );
                setCurrentPitcherInningsPitched( JSUtl.getString( jObject, "CurrentPitcherInningsPitched", "" ) );
                setCurrentPitcherPitchCount( JSUtl.getString( jObject, "CurrentPitcherPitchCount", "" ) );
                setWinningPitcher( JSUtl.getString( jObject, "WinningPitcher", "" ) );
                setWinningPitcherRecord( JSUtl.getString( jObject, "WinningPitcherRecord", "" ) );
                setLosingPitcher( JSUtl.getString( jObject, "LosingPitcher", "" ) );
                setLosingPitcherRecord( JSUtl.getString( jObject, "LosingPitcherRecord", "" ) );
                setSavePitcher( JSUtl.getString( jObject, "SavePitcher", "" ) );
                setSavePitcherSaves( JSUtl.getString( jObject, "SavePitcherSaves", "" ) );
                setDown( JSUtl.getString( jObject, "Down", "" ) );
                setYardsToGo( JSUtl.getString( jObject, "YardsToGo", "" ) );
                setBallSpotField( JSUtl.getString( jObject, "BallSpotField", "" ) );
                setBallSpotYard( JSUtl.getString( jObject, "BallSpotYard", "" ) );
                setLastPlay( JSUtl.getString( jObject, "LastPlay", "" ) );
                setLastPlayDetail( JSUtl.getString( jObject, "LastPlayDetail", "" ) );
                setFavorite( JSUtl.getString( jObject, "Favorite", "" ) );
                setLine( JSUtl.getString( jObject, "Line", "" ) );
                setOverUnder( JSUtl.getString( jObject, "OverUnder", "" ) );
                // Leader ids, names and counts are read independently, so an id may be present
                // while its name or count is missing.
                setScoringLeaderCSNID( JSUtl.getLong( jObject, "ScoringLeaderCSNID", null ) );
                setScoringLeaderName( JSUtl.getString( jObject, "ScoringLeaderName", "" ) );
                setScoringLeaderPoints( JSUtl.getInteger( jObject, "ScoringLeaderPoints", null ) );
                setReboundLeaderCSNID( JSUtl.getLong( jObject, "ReboundLeaderCSNID", null ) );
                setReboundLeaderName( JSUtl.getString( jObject, "ReboundLeaderName", "" ) );
                setReboundLeaderRebounds( JSUtl.getInteger( jObject, "ReboundLeaderRebounds", null ) );
                setAssistLeaderCSNID( JSUtl.getLong( jObject, "AssistLeaderCSNID", null ) );
                setAssistLeaderName( JSUtl.getString( jObject, "AssistLeaderName", "" ) );
                setAssistLeaderAssists( JSUtl.getInteger( jObject, "AssistLeaderAssists", null ) );
                
                // misc fields
                setHasTip( JSUtl.getString( jObject, "HasTip", "" ) );
                setHasStats( JSUtl.getString( jObject, "HasStats", "" ) );
                setHasPlays( JSUtl.getString( jObject, "HasPlays", "" ) ); 
                setVenue( JSUtl.getString( jObject, "Venue", "" ) );
                // The JSON key TVStations maps to the tv field; toJSON writes the field back under
                // the same key.
                setTv( JSUtl.getString( jObject, "TVStations", "" ) );
                
                // football leaders
                try
                {
                    // The instance is created before the key check, so after this step
                    // getFootballLeaders returns an empty object, not null, when Leaders is
                    // absent.
                    footballLeaders = new FootballLeaders();
                    if ( jObject.has( "Leaders" ) )
                    {
                        // Leaders is a JSON array, but only its first element is parsed; toJSON
                        // writes a one-element array to match.
                        JSONObject footballLeadersJSON = jObject.getJSONArray( "Leaders" ).getJSONObject( 0 );
                        footballLeaders.fromJSON( footballLeadersJSON );
                    }
                }
                catch( Exception e )
                {
                    log().warn( e, "Unable to convert FootballLeaders" );
                }
                
                // soccer game substitutions
                try
                {
                    // Resetting the list on each parse keeps a second fromJSON call from adding to
                    // entries of an earlier one, and leaves an empty list when the key is missing.
                    soccerGameSubstitutions = Lists.newArrayList();
                    if ( jObject.has( "Substitutions" ) )
                    {
                        // Expected shape is Substitutions -> [ { SoccerGameSubstitution: [ ... ] }
                        // ]; only the first wrapper object is read.
                        JSONArray gameSubstitutionsJSON = jObject.getJSONArray( "Substitutions" ).getJSONObject( 0 ).getJSONArray( "SoccerGameSubstitution" );
                        for ( int i = 0; i < gameSubstitutionsJSON.length(); i++ )                        
                        {
                            SoccerGameSubstitution gameSub = new SoccerGameSubstitution();
                            // Entries whose own fromJSON returns false are dropped. An exception
                            // on one entry ends the loop, but entries added before it stay in the
                            // list.
                            if ( gameSub.fromJSON( gameSubstitutionsJSON.getJSONObject( i ) ) )
                            {
                                soccerGameSubstitutions.add( gameSub );
                            }
                        }
                    }
                }
                catch( Exception e )
                {
                    log().warn( "Unable to obtain SoccerGameSubstitutions" );
                }
                
                // soccer game events
                try
                {
                    // Same reset rule as the substitutions: a fresh list per parse, empty when
                    // GameEvents is missing.
                    soccerGameEvents = Lists.newArrayList();
                    if ( jObject.has( "GameEvents" ) )
                    {
                        // Expected shape is GameEvents -> [ { SoccerGameEvent: [ ... ] } ], read
                        // from the first wrapper object only.
                        JSONArray gameEventsJSON = jObject.getJSONArray( "GameEvents" ).getJSONObject( 0 ).getJSONArray( "SoccerGameEvent" );
                        for ( int i = 0; i < gameEventsJSON.length(); i++ )                        
                        {
                            SoccerGameEvent gameEvent = new SoccerGameEvent();
                            if ( gameEvent.fromJSON( gameEventsJSON.getJSONObject( i ) ) )
                            {
                                soccerGameEvents.add( gameEvent );
                            }
                        }
                    }
                }
                catch( Exception e )
                {
                    log().warn( "Unable to obtain SoccerGameEvents" );
                }
                
                // scores by period
                try
                {
                    // A fresh list per parse, so the field is non-null after this step even when
                    // PeriodScores is absent.
                    gamePeriods = Lists.newArrayList();
                    if ( jObject.has( "PeriodScores" ) )
                    {
                        // Expected shape is PeriodScores -> [ { PeriodScore: [ ... ] } ], the same
                        // wrapper that toJSON builds.
                        JSONArray gamePeriodsJSON = jObject.getJSONArray( "PeriodScores" ).getJSONObject( 0 ).getJSONArray( "PeriodScore" );
                        for ( int i = 0; i < gamePeriodsJSON.length(); i++ )
                        {
                            GamePeriod gamePeriod = new GamePeriod();
                            // Periods that fail their own parse are skipped, so list positions
                            // need not match the positions in the JSON array.
                            if ( gamePeriod.fromJSON( gamePeriodsJSON.getJSONObject( i ) ) )
                            {
                                gamePeriods.add( gamePeriod );
                            }
                        }
                    }
                }
                catch ( Exception e )
                {
                    log().warn( "Unable to obtain GamePeriods" );
                }
                
                // latest plays
                try
                {
                    // A fresh list per parse; without the reset, a re-parse would mix plays from
                    // an old update with new ones.
                    gamePlays = Lists.newArrayList();
                    if ( jObject.has( "LatestPlays" ) )
                    {
                        // Expected shape is LatestPlays -> [ { PlayDetail: [ ... ] } ], read from
                        // the first wrapper object only.
                        JSONArray gamePlaysJSON = jObject.getJSONArray( "LatestPlays" ).getJSONObject( 0 ).getJSONArray( "PlayDetail" );
                        for ( int i = 0; i < gamePlaysJSON.length(); i++ )
                        {
                            // Each play is parsed through the concrete GamePlayDetailImpl, but the
                            // list holds entries as the GamePlayDetail type.
                            GamePlayDetail gamePlay = new GamePlayDetailImpl();
                            if ( gamePlay.fromJSON( gamePlaysJSON.getJSONObject( i ) ) )
                            {
                                gamePlays.add( gamePlay );
                            }
                        }
                        // Sorting happens after the loop, so if any play throws, the sort is
                        // skipped and the plays already added keep their JSON order.
                        Collections.sort( gamePlays, GamePlayDetail.COMPARATOR_PLAY_TIME );
                    }
                }
                catch ( Exception e )
                {
                    log().warn( "Unable to obtain LatestPlays" );
                }
                
                // game stars
                try
                {
                    // A new GameStars is created on every parse, so values from an earlier parse
                    // never carry over.
                    gameStars = new GameStars();
                    
                    // When the GameStars section does not parse, the field is set to null. If an
                    // exception is thrown instead, the field keeps the new, unfilled instance.
                    if ( !gameStars.fromJSON( JSUtl.getSLOb( jObject, "GameStars" ) ) )
                    {
                        gameStars = null;
                    }
                }
                catch( Exception e )
                {
                    log().warn( "Unable to obtain GameStars" );
                }
                
                // Success is reported once the parent and the flat fields have parsed, whatever
                // happened in the nested sections above.
                return true;
            }
        }
        catch( Exception e )
        {
            // Any exception outside the nested sections lands here and makes the method return
            // false.
            log().error( e );
        }
        return false;
    }
    
    /**
     * Starts from the parent's JSON and adds this class's keys to it. If a top-level step throws,
     * an empty object is returned instead of a partly filled one; failures in the football
     * leaders, period scores or latest plays sections only leave that key out.
     */
    @Override
    public JSONObject toJSON()
    {
        // top level
        JSONObject jObject = new JSONObject();
        try
        {
            // The empty object created above is replaced by the parent's output, so the parent's
            // keys come first and the keys below are added to that same object.
            jObject = super.toJSON();
            
            // Each flat field is written under the same key fromJSON reads it from, so a round
            // trip keeps these values.
            JSUtl.putString( jObject, "CSNID", csnID );
            JSUtl.putString( jObject, "AwayTeamID", awayTeamID );
            JSUtl.putString( jObject, "AwayTeamShort", awayTeamShort );
            JSUtl.putString( jObject, "HomeTeamID", homeTeamID );
            JSUtl.putString( jObject, "HomeTeamShort", homeTeamShort );
            JSUtl.putInteger( jObject, "AwayTimeoutsRemaining", awayTimeoutsRemaining );
            JSUtl.putInteger( jObject, "HomeTimeoutsRemaining", homeTimeoutsRemaining );
            JSUtl.putString( jObject, "Location", location );
            JSUtl.putInteger( jObject, "AwayTies", awayTies );
            JSUtl.putString( jObject, "AwayPlace", awayPlace );
            JSUtl.putString( jObject, "AwayDivision", awayDivision );
            JSUtl.putInteger( jObject, "HomeTies", homeTies );
            JSUtl.putString( jObject, "HomePlace", homePlace );
            JSUtl.putString( jObject, "HomeDivision", homeDivision );
            JSUtl.putString( jObject, "AwayHits", awayHits );
            JSUtl.putString( jObject, "AwayErrors", awayErrors );
            JSUtl.putString( jObject, "HomeHits", homeHits );
            JSUtl.putString( jObject, "HomeErrors", homeErrors );
            JSUtl.putString( jObject, "AwayPitcher", awayPitcher );
            JSUtl.putString( jObject, "AwayPitcherWins", awayPitcherWins );
            JSUtl.putString( jObject, "AwayPitcherLosses", awayPitcherLosses );
            JSUtl.putString( jObject, "AwayPitcherERA", awayPitcherERA );
            JSUtl.putString( jObject, "HomePitcher", homePitcher );
            JSUtl.putString( jObject, "HomePitcherWins", homePitcherWins );
            JSUtl.putString( jObject, "HomePitcherLosses", homePitcherLosses );
            JSUtl.putString( jObject, "HomePitcherERA", homePitcherERA );
            JSUtl.putString( jObject, "StoppageTime", stoppageTime );
            JSUtl.putString( jObject, "CurrentBatter", currentBatter );
            JSUtl.putLong( jObject, "CurrentBatterCSNID", currentBatterCSNID );
            JSUtl.putString( jObject, "CurrentBatterHits", currentBatterHits );
            JSUtl.putString( jObject, "CurrentBatterAtBats", currentBatterAtBats );
            JSUtl.putString( jObject, "CurrentBatterHomeruns", currentBatterHomeruns );
            JSUtl.putString( jObject, "CurrentPitcher", currentPitcher );
            JSUtl.putLong( jObject, "CurrentPitcherCSNID", currentPitcherCSNID );
            JSUtl.putString( jObject, "CurrentPitcherInningsPitched", currentPitcherInningsPitched );
            JSUtl.putString( jObject, "CurrentPitcherPitchCount", currentPitcherPitchCount );
            JSUtl.putString( jObject, "WinningPitcher", winningPitcher );
            JSUtl.putString( jObject, "WinningPitcherRecord", winningPitcherRecord );
            JSUtl.putString( jObject, "LosingPitcher", losingPitcher );
            JSUtl.putString( jObject, "LosingPitcherRecord", losingPitcherRecord );
            JSUtl.putString( jObject, "SavePitcher", savePitcher );
            JSUtl.putString( jObject, "SavePitcherSaves", savePitcherSaves );
            JSUtl.putString( jObject, "Down", down );
            JSUtl.putString( jObject, "YardsToGo", yardsToGo );
            JSUtl.putString( jObject, "BallSpotField", ballSpotField );
            JSUtl.putString( jObject, "BallSpotYard", ballSpotYard );
            JSUtl.putString( jObject, "LastPlay", lastPlay );
            JSUtl.putString( jObject, "LastPlayDetail", lastPlayDetail );
            JSUtl.putString( jObject, "Favorite", favorite );
            JSUtl.putString( jObject, "Line", line );
            JSUtl.putString( jObject, "OverUnder", overUnder );
            JSUtl.putLong( jObject, "ScoringLeaderCSNID", scoringLeaderCSNID );
            JSUtl.putString( jObject, "ScoringLeaderName", scoringLeaderName );
            JSUtl.putInteger( jObject, "ScoringLeaderPoints", scoringLeaderPoints );
            JSUtl.putLong( jObject, "ReboundLeaderCSNID", reboundLeaderCSNID );
            JSUtl.putString( jObject, "ReboundLeaderName", reboundLeaderName );
            JSUtl.putInteger( jObject, "ReboundLeaderRebounds", reboundLeaderRebounds );
            JSUtl.putLong( jObject, "AssistLeaderCSNID", assistLeaderCSNID );
            JSUtl.putString( jObject, "AssistLeaderName", assistLeaderName );
            JSUtl.putInteger( jObject, "AssistLeaderAssists", assistLeaderAssists );
            
            JSUtl.putString( jObject, "HasTip", hasTip );
            JSUtl.putString( jObject, "HasStats", hasStats );
            JSUtl.putString( jObject, "HasPlays", hasPlays );
            
            JSUtl.putString( jObject, "Venue", venue );
            JSUtl.putString( jObject, "TVStations", tv);
            
            // gameStars may be null here, for example after its section failed to parse; what gets
            // written then depends on JSUtl.putJSONSerializable.
            JSUtl.putJSONSerializable( jObject, "GameStars", gameStars );
            
            // football leaders
            try
            {
                // Skipped when footballLeaders is null, which is the case before any parse;
                // otherwise it is wrapped in a one-element array so fromJSON's getJSONObject(0)
                // can read it back.
                if ( footballLeaders != null )
                {
                    JSONArray dummyArray = new JSONArray();
                    JSUtl.putJSONSerializable( dummyArray, footballLeaders );
                    JSUtl.putJSONArray( jObject, "Leaders", dummyArray );
                }
            }
            catch( Exception e )
            {
                log().warn( e, "Unable to save FootballLeaders" );
            }
            
            // scores by period
            try
            {
                // Builds PeriodScores -> [ { PeriodScore: [ ... ] } ], the nesting fromJSON
                // expects.
                JSONArray gamePeriodsJSON = new JSONArray();
                
                // If gamePeriods is still null because fromJSON never ran, this loop throws, the
                // warning below is logged, and no PeriodScores key is written.
                for ( GamePeriod gamePeriod : gamePeriods )
                {
                    gamePeriodsJSON.put( gamePeriod.toJSON() );
                }
                
                JSONArray dummyArray = new JSONArray();
                // The wrapper array is attached before it is filled; the object and list added
                // after this still end up in the output, because org.json puts store the
                // reference.
                jObject.put( "PeriodScores", dummyArray );
                JSONObject dummyObject = new JSONObject();
                dummyArray.put( dummyObject );
                
                dummyObject.put( "PeriodScore", gamePeriodsJSON );
            }
            catch ( Exception e )
            {
                log().warn( "Unable to save GamePeriods" );
            }
            
            // latest plays
            try
            {
                // Builds LatestPlays -> [ { PlayDetail: [ ... ] } ] in the list's current order,
                // which is the sorted order set by fromJSON.
                JSONArray gamePlaysJSON = new JSONArray();
                
                // As with periods, a null gamePlays makes this loop throw, so the LatestPlays key
                // is left out and only a warning is logged.
                for ( GamePlayDetail gamePlay : gamePlays )
                {
                    gamePlaysJSON.put( gamePlay.toJSON() );
                }
                
                JSONArray dummyArray = new JSONArray();
                jObject.put( "LatestPlays", dummyArray );
                JSONObject dummyObject = new JSONObject();
                dummyArray.put( dummyObject );
                
                dummyObject.put( "PlayDetail", gamePlaysJSON );
            }
            catch ( Exception e )
            {
                log().warn( "Unable to save LatestPlays" );
            }
            
        }
        catch( Exception e )
        {
            log().error( e );
            // Throws away any partial output so callers never get an object with only some of the
            // keys.
            jObject = new JSONObject();
        }
        return jObject;
    }
    
    /**
     * Joins the place passed through StrUtl.buildNumericSuffixString, a space and the division;
     * any exception is logged and gives "".
     */
    @Deprecated
    public String getAwayTeamPlaceWithDivision()
    {
        try
        {
            return StrUtl.buildNumericSuffixString( getAwayPlace() ) + " " + getAwayDivision();
        }
        catch( Exception e )
        {
            log().error( e );
            return "";
        }
    }
    
    /**
     * Home-side version of the method above, with the same joining and the same "" result on
     * failure.
     */
    @Deprecated
    public String getHomeTeamPlaceWithDivision()
    {
        try
        {
            return StrUtl.buildNumericSuffixString( getHomePlace() ) + " " + getHomeDivision();
        }
        catch( Exception e )
        {
            log().error( e );
            return "";
        }
    }
    
    /**
     * Asks the sport configuration for the current getSportId whether a record has three fields;
     * any exception, including a missing configuration, is logged and gives false.
     */
    public boolean has3FieldRecord()
    {
        try
        {
            return sportFactory.toConfig( getSportId() ).has3FieldRecord();
        }
        catch( Exception e )
        {
            log().error( e );
            return false;
        }
    }
    
    /**
     * Category 0 builds the scoring leader, 1 the rebound leader and 2 the assist leader. The
     * result is null when that leader's id is null or the category is outside 0 to 2. For example,
     * scoringLeaderCSNID set with scoringLeaderPoints 31 gives a GameStar labelled "31 Points".
     */
    public GameStar getGameLeader( int category )
    {
        GameStar gameLeader = null;
        
        switch( category )
        {
            case 0:
                gameLeader = ( scoringLeaderCSNID != null ) ? new GameStar( scoringLeaderCSNID, scoringLeaderName, scoringLeaderPoints + " Points", null ) : null;
                break;
            case 1:
                gameLeader = ( reboundLeaderCSNID != null ) ? new GameStar( reboundLeaderCSNID, reboundLeaderName, reboundLeaderRebounds + " Rebounds", null ) : null;
                break;
            case 2:
                gameLeader = ( assistLeaderCSNID != null ) ? new GameStar( assistLeaderCSNID, assistLeaderName, assistLeaderAssists + " Assists", null ) : null;
                break;
            default:
                // Any category other than 0, 1 or 2 is logged and returns null.
                log().error( "bad getGameLeader index: %s", category );
                break;
        }
        
        return gameLeader;
    }
    
    /**
     * Returns null when the GameStars section failed to parse or fromJSON has not run yet.
     */
    public GameStars getGameStars()
    {
        return gameStars;
    }
    
    // top level getters and setters
    // @formatter:off
    public String getCsnID() { return csnID; }
    /**
     * Setters are private so these fields change only while fromJSON parses; getters return the
     * stored values as they are.
     */
    private void setCsnID( String csnID ) { this.csnID = csnID; }
    
    public String getAwayTeamID() { return awayTeamID; }
    private void setAwayTeamID( String awayTeamID ) { this.awayTeamID = awayTeamID; }
    
    public String getAwayTeamShort() { return awayTeamShort; }
    private void setAwayTeamShort( String awayTeamShort ) { this.awayTeamShort = awayTeamShort; }
    
    public String getHomeTeamID() { return homeTeamID; }
    private void setHomeTeamID( String homeTeamID ) { this.homeTeamID = homeTeamID; }
    
    public String getHomeTeamShort() { return homeTeamShort; }
    private void setHomeTeamShort( String homeTeamShort ) { this.homeTeamShort = homeTeamShort; }

    public Integer getAwayTimeoutsRemaining() { return awayTimeoutsRemaining; }
    private void setAwayTimeoutsRemaining( Integer awayTimeoutsRemaining ) { this.awayTimeoutsRemaining = awayTimeoutsRemaining; }

    public Integer getHomeTimeoutsRemaining() { return homeTimeoutsRemaining; }
    private void setHomeTimeoutsRemaining( Integer homeTimeoutsRemaining ) { this.homeTimeoutsRemaining = homeTimeoutsRemaining; }
    
    @Deprecated
    public String getLocation() { return location; }
    private void setLocation( String location ) { this.location = location; }
    
    public Integer getAwayTies() { return awayTies; }
    private void setAwayTies( Integer awayTies ) { this.awayTies = awayTies; }
    
    public String getAwayPlace() { return awayPlace; }
    private void setAwayPlace( String awayPlace ) { this.awayPlace = awayPlace; }

    public String getAwayDivision() { return awayDivision; }
    private void setAwayDivision( String awayDivision ) { this.awayDivision = awayDivision; }

    public Integer getHomeTies() { return homeTies; }
    private void setHomeTies( Integer homeTies ) { this.homeTies = homeTies; }

    public String getHomePlace() { return homePlace; }
    private void setHomePlace( String homePlace ) { this.homePlace = homePlace; }

    public String getHomeDivision() { return homeDivision; }
    private void setHomeDivision( String homeDivision ) { this.homeDivision = homeDivision; }

    public String getAwayHits() { return awayHits; }
    private void setAwayHits( String awayHits ) { this.awayHits = awayHits; }
    
    public String getAwayErrors() { return awayErrors; }
    private void setAwayErrors( String awayErrors ) { this.awayErrors = awayErrors; }
    
    public String getHomeHits() { return homeHits; }
    private void setHomeHits( String homeHits ) { this.homeHits = homeHits; }
    
    public String getHomeErrors() { return homeErrors; }
    private void setHomeErrors( String homeErrors ) { this.homeErrors = homeErrors; }

    public String getAwayPitcher() { return awayPitcher; }
    private void setAwayPitcher( String awayPitcher ) { this.awayPitcher = awayPitcher; }
    
    public String getAwayPitcherWins() { return awayPitcherWins; }
    private void setAwayPitcherWins( String awayPitcherWins ) { this.awayPitcherWins = awayPitcherWins; }
    
    public String getAwayPitcherLosses() { return awayPitcherLosses; }
    private void setAwayPitcherLosses( String awayPitcherLosses ) { this.awayPitcherLosses = awayPitcherLosses; }
    
    public String getAwayPitcherERA() { return awayPitcherERA; }
    private void setAwayPitcherERA( String awayPitcherERA ) { this.awayPitcherERA = awayPitcherERA; }

    public String getHomePitcher() { return homePitcher; }
    private void setHomePitcher( String homePitcher ) { this.homePitcher = homePitcher; }
    
    public String getHomePitcherWins() { return homePitcherWins; }
    private void setHomePitcherWins( String homePitcherWins ) { this.homePitcherWins = homePitcherWins; }
    
    public String getHomePitcherLosses() { return homePitcherLosses; }
    private void setHomePitcherLosses( String homePitcherLosses ) { this.homePitcherLosses = homePitcherLosses; }
    
    public String getHomePitcherERA() { return homePitcherERA; }
    private void setHomePitcherERA( String homePitcherERA ) { this.homePitcherERA = homePitcherERA; }

    public String getStoppageTime() { return stoppageTime; }
    private void setStoppageTime( String stoppageTime ) { this.stoppageTime = stoppageTime; }

    public String getCurrentBatter() { return currentBatter; }
    private void setCurrentBatter( String currentBatter ) { this.currentBatter = currentBatter; }
    
    public String getCurrentBatterHits() { return currentBatterHits; }
    private void setCurrentBatterHits( String currentBatterHits ) { this.currentBatterHits = currentBatterHits; }
    
    public String getCurrentBatterAtBats() { return currentBatterAtBats; }
    private void setCurrentBatterAtBats( String currentBatterAtBats ) { this.currentBatterAtBats = currentBatterAtBats; }
    
    public String getCurrentBatterHomeruns() { return currentBatterHomeruns; }
    private void setCurrentBatterHomeruns( String currentBatterHomeruns ) { this.currentBatterHomeruns = currentBatterHomeruns; }

    public String getCurrentPitcher() { return currentPitcher; }
    private void setCurrentPitcher( String currentPitcher ) { this.currentPitcher = currentPitcher; }
    
    public String getCurrentPitcherInningsPitched() { return currentPitcherInningsPitched; }
    private void setCurrentPitcherInningsPitched( String currentPitcherInningsPitched ) { this.currentPitcherInningsPitched = currentPitcherInningsPitched; }
    
    public String getCurrentPitcherPitchCount() { return currentPitcherPitchCount; }
    private void setCurrentPitcherPitchCount( String currentPitcherPitchCount ) { this.currentPitcherPitchCount = currentPitcherPitchCount; }

    public String getWinningPitcher() { return winningPitcher; }
    private void setWinningPitcher( String winningPitcher ) { this.winningPitcher = winningPitcher; }
    
    public String getWinningPitcherRecord() { return winningPitcherRecord; }
    private void setWinningPitcherRecord( String winningPitcherRecord ) { this.winningPitcherRecord = winningPitcherRecord; }
    
    public String getLosingPitcher() { return losingPitcher; }
    private void setLosingPitcher( String losingPitcher ) { this.losingPitcher = losingPitcher; }

    public String getLosingPitcherRecord() { return losingPitcherRecord; }
    private void setLosingPitcherRecord( String losingPitcherRecord ) { this.losingPitcherRecord = losingPitcherRecord; }

    public String getSavePitcher() { return savePitcher; }
    private void setSavePitcher( String savePitcher ) { this.savePitcher = savePitcher; }

    public String getSavePitcherSaves() { return savePitcherSaves; }
    private void setSavePitcherSaves( String savePitcherSaves ) { this.savePitcherSaves = savePitcherSaves; }

    public String getDown() { return down; }
    /**
     * Parses the stored down string on each call instead of caching a number.
     */
    public short getDownAsNumber() { return FunctionsV.parseShort( down ); }
    private void setDown( String down ) { this.down = down; }

    public String getYardsToGo() { return yardsToGo; }
    private void setYardsToGo( String yardsToGo ) { this.yardsToGo = yardsToGo; }

    public String getBallSpotField() { return ballSpotField; }
    private void setBallSpotField( String ballSpotField ) { this.ballSpotField = ballSpotField; }

    public String getBallSpotYard() { return ballSpotYard; }
    /**
     * Like getDownAsNumber, this parses the stored yard string on each call.
     */
    public short getBallSpotYardAsNumber() { return FunctionsV.parseShort( ballSpotYard ); }
    private void setBallSpotYard( String ballSpotYard ) { this.ballSpotYard = ballSpotYard; }
    
    public String getLastPlay() { return lastPlay; }
    private void setLastPlay( String lastPlay ) { this.lastPlay = lastPlay; }

    public String getLastPlayDetail() { return lastPlayDetail; }
    private void setLastPlayDetail( String lastPlayDetail ) { this.lastPlayDetail = lastPlayDetail; }

    public String getFavorite() { return favorite; }
    private void setFavorite( String favorite ) { this.favorite = favorite; }

    public String getLine() { return line; }
    private void setLine( String line ) { this.line = line; }

    public String getOverUnder() { return overUnder; }
    private void setOverUnder( String overUnder ) { this.overUnder = overUnder; }
    
    public String getScoringLeaderName() { return scoringLeaderName; }
    private void setScoringLeaderName( String scoringLeaderName ) { this.scoringLeaderName = scoringLeaderName; }
    
    public Integer getScoringLeaderPoints() { return scoringLeaderPoints; }
    private void setScoringLeaderPoints( Integer scoringLeaderPoints ) { this.scoringLeaderPoints = scoringLeaderPoints; }
    
    public String getReboundLeaderName() { return reboundLeaderName; }
    private void setReboundLeaderName( String reboundLeaderName ) { this.reboundLeaderName = reboundLeaderName; }
    
    public Integer getReboundLeaderRebounds() { return reboundLeaderRebounds; }
    private void setReboundLeaderRebounds( Integer reboundLeaderRebounds ) { this.reboundLeaderRebounds = reboundLeaderRebounds; }
    
    public String getAssistLeaderName() { return assistLeaderName; }
    private void setAssistLeaderName( String assistLeaderName ) { this.assistLeaderName = assistLeaderName; }
    
    public Integer getAssistLeaderAssists() { return assistLeaderAssists; }
    private void setAssistLeaderAssists( Integer assistLeaderAssists ) { this.assistLeaderAssists = assistLeaderAssists; }

    /**
     * Unlike most setters these are public; setting an id to null makes getGameLeader return null
     * for that category.
     */
    public Long getScoringLeaderCSNID() { return scoringLeaderCSNID; }
    public void setScoringLeaderCSNID( Long scoringLeaderCSNID ) { this.scoringLeaderCSNID = scoringLeaderCSNID; }

    public Long getReboundLeaderCSNID() { return reboundLeaderCSNID; }
    public void setReboundLeaderCSNID( Long reboundLeaderCSNID ) { this.reboundLeaderCSNID = reboundLeaderCSNID; }

    public Long getAssistLeaderCSNID() { return assistLeaderCSNID; }
    public void setAssistLeaderCSNID( Long assistLeaderCSNID ) { this.assistLeaderCSNID = assistLeaderCSNID; }

    public String getHasTip() { return hasTip; }
    private void setHasTip( String hasTip ) { this.hasTip = hasTip; }

    /**
     * Returns the stored list itself, so changes a caller makes also change what toJSON writes.
     */
    public ArrayList< GamePeriod > getGamePeriods() { return gamePeriods; }
    
    public String getHasStats() { return hasStats; }
    private void setHasStats( String hasStats ) { this.hasStats = hasStats; }
    
    public String getHasPlays() { return hasPlays; }
    private void setHasPlays( String hasPlays ) { this.hasPlays = hasPlays; }
    
    public Long getCurrentBatterCSNID() { return currentBatterCSNID; }
    private void setCurrentBatterCSNID( Long currentBatterCSNID ) { this.currentBatterCSNID = currentBatterCSNID; }
    
    public Long getCurrentPitcherCSNID() { return currentPitcherCSNID; }
    private void setCurrentPitcherCSNID( Long currentPitcherCSNID ) { this.currentPitcherCSNID = currentPitcherCSNID; }

    @Deprecated
    public String getVenue() { return venue; }
    /**
     * Public setter; a non-empty venue takes priority over location in getVenueOrLocation.
     */
    public void setVenue( String venue ) { this.venue = venue; }

    public String getTv() { return tv; }
    public void setTv( String tv ) { this.tv = tv; }
    /**
     * footballLeaders is never null after a parse reaches the football leaders step, but is null
     * before fromJSON runs.
     */
    public FootballLeaders getFootballLeaders() { return footballLeaders; }    
    /**
     * Returns the stored list itself, sorted by play time when fromJSON found LatestPlays.
     */
    public ArrayList< GamePlayDetail > getGamePlays() { return gamePlays; }
    /**
     * The soccer getters also return the stored lists themselves; both are empty, not null, once
     * fromJSON has reached their sections.
     */
    public ArrayList< SoccerGameEvent > getSoccerGameEvents() { return soccerGameEvents; }    
    public ArrayList< SoccerGameSubstitution > getSoccerGameSubstitutions() { return soccerGameSubstitutions; }    
    // @formatter:on
    
    public ArrayList< SoccerEvent > getAllSoccerEvents()
    {
        // Builds a new list on each call, so the sort below never reorders the two stored lists.
        // Both lists must already be set by fromJSON, because addAll is called on each one.
        ArrayList< SoccerEvent > events = Lists.newArrayList();
        events.addAll( soccerGameEvents );
        events.addAll( soccerGameSubstitutions );
        // Events and substitutions are interleaved by time using SoccerEvent.TimeComparator,
        // whatever list they came from.
        Collections.sort( events, new SoccerEvent.TimeComparator() );
        return events;
    }
    
    public String getVenueOrLocation()
    {
        // Prefers venue and falls back to location only when venue is empty; location is returned
        // even if it is empty too.
        return ( StrUtl.isEmpty( venue ) ? location : venue );
    }
    
    public String getTvAndLine()
    {
        // Returns null only when tv, line and overUnder are all empty; if any one is set, the full
        // line is built and each missing part reads "N/A".
        if ( StrUtl.isEmpty( tv ) && StrUtl.isEmpty( line ) && StrUtl.isEmpty( overUnder ) )
        {
            return null;
        }
        else
        {
            // For example, tv "X", line "0" and overUnder "" give "TV: X ● Line: EVEN ● O/U: N/A",
            // with the bullet and a space passed as separate arguments before each label.
            return String.format( "TV: %s %sLine: %s %sO/U: %s",
                                  getTvPretty(),
                                  "\u25cf ",
                                  getLinePretty(),
                                  "\u25cf ",
                                  getOverUnderPretty() );
        }
    }

    /**
     * Returns "N/A" if TV is empty.
     * 
     */
    private String getTvPretty()
    {
        return StrUtl.isEmpty( tv ) ? "N/A" : tv;
    }
    
    /**
     * Returns "N/A" if line is empty.
     * Returns "EVEN" if line is "0".
     * 
     * Format ex: "OK St 3.5"
     */
    private String getLinePretty()
    {
        // The favorite is not checked for emptiness, so line "3.5" with an empty favorite gives "
        // 3.5" with a leading space.
        return StrUtl.isEmpty( line ) ? "N/A" : StrUtl.equals( line, "0" ) ? "EVEN"
                                                                          : getFavorite() + " " + getLine();
    }
    
    /**
     * Returns "N/A" if over-under is empty or 0.
     * 
     */
    private String getOverUnderPretty()
    {
        // The check is for the exact string "0", so a value such as "0.0" is shown as it is.
        return ( StrUtl.isEmpty( overUnder ) || StrUtl.equals( overUnder, "0" ) ) ? "N/A" : overUnder;
    }
}
