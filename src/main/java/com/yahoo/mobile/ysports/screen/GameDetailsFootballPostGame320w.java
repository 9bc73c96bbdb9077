/*
 * Shows the details screen for a finished football game, as a refreshing linear layout built from
 * one inflated layout. setDataContext turns the string key into a DataKey for the game details
 * service and gives the banner the FINAL status. onGetData loads the details and swaps them in for
 * the game passed to the constructor, and onRender gives each child view its context and starts
 * that child's fetch. Besides the sections shared with the in-game screen, it adds recap news and
 * video highlights, and hasVideo decides from the sport's config whether highlights are fetched at
 * all. setDataContext must run before onGetData or onRefresh, since both read the key it stores.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.config.SportFactory;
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
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballGameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballScoringPlays320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballStatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderScoringPlays320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

public class GameDetailsFootballPostGame320w extends BaseScreenLinearLayout {

    /**
     * Services are reached through the Lazy wrapper, so each use goes through get() rather than a
     * stored reference.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    /**
     * Used only by hasVideo, to read the sport's config.
     */
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    private final AdView320w ad;
    private final FootballGameHeader320w header;
    private final NFLLiveBannerView nflLiveStreamBanner;
    private final BaseBoxScoreMoreInfo320w boxScore;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    /**
     * A plain View that is passed to the video highlights through associateView, where the other
     * sections pass a section header.
     */
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderScoringPlays320w sectionHeaderScoringPlays;
    private final FootballScoringPlays320w scoringPlays;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final FootballTeamStats320w teamStats;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final FootballStatLeaders320w statLeaders;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
    private final SectionHeaderOneField320w sectionHeaderFantasy;
    private final FantasyPlayersLoginPrompt320w loginPrompt;
    private final FantasyPlayers320w fantasy;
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


    public GameDetailsFootballPostGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);
        // The layout is inflated with attach set to true, so the children live inside this view;
        // that is why every findViewById call comes after the inflate call.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_postgame_football, this, true);
        this.game = game;

        initRefreshingLayout(R.id.gamedetails_postgame_football_layout);
        ad = (AdView320w) findViewById(R.id.gamedetails_postgame_football_ad);
        header = (FootballGameHeader320w) findViewById(R.id.gamedetails_postgame_header);
        nflLiveStreamBanner = (NFLLiveBannerView) findViewById(R.id.gamedetails_postgame_nflstream_promo);
        boxScore = (BaseBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_postgame_boxscore);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_postgame_news);
        videoDivider = findViewById(R.id.gamedetails_postgame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_postgame_video);
        sectionHeaderScoringPlays = (SectionHeaderScoringPlays320w) findViewById(R.id.gamedetails_postgame_sectionheader_scoringplays);
        scoringPlays = (FootballScoringPlays320w) findViewById(R.id.gamedetails_postgame_scoringplays);
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_postgame_sectionheader_teamstats);
        teamStats = (FootballTeamStats320w) findViewById(R.id.gamedetails_postgame_teamstats);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_postgame_sectionheader_leader);
        statLeaders = (FootballStatLeaders320w) findViewById(R.id.gamedetails_postgame_statLeaders);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_postgame_picks);
        sectionHeaderFantasy = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_fantasy);
        loginPrompt = (FantasyPlayersLoginPrompt320w) findViewById(R.id.gamedetails_postgame_loginprompt);
        fantasy = (FantasyPlayers320w) findViewById(R.id.gamedetails_postgame_fantasy);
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
        // DataKey, while the banner below gets the raw string with the FINAL status.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(key);
        super.setDataContext(gameDetailsDataKey);
        nflLiveStreamBanner.setDataContext(key, GameStatus.FINAL);
    }

    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
        // Game is null only when none came through the constructor and no details have loaded; the
        // screen then reports FAIL_GONE_RETRY instead of drawing.
        if(game != null) {
            header.setDataContext(game);
            header.doGetDataThenShow();
            boxScore.setDataContext(game);
            boxScore.doGetDataThenShow();

            //Videos
            video.associateView(videoDivider);
            // The video is hidden before the hasVideo check. When video is off for the sport it
            // stays gone and no fetch starts; when it is on, it fetches by game id like the other
            // sections.
            video.setGone();
            if (hasVideo()) {
                video.setDataContext(game.getGameId());
                video.doGetDataThenShow();
            }

            //News
            news.associateView(sectionHeaderNews);
            // The news section is labelled with the recap string, not a news string.
            sectionHeaderNews.setText(getContext().getString(R.string.recap_label));
            news.setGone();
            news.setDataContext(game.getGameId());
            news.doGetDataThenShow();

            //Fantasy players
            sectionHeaderFantasy.setText(getContext().getString(R.string.fantasy_players));
            // Gets the game id and sport; what the fantasy section shows is decided inside the
            // helper.
            loggedInHelper.onVisible(game.getGameId(), game.getSport());

            //Scoring Plays
            scoringPlays.associateView(sectionHeaderScoringPlays);
            scoringPlays.setGone();
            scoringPlays.setDataContext(game.getSport(), game.getGameId());
            // The label is the scoring plays string followed by the away and then the home
            // abbreviation.
            sectionHeaderScoringPlays.setText(getResources().getString(R.string.scoring_plays), game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
            scoringPlays.doGetDataThenShow();

            //Team Stats
            teamStats.associateView(sectionHeaderTeamStats);
            teamStats.setGone();
            teamStats.setDataContext(game.getGameId());
            sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats), game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
            teamStats.doGetDataThenShow();

            //Game Stat Leaders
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

            status = RenderStatus.SUCCESS;
        } else {
            status = RenderStatus.FAIL_GONE_RETRY;
        }
        return status;
    }

    /**
     * Returns false when game is null or the sport has no config, and otherwise returns the
     * config's video flag. Example: if the config for the game's sport reports video disabled,
     * this returns false and onRender leaves the video view hidden.
     */
    private boolean hasVideo() {
        boolean hasConfig = false;
        if(game != null) {
            SportConfig sportConfig = sportFactory.get().getConfig(game.getSport());
            hasConfig = (sportConfig == null ? false : sportConfig.isVideoEnabled());
        }
        return hasConfig;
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
     * Exposes the news child view found in the constructor to code outside this screen.
     */
    public News320w getNews() {
        return news;
    }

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
