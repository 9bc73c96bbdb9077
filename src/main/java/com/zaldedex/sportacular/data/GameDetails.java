/*
 * Holds the full detail record for one game: read from a JSON object, kept in fields, written back
 * to JSON, and turned into a few display strings. fromJSON first lets the Game base class parse
 * its part. Only if that succeeds does it copy many flat keys into string, long and int fields,
 * then parse each nested block (leaders, substitutions, events, period scores, latest plays, game
 * stars) inside its own try. toJSON follows the same steps in reverse, using the same key names
 * and the same array-wrapped shapes for the nested blocks it writes. The formatting getters read
 * fields set by fromJSON or by the base class, and return "" when they fail.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.util.CoreSportUtl;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.data.football.FootballLeaders;
import com.zaldedex.sportacular.data.soccer.SoccerEvent;
import com.zaldedex.sportacular.data.soccer.SoccerGameEvent;
import com.zaldedex.sportacular.data.soccer.SoccerGameSubstitution;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds per-game detail to Game. Nearly every scalar value is kept as the raw string from JSON;
 * only the leader IDs, leader CSNIDs and leader counts are numeric. Numeric views such as
 * getDownAsNumber parse the stored string each time they are called, so callers never see a parsed
 * copy that could go stale.
 */
public final class GameDetails extends Game {

    /**
     * Read from "CSNID". Like every string field here, it is null until fromJSON runs and ""
     * afterwards if the key was missing.
     */
    private String csnID;

    /**
     * Team IDs and short names are kept as strings and are read and written under the matching
     * "Away…"/"Home…" keys without any change.
     */
    private String awayTeamID;
    private String awayTeamShort;
    private String homeTeamID;
    private String homeTeamShort;

    /**
     * The location is still read and written. getVenueOrLocation uses it as the fallback when
     * venue is empty.
     */
    private String location;

    /**
     * Ties feed the three-part record strings. Place and division feed
     * getAwayTeamPlaceWithDivision and getHomeTeamPlaceWithDivision.
     */
    private String awayTies;
    private String awayPlace;
    private String awayDivision;
    private String homeTies;
    private String homePlace;
    private String homeDivision;
    /**
     * Hits and errors are stored as received. No method in this class converts or totals them.
     */
    private String awayHits;
    private String awayErrors;
    private String homeHits;
    private String homeErrors;

    /**
     * Pitcher names, wins, losses and ERA are stored exactly as the JSON gives them, so any number
     * formatting (for example how many decimals the ERA shows) comes from the data source, not
     * from this class.
     */
    private String awayPitcher;
    private String awayPitcherWins;
    private String awayPitcherLosses;
    private String awayPitcherERA;
    private String homePitcher;
    private String homePitcherWins;
    private String homePitcherLosses;
    private String homePitcherERA;

    /**
     * Stored as a raw string and written back under "StoppageTime". It is never parsed here.
     */
    private String stoppageTime;

    /**
     * The current batter and pitcher IDs and stats are plain strings. The matching CSNID values
     * are declared lower down, but fromJSON and toJSON handle them next to these fields.
     */
    private String currentBatter;
    private String currentBatterID;
    private String currentBatterHits;
    private String currentBatterAtBats;
    private String currentBatterHomeruns;
    private String currentPitcher;
    private String currentPitcherID;
    private String currentPitcherInningsPitched;
    private String currentPitcherPitchCount;

    /**
     * The winning and losing pitchers' records are single strings, not split into wins and losses
     * like the starting pitcher fields.
     */
    private String winningPitcher;
    private String winningPitcherRecord;
    private String losingPitcher;
    private String losingPitcherRecord;

    private String savePitcher;
    private String savePitcherSaves;

    /**
     * down and ballSpotYard have numeric views through Functions.parseShort. yardsToGo and
     * ballSpotField are only exposed as strings.
     */
    private String down;
    private String yardsToGo;
    private String ballSpotField;
    private String ballSpotYard;

    private String lastPlay;
    private String lastPlayDetail;

    /**
     * The betting values (favorite, line, over/under) are stored and written back without any
     * interpretation.
     */
    private String favorite;
    private String line;
    private String overUnder;

    /**
     * One of three leader groups (scoring, rebounds, assists). fromJSON sets the ID to -1 and the
     * count to 0 when a key is missing. getGameLeader packs each group into a GameStar.
     */
    private long scoringLeaderID;
    private String scoringLeaderName;
    private int scoringLeaderPoints;

    private long reboundLeaderID;
    private String reboundLeaderName;
    private int reboundLeaderRebounds;

    private long assistLeaderID;
    private String assistLeaderName;
    private int assistLeaderAssists;

    /**
     * Second identifier for each leader. It also defaults to -1 in fromJSON and has public
     * setters, unlike the other leader fields.
     */
    private long scoringLeaderCSNID;
    private long reboundLeaderCSNID;
    private long assistLeaderCSNID;

    /**
     * Null until fromJSON runs. After that it is always a list, possibly empty, because fromJSON
     * creates a new list before checking for "PeriodScores".
     */
    private ArrayList<GamePeriod> gamePeriods;

    /**
     * These flags are kept as the strings received, not turned into booleans, so callers must
     * compare the text themselves.
     */
    private String hasTip;
    private String hasStats;
    private String hasPlays;

    /**
     * These are strings, unlike the leader CSNIDs, which are longs.
     */
    private String currentBatterCSNID;
    private String currentPitcherCSNID;

    //deprecated
    private String venue;

    /**
     * Stored under the key "TVStations" in both fromJSON and toJSON, not "Tv".
     */
    private String tv;

    /**
     * fromJSON always replaces both objects with fresh instances, even when their keys are absent,
     * so after parsing the getters return objects that may be empty but are not null.
     */
    private FootballLeaders footballLeaders;
    private GameStars gameStars;

    /**
     * Kept as two separate lists. getAllSoccerEvents merges them and orders the merged list by
     * time on demand.
     */
    private ArrayList<SoccerGameSubstitution> soccerGameSubstitutions;
    private ArrayList<SoccerGameEvent> soccerGameEvents;

    /**
     * Sorted by PlayTimeComparator right after parsing, so getGamePlays returns plays already in
     * order.
     */
    private ArrayList<GamePlayDetail> gamePlays;

    /**
     * Returns false only when the base parse fails or an exception escapes the flat-field section.
     * Failures in the nested sections are logged and do not change the result.
     */
    @Override
    public boolean fromJSON(final JSONObject in) {
        try {
            // The base class is parsed first. If it reports failure, no field declared in this
            // class is touched and the method falls through to return false.
            if (super.fromJSON(in)) {

                // Every missing string key becomes "". This is why getters such as
                // getVenueOrLocation can test for empty without also guarding against null after a
                // parse.
                setCsnID(JSUtl.getString(in, "CSNID", ""));

                setAwayTeamID(JSUtl.getString(in, "AwayTeamID", ""));
                setAwayTeamShort(JSUtl.getString(in, "AwayTeamShort", ""));
                setHomeTeamID(JSUtl.getString(in, "HomeTeamID", ""));
                setHomeTeamShort(JSUtl.getString(in, "HomeTeamShort", ""));

                setLocation(JSUtl.getString(in, "Location", ""));

                setAwayTies(JSUtl.getString(in, "AwayTies", ""));
                setAwayPlace(JSUtl.getString(in, "AwayPlace", ""));
                setAwayDivision(JSUtl.getString(in, "AwayDivision", ""));
                setHomeTies(JSUtl.getString(in, "HomeTies", ""));
                setHomePlace(JSUtl.getString(in, "HomePlace", ""));
                setHomeDivision(JSUtl.getString(in, "HomeDivision", ""));
                setAwayHits(JSUtl.getString(in, "AwayHits", ""));
                setAwayErrors(JSUtl.getString(in, "AwayErrors", ""));
                setHomeHits(JSUtl.getString(in, "HomeHits", ""));
                setHomeErrors(JSUtl.getString(in, "HomeErrors", ""));

                setAwayPitcher(JSUtl.getString(in, "AwayPitcher", ""));
                setAwayPitcherWins(JSUtl.getString(in, "AwayPitcherWins", ""));
                setAwayPitcherLosses(JSUtl.getString(in, "AwayPitcherLosses", ""));
                setAwayPitcherERA(JSUtl.getString(in, "AwayPitcherERA", ""));
                setHomePitcher(JSUtl.getString(in, "HomePitcher", ""));
                setHomePitcherWins(JSUtl.getString(in, "HomePitcherWins", ""));
                setHomePitcherLosses(JSUtl.getString(in, "HomePitcherLosses", ""));
                setHomePitcherERA(JSUtl.getString(in, "HomePitcherERA", ""));

                setStoppageTime(JSUtl.getString(in, "StoppageTime", ""));

                setCurrentBatter(JSUtl.getString(in, "CurrentBatter", ""));
                setCurrentBatterID(JSUtl.getString(in, "CurrentBatterID", ""));
                setCurrentBatterCSNID(JSUtl.getString(in, "CurrentBatterCSNID", ""));
                setCurrentBatterHits(JSUtl.getString(in, "CurrentBatterHits", ""));
                setCurrentBatterAtBats(JSUtl.getString(in, "CurrentBatterAtBats", ""));
                setCurrentBatterHomeruns(JSUtl.getString(in, "CurrentBatterHomeruns", ""));
                setCurrentPitcher(JSUtl.getString(in, "CurrentPitcher", ""));
                setCurrentPitcherID(JSUtl.getString(in, "CurrentPitcherID", ""));
                setCurrentPitcherCSNID(JSUtl.getString(in, "CurrentPitcherCSNID", ""));
                setCurrentPitcherInningsPitched(JSUtl.getString(in, "CurrentPitcherInningsPitched", ""));
                setCurrentPitcherPitchCount(JSUtl.getString(in, "CurrentPitcherPitchCount", ""));

                setWinningPitcher(JSUtl.getString(in, "WinningPitcher", ""));
                setWinningPitcherRecord(JSUtl.getString(in, "WinningPitcherRecord", ""));
                setLosingPitcher(JSUtl.getString(in, "LosingPitcher", ""));
                setLosingPitcherRecord(JSUtl.getString(in, "LosingPitcherRecord", ""));

                setSavePitcher(JSUtl.getString(in, "SavePitcher", ""));
                setSavePitcherSaves(JSUtl.getString(in, "SavePitcherSaves", ""));

                setDown(JSUtl.getString(in, "Down", ""));
                setYardsToGo(JSUtl.getString(in, "YardsToGo", ""));
                setBallSpotField(JSUtl.getString(in, "BallSpotField", ""));
                setBallSpotYard(JSUtl.getString(in, "BallSpotYard", ""));

                setLastPlay(JSUtl.getString(in, "LastPlay", ""));
                setLastPlayDetail(JSUtl.getString(in, "LastPlayDetail", ""));

                setFavorite(JSUtl.getString(in, "Favorite", ""));
                setLine(JSUtl.getString(in, "Line", ""));
                setOverUnder(JSUtl.getString(in, "OverUnder", ""));

                // The value -1 marks "no player" for the ID and CSNID, and a missing count becomes
                // 0. With no leader data, getGameLeader(0) therefore yields label "0 Points" with
                // ID -1.
                setScoringLeaderID(JSUtl.getLong(in, "ScoringLeaderID", -1));
                setScoringLeaderCSNID(JSUtl.getLong(in, "ScoringLeaderCSNID", -1));
                setScoringLeaderName(JSUtl.getString(in, "ScoringLeaderName", ""));
                setScoringLeaderPoints(JSUtl.getInt(in, "ScoringLeaderPoints", 0));

                setReboundLeaderID(JSUtl.getLong(in, "ReboundLeaderID", -1));
                setReboundLeaderCSNID(JSUtl.getLong(in, "ReboundLeaderCSNID", -1));
                setReboundLeaderName(JSUtl.getString(in, "ReboundLeaderName", ""));
                setReboundLeaderRebounds(JSUtl.getInt(in, "ReboundLeaderRebounds", 0));

                setAssistLeaderID(JSUtl.getLong(in, "AssistLeaderID", -1));
                setAssistLeaderCSNID(JSUtl.getLong(in, "AssistLeaderCSNID", -1));
                setAssistLeaderName(JSUtl.getString(in, "AssistLeaderName", ""));
                setAssistLeaderAssists(JSUtl.getInt(in, "AssistLeaderAssists", 0));

                setHasTip(JSUtl.getString(in, "HasTip", ""));
                setHasStats(JSUtl.getString(in, "HasStats", ""));
                setHasPlays(JSUtl.getString(in, "HasPlays", ""));

                setVenue(JSUtl.getString(in, "Venue", ""));

                // The JSON key "TVStations" maps to the tv field. toJSON writes it back under the
                // same key.
                setTv(JSUtl.getString(in, "TVStations", ""));

                //extract complex stuff

                try {
                    // The object is created before the has check, so an absent "Leaders" key
                    // leaves an empty FootballLeaders instead of null. If parsing throws, the new
                    // object stays in whatever state fromJSON left it.
                    footballLeaders = new FootballLeaders();
                    if (in.has("Leaders")) {
                        // Only the first element of the "Leaders" array is read. Any further
                        // elements are ignored.
                        JSONObject leaders = in.getJSONArray("Leaders").getJSONObject(0);
                        footballLeaders.fromJSON(leaders);
                    }
                } catch (Exception e) {
                    log().warn(e, "Unable to convert FootballLeaders");
                }

                try {
                    // The list is rebuilt on every call, so parsing the same object twice does not
                    // duplicate entries. Items added before an exception stay in the list, and
                    // entries whose own fromJSON returns false are skipped without stopping the
                    // loop.
                    soccerGameSubstitutions = new ArrayList<SoccerGameSubstitution>();
                    if (in.has("Substitutions")) {
                        // The expected shape is "Substitutions": [ { "SoccerGameSubstitution": [ …
                        // ] } ]. Only the first wrapper object is read.
                        final JSONArray gameSubstitutionsJSON = in.getJSONArray("Substitutions").getJSONObject(0).getJSONArray("SoccerGameSubstitution");
                        for (int iSubstitution = 0; iSubstitution < gameSubstitutionsJSON.length(); iSubstitution++) {
                            final SoccerGameSubstitution gameSub = new SoccerGameSubstitution();
                            if (gameSub.fromJSON(gameSubstitutionsJSON.getJSONObject(iSubstitution))) {
                                soccerGameSubstitutions.add(gameSub);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Each nested block has its own try, so a bad substitutions block does not
                    // stop events, periods, plays or stars from being parsed.
                    log().warn("Unable to obtain SoccerGameSubstitutions");
                }

                try {
                    soccerGameEvents = new ArrayList<SoccerGameEvent>();
                    if (in.has("GameEvents")) {
                        // Same two-level shape as substitutions: the first object of "GameEvents"
                        // holds the "SoccerGameEvent" array.
                        final JSONArray gameEventsJSON = in.getJSONArray("GameEvents").getJSONObject(0).getJSONArray("SoccerGameEvent");
                        for (int iEvent = 0; iEvent < gameEventsJSON.length(); iEvent++) {
                            final SoccerGameEvent gameEvent = new SoccerGameEvent();
                            if (gameEvent.fromJSON(gameEventsJSON.getJSONObject(iEvent))) {
                                soccerGameEvents.add(gameEvent);
                            }
                        }
                    }
                } catch (Exception e) {
                    log().warn("Unable to obtain SoccerGameEvents");
                }

                try {
                    gamePeriods = new ArrayList<GamePeriod>();
                    if (in.has("PeriodScores")) {
                        // The first object of "PeriodScores" holds the "PeriodScore" array. toJSON
                        // rebuilds exactly this wrapping so its output can be parsed back here.
                        final JSONArray gamePeriodsJSON = in.getJSONArray("PeriodScores").getJSONObject(0).getJSONArray("PeriodScore");

                        for (int iPeriod = 0; iPeriod < gamePeriodsJSON.length(); iPeriod++) {
                            final GamePeriod gamePeriod = new GamePeriod();
                            if (gamePeriod.fromJSON(gamePeriodsJSON.getJSONObject(iPeriod))) {
                                gamePeriods.add(gamePeriod);
                            }
                        }
                    }
                } catch (Exception e) {
                    log().warn("Unable to obtain GamePeriods");
                }

                try {
                    gamePlays = new ArrayList<GamePlayDetail>();
                    if (in.has("LatestPlays")) {
                        // The plays come from the "PlayDetail" array inside the first object of
                        // "LatestPlays". The loop variable is named iPeriod, but it indexes plays.
                        final JSONArray gamePlaysJSON = in.getJSONArray("LatestPlays").getJSONObject(0).getJSONArray("PlayDetail");

                        for (int iPeriod = 0; iPeriod < gamePlaysJSON.length(); iPeriod++) {
                            final GamePlayDetail gamePlay = new GamePlayDetail();
                            if (gamePlay.fromJSON(gamePlaysJSON.getJSONObject(iPeriod))) {
                                gamePlays.add(gamePlay);
                            }
                        }
                        // Sorting runs once, after every play is added, using a comparator built
                        // from this game's sport id, so the ordering rule can differ by sport. It
                        // is skipped if the key is absent or if an exception occurs earlier in
                        // this block.
                        Collections.sort(gamePlays, new GamePlayDetail.PlayTimeComparator(getSportId()));
                    }
                } catch (Exception e) {
                    log().warn("Unable to obtain LatestPlays");
                }

                try {
                    gameStars = new GameStars();
                    if (in.has("GameStars")) {
                        // Only the first element of the "GameStars" array is parsed into the fresh
                        // GameStars instance.
                        final JSONObject gameStarsJSON = in.getJSONArray("GameStars").getJSONObject(0);

                        gameStars.fromJSON(gameStarsJSON);
                    }
                } catch (Exception e) {
                    log().warn("Unable to obtain GameStars");
                }

                // Reached even if any nested block failed, because those failures were only logged
                // inside their own try blocks.
                return true;
            }
        } catch (Exception e) {
            // An exception here means fields set before the failure keep their new values, while
            // later fields keep their old ones, and the caller gets false.
            log().error(e);
        }
        return false;
    }

    /**
     * Starts from the base class output and adds this class's fields under the same keys fromJSON
     * reads. Nested blocks are wrapped in the same one-element arrays, so the result can be fed
     * back into fromJSON.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject out;
        try {
            // If the base serialisation or any flat put throws, the outer catch replaces the whole
            // result with an empty object.
            out = super.toJSON();

            JSUtl.putString(out, "CSNID", csnID);

            JSUtl.putString(out, "AwayTeamID", awayTeamID);
            JSUtl.putString(out, "AwayTeamShort", awayTeamShort);
            JSUtl.putString(out, "HomeTeamID", homeTeamID);
            JSUtl.putString(out, "HomeTeamShort", homeTeamShort);

            JSUtl.putString(out, "Location", location);

            JSUtl.putString(out, "AwayTies", awayTies);
            JSUtl.putString(out, "AwayPlace", awayPlace);
            JSUtl.putString(out, "AwayDivision", awayDivision);
            JSUtl.putString(out, "HomeTies", homeTies);
            JSUtl.putString(out, "HomePlace", homePlace);
            JSUtl.putString(out, "HomeDivision", homeDivision);
            JSUtl.putString(out, "AwayHits", awayHits);
            JSUtl.putString(out, "AwayErrors", awayErrors);
            JSUtl.putString(out, "HomeHits", homeHits);
            JSUtl.putString(out, "HomeErrors", homeErrors);

            JSUtl.putString(out, "AwayPitcher", awayPitcher);
            JSUtl.putString(out, "AwayPitcherWins", awayPitcherWins);
            JSUtl.putString(out, "AwayPitcherLosses", awayPitcherLosses);
            JSUtl.putString(out, "AwayPitcherERA", awayPitcherERA);
            JSUtl.putString(out, "HomePitcher", homePitcher);
            JSUtl.putString(out, "HomePitcherWins", homePitcherWins);
            JSUtl.putString(out, "HomePitcherLosses", homePitcherLosses);
            JSUtl.putString(out, "HomePitcherERA", homePitcherERA);

            JSUtl.putString(out, "StoppageTime", stoppageTime);

            JSUtl.putString(out, "CurrentBatter", currentBatter);
            JSUtl.putString(out, "CurrentBatterID", currentBatterID);
            JSUtl.putString(out, "CurrentBatterCSNID", currentBatterCSNID);
            JSUtl.putString(out, "CurrentBatterHits", currentBatterHits);
            JSUtl.putString(out, "CurrentBatterAtBats", currentBatterAtBats);
            JSUtl.putString(out, "CurrentBatterHomeruns", currentBatterHomeruns);
            JSUtl.putString(out, "CurrentPitcher", currentPitcher);
            JSUtl.putString(out, "CurrentPitcherID", currentPitcherID);
            JSUtl.putString(out, "CurrentPitcherCSNID", currentPitcherCSNID);
            JSUtl.putString(out, "CurrentPitcherInningsPitched", currentPitcherInningsPitched);
            JSUtl.putString(out, "CurrentPitcherPitchCount", currentPitcherPitchCount);

            JSUtl.putString(out, "WinningPitcher", winningPitcher);
            JSUtl.putString(out, "WinningPitcherRecord", winningPitcherRecord);
            JSUtl.putString(out, "LosingPitcher", losingPitcher);
            JSUtl.putString(out, "LosingPitcherRecord", losingPitcherRecord);

            JSUtl.putString(out, "SavePitcher", savePitcher);
            JSUtl.putString(out, "SavePitcherSaves", savePitcherSaves);

            JSUtl.putString(out, "Down", down);
            JSUtl.putString(out, "YardsToGo", yardsToGo);
            JSUtl.putString(out, "BallSpotField", ballSpotField);
            JSUtl.putString(out, "BallSpotYard", ballSpotYard);

            JSUtl.putString(out, "LastPlay", lastPlay);
            JSUtl.putString(out, "LastPlayDetail", lastPlayDetail);

            JSUtl.putString(out, "Favorite", favorite);
            JSUtl.putString(out, "Line", line);
            JSUtl.putString(out, "OverUnder", overUnder);

            // Leader IDs, names and counts are written under the same keys fromJSON reads.
            JSUtl.putLong(out, "ScoringLeaderID", scoringLeaderID);
            JSUtl.putString(out, "ScoringLeaderName", scoringLeaderName);
            JSUtl.putInt(out, "ScoringLeaderPoints", scoringLeaderPoints);

            JSUtl.putLong(out, "ReboundLeaderID", reboundLeaderID);
            JSUtl.putString(out, "ReboundLeaderName", reboundLeaderName);
            JSUtl.putInt(out, "ReboundLeaderRebounds", reboundLeaderRebounds);

            JSUtl.putLong(out, "AssistLeaderID", assistLeaderID);
            JSUtl.putString(out, "AssistLeaderName", assistLeaderName);
            JSUtl.putInt(out, "AssistLeaderAssists", assistLeaderAssists);

            JSUtl.putString(out, "HasTip", hasTip);
            JSUtl.putString(out, "HasStats", hasStats);
            JSUtl.putString(out, "HasPlays", hasPlays);

            JSUtl.putString(out, "Venue", venue);

            JSUtl.putString(out, "TVStations", tv);

            // gameStars goes through JSUtl.putJSONArray directly, unlike the leaders block, which
            // is wrapped into an array by hand below.
            JSUtl.putJSONArray(out, "GameStars", gameStars);

            try {
                // footballLeaders is null only if fromJSON never ran. The one-element array
                // matches fromJSON, which reads element 0 of "Leaders".
                if (footballLeaders != null) {
                    final JSONArray dummyArray = new JSONArray();
                    JSUtl.putJSONSerializable(dummyArray, footballLeaders);
                    JSUtl.putJSONArray(out, "Leaders", dummyArray);
                }
            } catch (Exception e) {
                log().warn(e, "Unable to save FootballLeaders");
            }

            try {
                // The inner array is fully built before anything goes into out. If gamePeriods is
                // null (fromJSON never ran), the loop throws first and "PeriodScores" is left out
                // instead of being half written.
                final JSONArray gamePeriodsJSON = new JSONArray();
                for (final GamePeriod gamePeriod : gamePeriods) {
                    gamePeriodsJSON.put(gamePeriod.toJSON());
                }
                final JSONArray dummyArray = new JSONArray();
                // The wrapper array is attached before its object is filled. This works because
                // org.json stores references, so the later puts still appear in out.
                out.put("PeriodScores", dummyArray);
                final JSONObject dummyObject = new JSONObject();
                dummyArray.put(dummyObject);
                dummyObject.put("PeriodScore", gamePeriodsJSON);
            } catch (final Exception e) {
                log().warn("Unable to save GamePeriods");
            }

            try {
                // Same build-then-wrap order as the period scores. The plays are written in their
                // current list order, which is the sorted order from fromJSON.
                final JSONArray gamePlaysJSON = new JSONArray();
                for (final GamePlayDetail gamePlay : gamePlays) {
                    gamePlaysJSON.put(gamePlay.toJSON());
                }
                final JSONArray dummyArray = new JSONArray();
                out.put("LatestPlays", dummyArray);
                final JSONObject dummyObject = new JSONObject();
                dummyArray.put(dummyObject);
                dummyObject.put("PlayDetail", gamePlaysJSON);
            } catch (final Exception e) {
                log().warn("Unable to save LatestPlays");
            }
        } catch (final Exception e) {
            log().error(e);
            // On failure an empty object is returned, not null, so callers always get a
            // JSONObject.
            out = new JSONObject();
        }
        return out;
    }

    /**
     * Builds a display record from the base class wins and losses. For example, wins 10, losses 5,
     * ties "2" give "10 - 5 - 2" when the sport uses three-part records, and "10 - 5" otherwise.
     */
    public String getAwayTeamRecord() {
        try {
            // Whether ties are shown depends only on the sport id, through CoreSportUtl, not on
            // whether awayTies holds a value.
            if (has3FieldRecord(this)) {
                return getAwayWins() + " - " + getAwayLosses() + " - " + getAwayTies();
            } else {
                return getAwayWins() + " - " + getAwayLosses();
            }
        } catch (Exception e) {
            log().error(e);
            return "";
        }
    }

    /**
     * Mirror of getAwayTeamRecord, using the home wins, losses and ties.
     */
    public String getHomeTeamRecord() {
        try {
            if (has3FieldRecord(this)) {
                return getHomeWins() + " - " + getHomeLosses() + " - " + getHomeTies();
            } else {
                return getHomeWins() + " - " + getHomeLosses();
            }
        } catch (Exception e) {
            log().error(e);
            return "";
        }
    }

    /**
     * A rank of "0" means unranked and gives "". Any other value is put in parentheses, so "12"
     * becomes "(12)".
     */
    public String getAwayTeamRankFormatted() {
        try {
            // If the base class rank is null, equals throws, the catch logs it and the method
            // returns "".
            if (getAwayRank().equals("0")) {
                return "";
            } else {
                return String.format("(%s)", getAwayRank());
            }
        } catch (Exception e) {
            log().error(e);
            return "";
        }
    }

    /**
     * Mirror of getAwayTeamRankFormatted, using the home rank.
     */
    public String getHomeTeamRankFormatted() {
        try {
            if (getHomeRank().equals("0")) {
                return "";
            } else {
                return String.format("(%s)", getHomeRank());
            }
        } catch (Exception e) {
            log().error(e);
            return "";
        }
    }

    /**
     * Passes the stored place through Functions.buildNumericSuffixString, then adds a space and
     * the division name. With the "" defaults the result is whatever that helper returns for "",
     * followed by a single space.
     */
    public String getAwayTeamPlaceWithDivision() {
        try {
            return Functions.buildNumericSuffixString(getAwayPlace()) + " " + getAwayDivision();
        } catch (Exception e) {
            log().error(e);
            return "";
        }
    }

    /**
     * Mirror of the away version, using homePlace and homeDivision.
     */
    public String getHomeTeamPlaceWithDivision() {
        try {
            return Functions.buildNumericSuffixString(getHomePlace()) + " " + getHomeDivision();
        } catch (Exception e) {
            log().error(e);
            return "";
        }
    }

    /**
     * Takes a Game argument but is only called with this. The answer depends solely on the sport
     * id.
     */
    private boolean has3FieldRecord(final Game game) {
        return CoreSportUtl.has3FieldRecord(game.getSportId());
    }

    /**
     * Index 0 gives the scoring leader, 1 the rebound leader and 2 the assist leader. Each
     * GameStar gets the ID, CSNID, name and a label made from the count, for example 31 points
     * becomes "31 Points".
     */
    public GameStar getGameLeader(final int whichLeader) {
        switch (whichLeader) {
            case 0:
                return new GameStar(scoringLeaderID, scoringLeaderCSNID, scoringLeaderName, scoringLeaderPoints + " Points", null);
            case 1:
                return new GameStar(reboundLeaderID, reboundLeaderCSNID, reboundLeaderName, reboundLeaderRebounds + " Rebounds", null);
            case 2:
                return new GameStar(assistLeaderID, assistLeaderCSNID, assistLeaderName, assistLeaderAssists + " Assists", null);
            default:
                // Any other index gives a placeholder with both IDs set to -1 and empty strings,
                // so callers get an object and never null.
                return new GameStar(-1L, -1L, "", "", null);
        }
    }

    public String getCsnID() {
        return csnID;
    }

    /**
     * This and most other setters are private, so these fields only change through fromJSON.
     */
    private void setCsnID(final String csnID) {
        this.csnID = csnID;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    private void setAwayTeamID(String awayTeamID) {
        this.awayTeamID = awayTeamID;
    }

    public String getAwayTeamShort() {
        return awayTeamShort;
    }

    private void setAwayTeamShort(String awayTeamShort) {
        this.awayTeamShort = awayTeamShort;
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    private void setHomeTeamID(String homeTeamID) {
        this.homeTeamID = homeTeamID;
    }

    public String getHomeTeamShort() {
        return homeTeamShort;
    }

    private void setHomeTeamShort(String homeTeamShort) {
        this.homeTeamShort = homeTeamShort;
    }

    /**
     * Still returned for older callers. getVenueOrLocation reads the same field as its fallback.
     */
    @Deprecated
    public String getLocation() {
        return location;
    }

    private void setLocation(String location) {
        this.location = location;
    }

    public String getAwayTies() {
        return awayTies;
    }

    /**
     * Parses the stored string on every call with Functions.parseShort. What a non-numeric or
     * empty value gives depends on that helper.
     */
    public short getAwayTiesAsNumber() {
        return Functions.parseShort(awayTies);
    }

    private void setAwayTies(String awayTies) {
        this.awayTies = awayTies;
    }

    public String getAwayPlace() {
        return awayPlace;
    }

    private void setAwayPlace(String awayPlace) {
        this.awayPlace = awayPlace;
    }

    public String getAwayDivision() {
        return awayDivision;
    }

    private void setAwayDivision(String awayDivision) {
        this.awayDivision = awayDivision;
    }

    public String getHomeTies() {
        return homeTies;
    }

    public short getHomeTiesAsNumber() {
        return Functions.parseShort(homeTies);
    }

    private void setHomeTies(String homeTies) {
        this.homeTies = homeTies;
    }

    public String getHomePlace() {
        return homePlace;
    }

    private void setHomePlace(String homePlace) {
        this.homePlace = homePlace;
    }

    public String getHomeDivision() {
        return homeDivision;
    }

    private void setHomeDivision(String homeDivision) {
        this.homeDivision = homeDivision;
    }

    public String getAwayHits() {
        return awayHits;
    }

    private void setAwayHits(String awayHits) {
        this.awayHits = awayHits;
    }

    public String getAwayErrors() {
        return awayErrors;
    }

    private void setAwayErrors(String awayErrors) {
        this.awayErrors = awayErrors;
    }

    public String getHomeHits() {
        return homeHits;
    }

    private void setHomeHits(String homeHits) {
        this.homeHits = homeHits;
    }

    public String getHomeErrors() {
        return homeErrors;
    }

    private void setHomeErrors(String homeErrors) {
        this.homeErrors = homeErrors;
    }

    public String getAwayPitcher() {
        return awayPitcher;
    }

    private void setAwayPitcher(String awayPitcher) {
        this.awayPitcher = awayPitcher;
    }

    public String getAwayPitcherWins() {
        return awayPitcherWins;
    }

    private void setAwayPitcherWins(String awayPitcherWins) {
        this.awayPitcherWins = awayPitcherWins;
    }

    public String getAwayPitcherLosses() {
        return awayPitcherLosses;
    }

    private void setAwayPitcherLosses(String awayPitcherLosses) {
        this.awayPitcherLosses = awayPitcherLosses;
    }

    public String getAwayPitcherERA() {
        return awayPitcherERA;
    }

    private void setAwayPitcherERA(String awayPitcherERA) {
        this.awayPitcherERA = awayPitcherERA;
    }

    public String getHomePitcher() {
        return homePitcher;
    }

    private void setHomePitcher(String homePitcher) {
        this.homePitcher = homePitcher;
    }

    public String getHomePitcherWins() {
        return homePitcherWins;
    }

    private void setHomePitcherWins(String homePitcherWins) {
        this.homePitcherWins = homePitcherWins;
    }

    public String getHomePitcherLosses() {
        return homePitcherLosses;
    }

    private void setHomePitcherLosses(String homePitcherLosses) {
        this.homePitcherLosses = homePitcherLosses;
    }

    public String getHomePitcherERA() {
        return homePitcherERA;
    }

    private void setHomePitcherERA(String homePitcherERA) {
        this.homePitcherERA = homePitcherERA;
    }

    public String getStoppageTime() {
        return stoppageTime;
    }

    private void setStoppageTime(String stoppageTime) {
        this.stoppageTime = stoppageTime;
    }

    public String getCurrentBatter() {
        return currentBatter;
    }

    private void setCurrentBatter(String currentBatter) {
        this.currentBatter = currentBatter;
    }

    public String getCurrentBatterID() {
        return currentBatterID;
    }

    private void setCurrentBatterID(String currentBatterID) {
        this.currentBatterID = currentBatterID;
    }

    public String getCurrentBatterHits() {
        return currentBatterHits;
    }

    private void setCurrentBatterHits(String currentBatterHits) {
        this.currentBatterHits = currentBatterHits;
    }

    public String getCurrentBatterAtBats() {
        return currentBatterAtBats;
    }

    private void setCurrentBatterAtBats(String currentBatterAtBats) {
        this.currentBatterAtBats = currentBatterAtBats;
    }

    public String getCurrentBatterHomeruns() {
        return currentBatterHomeruns;
    }

    private void setCurrentBatterHomeruns(String currentBatterHomeruns) {
        this.currentBatterHomeruns = currentBatterHomeruns;
    }

    public String getCurrentPitcher() {
        return currentPitcher;
    }

    private void setCurrentPitcher(String currentPitcher) {
        this.currentPitcher = currentPitcher;
    }

    public String getCurrentPitcherID() {
        return currentPitcherID;
    }

    private void setCurrentPitcherID(String currentPitcherID) {
        this.currentPitcherID = currentPitcherID;
    }

    public String getCurrentPitcherInningsPitched() {
        return currentPitcherInningsPitched;
    }

    private void setCurrentPitcherInningsPitched(String currentPitcherInningsPitched) {
        this.currentPitcherInningsPitched = currentPitcherInningsPitched;
    }

    public String getCurrentPitcherPitchCount() {
        return currentPitcherPitchCount;
    }

    private void setCurrentPitcherPitchCount(String currentPitcherPitchCount) {
        this.currentPitcherPitchCount = currentPitcherPitchCount;
    }

    public String getWinningPitcher() {
        return winningPitcher;
    }

    private void setWinningPitcher(String winningPitcher) {
        this.winningPitcher = winningPitcher;
    }

    public String getWinningPitcherRecord() {
        return winningPitcherRecord;
    }

    private void setWinningPitcherRecord(String winningPitcherRecord) {
        this.winningPitcherRecord = winningPitcherRecord;
    }

    public String getLosingPitcher() {
        return losingPitcher;
    }

    private void setLosingPitcher(String losingPitcher) {
        this.losingPitcher = losingPitcher;
    }

    public String getLosingPitcherRecord() {
        return losingPitcherRecord;
    }

    private void setLosingPitcherRecord(String losingPitcherRecord) {
        this.losingPitcherRecord = losingPitcherRecord;
    }

    public String getSavePitcher() {
        return savePitcher;
    }

    private void setSavePitcher(String savePitcher) {
        this.savePitcher = savePitcher;
    }

    public String getSavePitcherSaves() {
        return savePitcherSaves;
    }

    private void setSavePitcherSaves(String savePitcherSaves) {
        this.savePitcherSaves = savePitcherSaves;
    }

    public String getDown() {
        return down;
    }

    /**
     * Numeric view of the stored down string, parsed again on each call.
     */
    public short getDownAsNumber() {
        return Functions.parseShort(down);
    }

    private void setDown(String down) {
        this.down = down;
    }

    public String getYardsToGo() {
        return yardsToGo;
    }

    private void setYardsToGo(String yardsToGo) {
        this.yardsToGo = yardsToGo;
    }

    public String getBallSpotField() {
        return ballSpotField;
    }

    private void setBallSpotField(String ballSpotField) {
        this.ballSpotField = ballSpotField;
    }

    public String getBallSpotYard() {
        return ballSpotYard;
    }

    /**
     * Numeric view of ballSpotYard. ballSpotField has no numeric counterpart.
     */
    public short getBallSpotYardAsNumber() {
        return Functions.parseShort(ballSpotYard);
    }

    private void setBallSpotYard(String ballSpotYard) {
        this.ballSpotYard = ballSpotYard;
    }

    public String getLastPlay() {
        return lastPlay;
    }

    private void setLastPlay(String lastPlay) {
        this.lastPlay = lastPlay;
    }

    public String getLastPlayDetail() {
        return lastPlayDetail;
    }

    private void setLastPlayDetail(String lastPlayDetail) {
        this.lastPlayDetail = lastPlayDetail;
    }

    public String getFavorite() {
        return favorite;
    }

    private void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getLine() {
        return line;
    }

    private void setLine(String line) {
        this.line = line;
    }

    public String getOverUnder() {
        return overUnder;
    }

    private void setOverUnder(String overUnder) {
        this.overUnder = overUnder;
    }

    public long getScoringLeaderID() {
        return scoringLeaderID;
    }

    private void setScoringLeaderID(long scoringLeaderID) {
        this.scoringLeaderID = scoringLeaderID;
    }

    public String getScoringLeaderName() {
        return scoringLeaderName;
    }

    private void setScoringLeaderName(String scoringLeaderName) {
        this.scoringLeaderName = scoringLeaderName;
    }

    public int getScoringLeaderPoints() {
        return scoringLeaderPoints;
    }

    private void setScoringLeaderPoints(int scoringLeaderPoints) {
        this.scoringLeaderPoints = scoringLeaderPoints;
    }

    public long getReboundLeaderID() {
        return reboundLeaderID;
    }

    private void setReboundLeaderID(long reboundLeaderID) {
        this.reboundLeaderID = reboundLeaderID;
    }

    public String getReboundLeaderName() {
        return reboundLeaderName;
    }

    private void setReboundLeaderName(String reboundLeaderName) {
        this.reboundLeaderName = reboundLeaderName;
    }

    public int getReboundLeaderRebounds() {
        return reboundLeaderRebounds;
    }

    private void setReboundLeaderRebounds(int reboundLeaderRebounds) {
        this.reboundLeaderRebounds = reboundLeaderRebounds;
    }

    public long getAssistLeaderID() {
        return assistLeaderID;
    }

    private void setAssistLeaderID(long assistLeaderID) {
        this.assistLeaderID = assistLeaderID;
    }

    public String getAssistLeaderName() {
        return assistLeaderName;
    }

    private void setAssistLeaderName(String assistLeaderName) {
        this.assistLeaderName = assistLeaderName;
    }

    public int getAssistLeaderAssists() {
        return assistLeaderAssists;
    }

    private void setAssistLeaderAssists(int assistLeaderAssists) {
        this.assistLeaderAssists = assistLeaderAssists;
    }

    public long getScoringLeaderCSNID() {
        return scoringLeaderCSNID;
    }

    /**
     * Public, unlike the other leader setters, so code outside this class can change the CSNID
     * that getGameLeader puts into its GameStar.
     */
    public void setScoringLeaderCSNID(final long scoringLeaderCSNID) {
        this.scoringLeaderCSNID = scoringLeaderCSNID;
    }

    public long getReboundLeaderCSNID() {
        return reboundLeaderCSNID;
    }

    public void setReboundLeaderCSNID(final long reboundLeaderCSNID) {
        this.reboundLeaderCSNID = reboundLeaderCSNID;
    }

    public long getAssistLeaderCSNID() {
        return assistLeaderCSNID;
    }

    public void setAssistLeaderCSNID(final long assistLeaderCSNID) {
        this.assistLeaderCSNID = assistLeaderCSNID;
    }

    public String getHasTip() {
        return hasTip;
    }

    private void setHasTip(String hasTip) {
        this.hasTip = hasTip;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes appear in later toJSON
     * output.
     */
    public ArrayList<GamePeriod> getGamePeriods() {
        return gamePeriods;
    }

    public String getHasStats() {
        return hasStats;
    }

    private void setHasStats(String hasStats) {
        this.hasStats = hasStats;
    }

    public String getHasPlays() {
        return hasPlays;
    }

    private void setHasPlays(String hasPlays) {
        this.hasPlays = hasPlays;
    }

    public String getCurrentBatterCSNID() {
        return currentBatterCSNID;
    }

    private void setCurrentBatterCSNID(String currentBatterCSNID) {
        this.currentBatterCSNID = currentBatterCSNID;
    }

    public String getCurrentPitcherCSNID() {
        return currentPitcherCSNID;
    }

    private void setCurrentPitcherCSNID(String currentPitcherCSNID) {
        this.currentPitcherCSNID = currentPitcherCSNID;
    }

    @Deprecated
    public String getVenue() {
        return venue;
    }

    /**
     * Public, so venue can be set outside fromJSON. This changes what getVenueOrLocation returns.
     */
    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getTv() {
        return tv;
    }

    /**
     * Public. The value is written under "TVStations" by toJSON.
     */
    public void setTv(final String tv) {
        this.tv = tv;
    }

    /**
     * Not null after fromJSON, even when the JSON had no "Leaders" key.
     */
    public FootballLeaders getFootballLeaders() {
        return footballLeaders;
    }

    public GameStars getGameStars() {
        return gameStars;
    }

    /**
     * Returns the live list in the order set by PlayTimeComparator during fromJSON. Items a caller
     * adds later are not re-sorted.
     */
    public ArrayList<GamePlayDetail> getGamePlays() {
        return gamePlays;
    }

    public ArrayList<SoccerGameEvent> getSoccerGameEvents() {
        return soccerGameEvents;
    }

    public ArrayList<SoccerGameSubstitution> getSoccerGameSubstitutions() {
        return soccerGameSubstitutions;
    }

    /**
     * Builds a new list each call: game events first, then substitutions, then sorts by
     * SoccerEvent.TimeComparator. Collections.sort is stable, so an event and a substitution with
     * equal times keep events-first order. Both lists must have been created by fromJSON, because
     * addAll with a null list throws.
     */
    public ArrayList<SoccerEvent> getAllSoccerEvents() {
        final ArrayList<SoccerEvent> events = new ArrayList<SoccerEvent>();
        events.addAll(soccerGameEvents);
        events.addAll(soccerGameSubstitutions);
        Collections.sort(events, new SoccerEvent.TimeComparator());
        return events;
    }

    /**
     * Returns venue unless StrUtl.isEmpty says it is empty, then falls back to location. For
     * example, venue "" and location "Main Field" give "Main Field".
     */
    public String getVenueOrLocation() {
        return StrUtl.isEmpty(venue) ? location : venue;
    }

}
