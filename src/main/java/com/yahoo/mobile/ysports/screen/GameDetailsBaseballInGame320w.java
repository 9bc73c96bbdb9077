/*
 * Builds the post-game baseball details screen from a layout resource and fills it from one game.
 * The constructor's game is shown until a data key is set and onGetData fetches baseball details
 * through GameDetailsDataSvc. Once details arrive, they replace that game as the source onRender
 * uses for each section. Sections differ from the in-game screen: there is no field view or
 * lineup, and there are news and pitching-summary sections instead. A pull to refresh reaches
 * onRefresh through the listener installed by initRefreshingLayout.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.util.FantasyLoggedInHelper;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultGameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayers320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayersLoginPrompt320w;
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.baseball.BaseballBoxScoreMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.baseball.BaseballGameStatusFieldView320w;
import com.yahoo.mobile.ysports.view.gamedetails.baseball.BaseballLineup320w;
import com.yahoo.mobile.ysports.view.gamedetails.baseball.BaseballScoringSummary320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;

import java.util.Map;

/**
 * Rendering In-Game Baseball Game Details screen for pixel width: 320
 */
public class GameDetailsBaseballInGame320w extends BaseScreenLinearLayout {
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    /**
     * Null until setDataContext runs. onGetData and onRefresh both pass it to the service, so
     * setDataContext has to come first for them to address this game's data.
     */
    private DataKey gameDetailsDataKey;

    /**
     * Latest fetched details, or null before the first fetch that returns data.
     */
    private GameDetailsBaseballYVO gameDetails;
    /**
     * Game that onRender draws from. It starts as the constructor's game, is replaced by
     * gameDetails after a fetch that returns data, and is left as is when a fetch returns null.
     */
    private GameYVO game;

    // UI components
    private final AdView320w ad;
    private final DefaultGameHeader320w header;
    private final BaseballBoxScoreMoreInfo320w boxScore;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
    private final SeriesScore320w seriesScore;
    private final BaseballGameStatusFieldView320w fieldView;
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderOneField320w sectionHeaderFantasy;
    private final FantasyPlayersLoginPrompt320w loginPrompt;
    private final FantasyPlayers320w fantasy;
    private final BaseballLineup320w lineup;
    private final SectionHeaderOneField320w sectionHeaderScoringSummary;
    private final BaseballScoringSummary320w scoringSummary;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;

    /**
     * Takes the fantasy header, login prompt and player list together. onRender drives it through
     * onVisible with the game id and sport.
     */
    private final FantasyLoggedInHelper loggedInHelper;

    public GameDetailsBaseballInGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);

        // Inflation attaches the layout's children to this view, so it must precede
        // initRefreshingLayout and every findViewById below, which look up those children by id.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_ingame_baseball, this, true);
        this.game = game;

        // Init the refresher
        initRefreshingLayout(R.id.gamedetails_ingame_baseball_layout);

        // Init the UI components
        ad = (AdView320w) findViewById(R.id.gamedetails_ingame_ad);
        header = (DefaultGameHeader320w) findViewById(R.id.gamedetails_ingame_baseball_header);
        boxScore = (BaseballBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_ingame_boxscore);
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_ingame_series);
        fieldView = (BaseballGameStatusFieldView320w) findViewById(R.id.gamedetails_ingame_gamestatus_fieldview);
        videoDivider = findViewById(R.id.gamedetails_ingame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_ingame_video);
        sectionHeaderFantasy = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_fantasy);
        loginPrompt = (FantasyPlayersLoginPrompt320w) findViewById(R.id.gamedetails_ingame_loginprompt);
        fantasy = (FantasyPlayers320w) findViewById(R.id.gamedetails_ingame_fantasy);
        lineup = (BaseballLineup320w) findViewById(R.id.gamedetails_ingame_lineup);
        sectionHeaderScoringSummary = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_scoringsummary);
        scoringSummary = (BaseballScoringSummary320w) findViewById(R.id.gamedetails_ingame_scoringsummary);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_ingame_picks);

        // Init the helpers
        loggedInHelper = new FantasyLoggedInHelper(sectionHeaderFantasy, loginPrompt, fantasy);
    }

    /**
     * Fetches details for the key set in setDataContext and passes refresh straight to the
     * service. The cast means the key must point at baseball game data. Returns true only when
     * details came back; on null the earlier game stays, so the last shown game is kept.
     */
    @Override
    public boolean onGetData(boolean refresh) {
        gameDetails = (GameDetailsBaseballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, refresh);
        game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
    }

    /**
     * The key is kept for onGetData and onRefresh and also handed to the inherited
     * setDataContext(DataKey).
     */
    @Override
    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    /**
     * Returns FAIL_GONE_RETRY and touches no section when the view is not shown or no game is
     * known. Otherwise every section gets its context and is asked to load, and SUCCESS is
     * returned without checking their results.
     */
    @Override
    protected RenderStatus onRender() {
        RenderStatus renderStatus = RenderStatus.FAIL_GONE_RETRY;

        if (isShown() && game != null) {
            header.setDataContext(game);
            header.doGetDataThenShow();
            boxScore.setDataContext(game);
            boxScore.doGetDataThenShow();
            // The section header is linked to the series view before that view's data is set and
            // loaded.
            seriesScore.associateView(sectionHeaderSeriesScore);
            sectionHeaderSeriesScore.setText(getResources().getString(com.zaldedex.sportacular.R.string.series));
            seriesScore.setDataContext(game.getGameId());
            seriesScore.doGetDataThenShow();
            fieldView.setDataContext(game.getGameId());
            fieldView.doGetDataThenShow();
            // Video stays hidden unless the sport has video enabled
            video.associateView(videoDivider);
            video.setGone();
            // A null config counts as video disabled, so the video stays gone.
            SportConfig sportConfig = sportFactory.get().getConfig(game.getSport());
            if (sportConfig != null && sportConfig.isVideoEnabled()) {
                video.setDataContext(game.getGameId());
                video.doGetDataThenShow();
            }
            sectionHeaderFantasy.setText(getContext().getString(com.zaldedex.sportacular.R.string.fantasy_players));
            loggedInHelper.onVisible(game.getGameId(), game.getSport());
            lineup.setDataContext(game.getGameId(), false);
            lineup.doGetDataThenShow();
            scoringSummary.associateView(sectionHeaderScoringSummary);
            sectionHeaderScoringSummary.setText(getResources().getString(com.zaldedex.sportacular.R.string.scoring_summary));
            scoringSummary.setDataContext(game.getGameId());
            scoringSummary.doGetDataThenShow();
            picks.associateView(sectionHeaderPicks);
            // Picks are hidden on every render; only the following doGetDataThenShow call can make
            // them visible again.
            picks.setGone();
            picks.setDataContext(game.getGameId());
            sectionHeaderPicks.setText(getResources().getString(com.zaldedex.sportacular.R.string.picks_label));
            picks.doGetDataThenShow();
            renderStatus = RenderStatus.SUCCESS;
        }

        return renderStatus;
    }

    @Override
    public void onRefresh() {
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();

        // Tracking has its own try, so a failure there is only logged and does not undo the reload
        // already requested. For example, gameDetails is still null before the first fetch returns
        // data.
        try {
            final Map<String, Object> params = Maps.newHashMap();
            params.put("league_id", gameDetails.getSport().getSportacularSymbolModern());
            // game_state is added only when a status exists, so a game with no status logs just
            // league_id.
            if (gameDetails.getGameStatus() != null) {
                params.put("game_state", gameDetails.getGameStatus().name());
            }
            tracker.get().logEventUserAction("game_details_pull-to-refresh", params);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Returns the last fetched details or null; unlike the game field it never falls back to the
     * constructor's game.
     */
    public GameDetailsBaseballYVO getGame() {
        return gameDetails;
    }
}
