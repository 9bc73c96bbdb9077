/*
 * Builds the in-game hockey game-details screen. The constructor inflates the layout and looks up
 * each section, setDataContext(String) turns a game id into a data key, and onGetData loads hockey
 * details through the game-details service. onRender passes the current game or its id to the
 * header, box score, series score, stat leaders, team stats, latest plays and picks, asking each
 * to fetch and show itself. setDataContext must run first, since onGetData and onRefresh read the
 * key it stores. The game field begins as the constructor's game and is replaced once details
 * load, so sections can render before the details arrive.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsHockeyYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.BaseBoxScoreMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultGameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultLatestPlays320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.hockey.HockeyStatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.hockey.HockeyTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

/**
 * Screen for a GameDetailsHockey for in-game games.
 */
public class GameDetailsHockeyInGame320w extends BaseScreenLinearLayout {

    /**
     * Both services are resolved through Lazy and fetched with get() at the point of use.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    /**
     * Starts as the constructor's game and is replaced by loaded details, so rendering can go
     * ahead on the summary alone.
     */
    private GameYVO game;
    private DataKey gameDetailsDataKey;
    /**
     * Null until a load succeeds; getGame returns this field, not game.
     */
    private GameDetailsHockeyYVO gameDetails;

    // UI
    private final AdView320w ad;
    private final DefaultGameHeader320w header;
    private final BaseBoxScoreMoreInfo320w boxScore;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
    private final SeriesScore320w seriesScore;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final HockeyTeamStats320w teamStats;
    private final SectionHeaderOneField320w sectionHeaderLatestPlays;
    private final DefaultLatestPlays320w latestPlays;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final HockeyStatLeaders320w statLeaders;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;

    /**
     * The layout is inflated and attached to this view before the findViewById lookups, which find
     * nothing until then.
     */
    public GameDetailsHockeyInGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_ingame_hockey, this, true);
        this.game = game;
        this.initRefreshingLayout(R.id.gamedetails_ingame_hockey_layout);
        ad = (AdView320w) findViewById(R.id.gamedetails_ingame_hockey_ad);
        header = (DefaultGameHeader320w) findViewById(R.id.gamedetails_ingame_hockey_header);
        boxScore = (BaseBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_ingame_boxscore);
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_hockey_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_ingame_hockey_series);
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_ingame_sectionheader_teamstats);
        teamStats = (HockeyTeamStats320w) findViewById(R.id.gamedetails_ingame_teamstats);
        sectionHeaderLatestPlays = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_latestplays);
        latestPlays = (DefaultLatestPlays320w) findViewById(R.id.gamedetails_ingame_latestplays);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_ingame_sectionheader_leader);
        statLeaders = (HockeyStatLeaders320w) findViewById(R.id.gamedetails_ingame_statLeaders);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_ingame_picks);
    }

    /**
     * Fetches hockey details for the stored key, honoring force; a null result keeps the previous
     * game and returns false, a loaded one replaces game and returns true. The cast assumes the
     * service yields hockey details for this key.
     */
    @Override
    public boolean onGetData(boolean force) {
        this.gameDetails = (GameDetailsHockeyYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, force);
        this.game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
    }

    // This must be called before the screen can display or get data
    @Override
    public void setDataContext(String gameCsnId) {
        // Only the key is set here; it goes to the DataKey overload of setDataContext, and no view
        // is given a context until onRender.
        this.gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    /**
     * Renders only when the view is shown and a game is known; otherwise it returns
     * FAIL_GONE_RETRY without touching any section.
     */
    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
        if (isShown() && (game != null)) {
            header.setDataContext(game);
            header.doGetDataThenShow();

            // The header and box score take the whole game object, while the other sections take
            // only its id.
            boxScore.setDataContext(game);
            boxScore.doGetDataThenShow();

            // Unlike the sections below, the series score is not hidden before its fetch.
            seriesScore.associateView(sectionHeaderSeriesScore);
            sectionHeaderSeriesScore.setText(getResources().getString(R.string.series));
            seriesScore.setDataContext(game.getGameId());
            seriesScore.doGetDataThenShow();

            // Leader header text reads away abbreviation, label, home abbreviation.
            sectionHeaderLeader.setText(game.getAwayTeamAbbrev(), getResources().getString(R.string.game_leaders), game.getHomeTeamAbbrev());
            statLeaders.associateView(sectionHeaderLeader);
            statLeaders.setGone();
            statLeaders.setDataContext(game.getGameId());
            statLeaders.doGetDataThenShow();

            teamStats.associateView(sectionHeaderTeamStats);
            teamStats.setGone();
            teamStats.setDataContext(game.getGameId());
            // The team-stats header takes the label first, then away and home abbreviations,
            // unlike the leader header above.
            sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats), game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
            teamStats.doGetDataThenShow();

            sectionHeaderLatestPlays.setText(getResources().getString(R.string.latest_plays));
            latestPlays.associateView(sectionHeaderLatestPlays);
            latestPlays.setGone();
            latestPlays.setDataContext(game.getGameId());
            latestPlays.doGetDataThenShow();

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
     * Besides forcing a refetch for the stored key, the ad is refreshed before the refresh is
     * logged with the current game.
     */
    @Override
    public void onRefresh() {
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();
        tracker.get().logGameDetailsRefresh(game);
    }

    public Picks320w getPicks() {
        return this.picks;
    }

    /**
     * Exposes the hockey stat leaders view under its StatLeaders320w base type.
     */
    public StatLeaders320w getStatLeaders() {
        return this.statLeaders;
    }

    /**
     * Returns the loaded details, null until onGetData succeeds, unlike the game field that falls
     * back to the constructor summary.
     */
    public GameDetailsHockeyYVO getGame() {
        return gameDetails;
    }

}
