/*
 * Shows the details screen for a football game in progress, as a refreshing linear layout built
 * from one inflated layout. setDataContext turns the string key into a DataKey for the game
 * details service. onGetData then loads the details and swaps them in for the game passed to the
 * constructor, and onRender gives each child view its own context (the game, its id or its sport)
 * and starts that child's fetch. setDataContext has to run before onGetData or onRefresh, because
 * both read the key it stores. onRefresh forces the service to reload, refreshes the ad and logs
 * the refresh.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsFootballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameStatus;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.util.FantasyLoggedInHelper;
import com.yahoo.mobile.ysports.vapor.nfllivevideo.NFLLiveBannerView;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.BaseBoxScoreMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayers320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayersLoginPrompt320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballFieldGameState320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballGameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballScoringPlays320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballStatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderScoringPlays320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

public class GameDetailsFootballInGame320w extends BaseScreenLinearLayout {

    /**
     * Services are reached through the Lazy wrapper, so each use goes through get() rather than a
     * stored reference.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    private final AdView320w ad;
    private final FootballGameHeader320w header;
    private final BaseBoxScoreMoreInfo320w boxScore;
    private final NFLLiveBannerView nflLiveBanner;
    private final FootballFieldGameState320w fieldGameState;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final FootballTeamStats320w teamStats;
    private final SectionHeaderScoringPlays320w sectionHeaderScoringPlays;
    private final FootballScoringPlays320w scoringPlays;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final FootballStatLeaders320w statLeaders;
    private final SectionHeaderOneField320w sectionHeaderFantasy;
    private final FantasyPlayersLoginPrompt320w loginPrompt;
    private final FantasyPlayers320w fantasy;
    /**
     * Takes the fantasy header, login prompt and fantasy list together; onRender later hands it
     * the game id and sport through onVisible.
     */
    private final FantasyLoggedInHelper loggedInHelper;

    /**
     * Holds the last result of onGetData and stays null until the service returns data.
     */
    private GameDetailsFootballYVO gameDetails;
    private DataKey gameDetailsDataKey;
    /**
     * Starts as the constructor's game and is replaced by gameDetails once that loads, so later
     * renders and the refresh log use the newest object available.
     */
    private GameYVO game;


    /**
     * The layout is inflated with attach set to true, so the children live inside this view; that
     * is why every findViewById call comes after the inflate call.
     */
    public GameDetailsFootballInGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_ingame_football, this, true);
        this.game = game;

        initRefreshingLayout(R.id.gamedetails_ingame_football_layout);
        ad = (AdView320w) findViewById(R.id.gamedetails_ingame_football_ad);
        header = (FootballGameHeader320w) findViewById(R.id.gamedetails_ingame_football_header);
        boxScore = (BaseBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_ingame_boxscore);
        nflLiveBanner = (NFLLiveBannerView) findViewById(R.id.gamedetails_ingame_nflstream_promo);
        fieldGameState = (FootballFieldGameState320w) findViewById(R.id.gamedetails_ingame_field_gamestate);
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_ingame_sectionheader_teamstats);
        teamStats = (FootballTeamStats320w) findViewById(R.id.gamedetails_ingame_teamstats);
        sectionHeaderScoringPlays = (SectionHeaderScoringPlays320w) findViewById(R.id.gamedetails_ingame_sectionheader_scoringplays);
        sectionHeaderScoringPlays.hideSectionDivider();
        scoringPlays = (FootballScoringPlays320w) findViewById(R.id.gamedetails_ingame_scoringplays);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_ingame_picks);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_ingame_sectionheader_leader);
        statLeaders = (FootballStatLeaders320w) findViewById(R.id.gamedetails_postgame_statLeaders);
        sectionHeaderFantasy = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_fantasy);
        loginPrompt = (FantasyPlayersLoginPrompt320w) findViewById(R.id.gamedetails_ingame_loginprompt);
        fantasy = (FantasyPlayers320w) findViewById(R.id.gamedetails_ingame_fantasy);
        // Built last because it needs the three fantasy views found just above.
        loggedInHelper = new FantasyLoggedInHelper(sectionHeaderFantasy, loginPrompt, fantasy);
    }

    @Override
    public boolean onGetData(boolean isRefresh) {
        // Reads through the key stored by setDataContext, so that call must come first; isRefresh
        // is passed straight to the service.
        gameDetails = (GameDetailsFootballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, isRefresh);
        // On a miss the old game is kept. Example: the service has nothing yet, so gameDetails is
        // null, game stays the constructor's object, this method returns false, and onRender can
        // still draw from that game.
        game = (gameDetails == null ? game : gameDetails);
        return (gameDetails != null);
    }

    @Override
    public void setDataContext(String key) {
        // The key is obtained before the base call so the base layout receives the service
        // DataKey, while the banner below gets the raw string with the STARTED status.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(key);
        super.setDataContext(gameDetailsDataKey);
        nflLiveBanner.setDataContext(key, GameStatus.STARTED);
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus result;
        // Game is null only when none came through the constructor and no details have loaded; the
        // screen then reports FAIL_GONE_RETRY instead of drawing.
        if(game != null) {
            header.setDataContext(game);
            header.doGetDataThenShow();
            boxScore.setDataContext(game);
            boxScore.doGetDataThenShow();

            //GameState in Field
            fieldGameState.setDataContext(game.getGameId());
            // The field view and each section below are hidden with setGone and given their
            // context before doGetDataThenShow starts their fetch, and this runs again on every
            // render.
            fieldGameState.setGone();
            fieldGameState.doGetDataThenShow();

            //Scoring Plays
            scoringPlays.associateView(sectionHeaderScoringPlays);
            // The divider is hidden again on each render, in addition to the call made in the
            // constructor.
            sectionHeaderScoringPlays.hideSectionDivider();
            scoringPlays.setGone();
            scoringPlays.setDataContext(game.getSport(), game.getGameId());
            // The label is the scoring plays string followed by the away and then the home
            // abbreviation; the stat leaders header below puts its label between the two instead.
            sectionHeaderScoringPlays.setText(getResources().getString(R.string.scoring_plays), game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
            scoringPlays.doGetDataThenShow();

            //Fantasy players
            sectionHeaderFantasy.setText(getContext().getString(R.string.fantasy_players));
            // Gets the game id and sport; what the fantasy section shows is decided inside the
            // helper.
            loggedInHelper.onVisible(game.getGameId(), game.getSport());

            //Team Stats
            teamStats.associateView(sectionHeaderTeamStats);
            teamStats.setGone();
            teamStats.setDataContext(game.getGameId());
            sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats), game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
            teamStats.doGetDataThenShow();

            //StatLeaders
            sectionHeaderLeader.setText(game.getAwayTeamAbbrev(), getResources().getString(R.string.game_leaders), game.getHomeTeamAbbrev());
            statLeaders.associateView(sectionHeaderLeader);
            statLeaders.setGone();
            statLeaders.setDataContext(game.getGameId());
            statLeaders.doGetDataThenShow();

            //Picks
            picks.associateView(sectionHeaderPicks);
            picks.setGone();
            picks.setDataContext(game.getGameId());
            sectionHeaderPicks.setText(getResources().getString(R.string.picks_label));
            picks.doGetDataThenShow();

            result = RenderStatus.SUCCESS;
        } else {
            result = RenderStatus.FAIL_GONE_RETRY;
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // Forces the service to reload the key from setDataContext. The game logged here is the
        // details object if one has loaded, otherwise the constructor's game.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();
        tracker.get().logGameDetailsRefresh(game);
    }

    /**
     * Exposes the team stats child view found in the constructor to code outside this screen.
     */
    public FootballTeamStats320w getTeamStats() {
        return teamStats;
    }

    public BaseBoxScoreMoreInfo320w getBoxScore() {
        return boxScore;
    }

    public Picks320w getPicks() {
        return picks;
    }
}
