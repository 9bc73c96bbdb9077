/*
 * Builds the pregame football game-details screen. The constructor inflates the layout and looks
 * up each section view, setDataContext(String) turns a game id into a data key, onGetData loads
 * football details through the game-details service, and onRender passes the current game or its
 * id to the sections and asks each to fetch and show itself. setDataContext must run before data
 * is fetched or the screen refreshes, because onGetData and onRefresh use the key it stores. The
 * game field starts as the game given to the constructor and is replaced by the loaded details, so
 * sections can render from that summary before details arrive. On a successful render a buy-ticket
 * action bar option may be added, and it is removed when the screen renders while hidden or
 * without a game.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.BuyTicketYAction;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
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
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayers320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayersLoginPrompt320w;
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.LeagueRankings320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.PregameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.football.FootballStatLeaders320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;

/**
 * Screen for a GameDetailsFootball for pregame games.
 */
public class GameDetailsFootballPreGame320w extends BaseScreenLinearLayout {

    /**
     * Each service is resolved through Lazy and fetched with get() where it is used; the activity
     * is already needed in the constructor to obtain the action bar.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    /**
     * Null until setDataContext runs; both onGetData and onRefresh pass this key to the data
     * service.
     */
    private DataKey gameDetailsDataKey; // Set with setDataContext
    /**
     * Starts as the constructor's game and is replaced whenever onGetData loads details, so
     * onRender's null check passes even before any details load, as long as a game was supplied.
     */
    private GameYVO game;
    /**
     * Null until a load succeeds; getGame returns this field rather than game.
     */
    private GameDetailsFootballYVO gameDetails;

    // Constants
    private static final String BUY_TICKET_YACTION = "BuyTicketYAction";

    // UI
    private final PregameHeader320w header;
    private final NFLLiveBannerView nflLiveStreamBanner;
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    private final SectionHeaderOneField320w sectionHeaderFantasy;
    private final FantasyPlayersLoginPrompt320w loginPrompt;
    private final FantasyPlayers320w fantasy;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
    private final SectionHeaderStatLeader320w sectionHeaderLeagueRankings;
    private final LeagueRankings320w leagueRankings;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final FootballStatLeaders320w statLeaders;
    /**
     * Built over the fantasy section header, login prompt and player list; onRender hands it the
     * game id and sport on each successful render.
     */
    private final FantasyLoggedInHelper loggedInHelper;

    // Action Bar
    private final SportacularActionBar actionBar;

    /**
     * The layout is inflated and attached to this view before any findViewById call, since the
     * child views exist only after inflation; the action bar is read from the activity once here
     * and reused by every render.
     */
    public GameDetailsFootballPreGame320w(Context context, AttributeSet attrs,
                                          GameYVO game) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_pregame_football, this, true);
        this.game = game;
        this.initRefreshingLayout(R.id.gamedetails_pregame_football_layout);
        header = (PregameHeader320w) findViewById(R.id.gamedetails_pregame_header);
        nflLiveStreamBanner = (NFLLiveBannerView) findViewById(R.id.gamedetails_pregame_nflstream_promo);
        videoDivider = findViewById(R.id.gamedetails_pregame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_pregame_video);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_pregame_news);
        sectionHeaderFantasy = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_fantasy);
        loginPrompt = (FantasyPlayersLoginPrompt320w) findViewById(R.id.gamedetails_pregame_loginprompt);
        fantasy = (FantasyPlayers320w) findViewById(R.id.gamedetails_pregame_fantasy);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_pregame_picks);
        sectionHeaderLeagueRankings = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_pregame_sectionheader_leagueRankings);
        leagueRankings = (LeagueRankings320w) findViewById(R.id.gamedetails_postgame_league_rankings);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_pregame_sectionheader_leader);
        statLeaders = (FootballStatLeaders320w) findViewById(R.id.gamedetails_postgame_statLeaders);
        loggedInHelper = new FantasyLoggedInHelper(sectionHeaderFantasy, loginPrompt, fantasy);
        actionBar = activity.get().getYActionBar();
    }

    /**
     * Fetches details for the stored key, honoring force, and keeps the previous game when nothing
     * comes back. For example, if the first call returns null, game stays the constructor summary
     * and the method returns false; a loaded result replaces game and returns true. The cast
     * assumes the service yields football details for this key.
     */
    @Override
    public boolean onGetData(boolean force) {
        this.gameDetails = (GameDetailsFootballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, force);
        this.game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
    }

    // This must be called before the screen can display or get data
    @Override
    public void setDataContext(String gameCsnId) {
        // The key goes to the DataKey overload of setDataContext, while the live-stream banner
        // gets the raw id with SCHEDULED status, matching this pregame screen.
        this.gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
        nflLiveStreamBanner.setDataContext(gameCsnId, GameStatus.SCHEDULED);
    }

    /**
     * Renders only when the view is shown and a game is known, from details or the constructor;
     * otherwise it drops the buy-ticket option and returns FAIL_GONE_RETRY.
     */
    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
        if (isShown() && (game != null)) {
            header.setDataContext(game);
            header.doGetDataThenShow();

            // Video is hidden first and wired up only when the sport's config enables video, so
            // with video disabled it stays gone and its divider is never associated.
            video.setGone();
            if (hasVideo()) {
                video.associateView(videoDivider);
                video.setDataContext(game.getGameId());
                video.doGetDataThenShow();
            }

            news.associateView(sectionHeaderNews);
            sectionHeaderNews.setText(getResources().getString(R.string.preview_label));
            news.setDataContext(game.getGameId());
            news.doGetDataThenShow();

            sectionHeaderFantasy.setText(getContext().getString(R.string.fantasy_players));
            loggedInHelper.onVisible(game.getGameId(), game.getSport());

            // Picks are hidden before the fetch, so they stay gone unless the fetch shows them.
            picks.associateView(sectionHeaderPicks);
            picks.setGone();
            picks.setDataContext(game.getGameId());
            sectionHeaderPicks.setText(getResources().getString(R.string.picks_label));
            picks.doGetDataThenShow();

            sectionHeaderLeagueRankings.setText(
                    game.getAwayTeamAbbrev(),
                    getResources().getString(R.string.league_rankings),
                    game.getHomeTeamAbbrev()
            );
            leagueRankings.associateView(sectionHeaderLeagueRankings);
            leagueRankings.setGone();
            // League rankings are fetched only when the activity's sport is NFL; for any other
            // sport the view stays gone after the setGone above.
            if (activity.get().getSport() == Sport.Y_NFL) {
                leagueRankings.setDataContext(game);
                leagueRankings.doGetDataThenShow();
            }

            sectionHeaderLeader.setText(game.getAwayTeamAbbrev(), getResources().getString(R.string.season_leaders), game.getHomeTeamAbbrev());
            statLeaders.associateView(sectionHeaderLeader);
            statLeaders.setGone();
            statLeaders.setDataContext(game.getGameId());
            statLeaders.doGetDataThenShow();

            // Add the buy-ticket option only once, and only if it should be shown
            BuyTicketYAction option = new BuyTicketYAction(activity.get(), game);
            // The tag check keeps repeated renders from adding a second buy-ticket entry, although
            // the option object is still built on every render.
            if (!actionBar.hasSecondaryMenuOptionByTag(BUY_TICKET_YACTION) && option.shouldShowButton()) {
                actionBar.addSecondaryMenuOption(option, BUY_TICKET_YACTION);
            }

            status = RenderStatus.SUCCESS;
        } else {
            actionBar.removeSecondaryMenuOptionByTag(BUY_TICKET_YACTION);
            status = RenderStatus.FAIL_GONE_RETRY;
        }
        return status;
    }

    /**
     * False when there is no game, when the sport factory returns no config for the game's sport,
     * or when that config has video disabled.
     */
    private boolean hasVideo() {
        final boolean ret;
        if (game == null) {
            ret = false;
        } else {
            final SportConfig cfg = sportFactory.get().getConfig(game.getSport());
            ret = cfg != null && cfg.isVideoEnabled();
        }
        return ret;
    }

    /**
     * Forces the service to refetch details for the stored key and logs the refresh with the
     * current game, which may still be the constructor summary.
     */
    @Override
    public void onRefresh() {
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        tracker.get().logGameDetailsRefresh(game);
    }

    public PregameHeader320w getHeader() {
        return header;
    }

    public News320w getNews() {
        return this.news;
    }

    public Picks320w getPicks() {
        return this.picks;
    }

    /**
     * Returns the loaded details, null until onGetData succeeds, unlike the game field that falls
     * back to the constructor summary.
     */
    public GameDetailsFootballYVO getGame() {
        return gameDetails;
    }

}
