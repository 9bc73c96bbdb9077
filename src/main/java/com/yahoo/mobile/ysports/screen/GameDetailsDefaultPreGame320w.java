/*
 * Shows a game before it starts as a stack of sections, and manages a buy-tickets option in the
 * activity's action bar. The flow matches the postgame screen: the constructor inflates the layout
 * and finds the views, setDataContext(String) builds the data key, and onGetData fetches details
 * and replaces the constructor game when details arrive. onRender passes the game or its id to
 * each section. It then adds the tickets option when details exist, or removes it when they don't.
 * setDataContext must run before onGetData or onRefresh.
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
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.PregameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeaders320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;

/**
 * This view is used for pregame game details.
 */
public class GameDetailsDefaultPreGame320w extends BaseScreenLinearLayout {

    /**
     * The same tag is used to check for, add and remove the action-bar option, so the checks on
     * later renders find the option added earlier.
     */
    private static final String BUY_TICKET_YACTION = "BuyTicketYAction";

    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    /**
     * Supplies the action bar and the context for BuyTicketYAction in onRender.
     */
    private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    /**
     * Held as GameYVO, so no cast is needed on fetch. It is null until a fetch returns details and
     * becomes null again when one returns nothing.
     */
    private GameYVO gameDetails;
    private GameYVO game;
    private DataKey gameDetailsDataKey;

    private final PregameHeader320w header;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
    private final SeriesScore320w seriesScore;
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final StatLeaders320w statLeaders;


    public GameDetailsDefaultPreGame320w(Context context, AttributeSet attrs, GameYVO gameYvo) {
        super(context, attrs);
        // Must come before the findViewById calls, which look up the views this inflation
        // attached.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_pregame_default, this, true);

        // Lets onRender draw from the given game before any fetch succeeds.
        this.game = gameYvo;

        initRefreshingLayout(R.id.gamedetails_pregame_layout);

        header = (PregameHeader320w) findViewById(R.id.gamedetails_pregame_header);
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_pregame_series);
        videoDivider = findViewById(R.id.gamedetails_pregame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_pregame_video);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_pregame_news);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_pregame_picks);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_pregame_sectionheader_leader);
        statLeaders = (StatLeaders320w) findViewById(R.id.gamedetails_pregame_statLeaders);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        // Example: a null result leaves game unchanged and returns false. A non-null result
        // replaces game and returns true.
        game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
    }

    @Override
    public void setDataContext(String gameId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameId);
        // The key is stored first so onGetData and onRefresh use it.
        setDataContext(gameDetailsDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        // View.isShown is false when this view or any ancestor is not visible, or when it is not
        // attached to a window.
        if (!isShown() || game == null) {
            return RenderStatus.FAIL_GONE_RETRY;
        }

        // Only the header takes the whole game. The sections below take its id.
        header.setDataContext(game);
        header.doGetDataThenShow();

        seriesScore.associateView(sectionHeaderSeriesScore);
        sectionHeaderSeriesScore.setText(getResources().getString(R.string.series));
        seriesScore.setDataContext(game.getGameId());
        seriesScore.doGetDataThenShow();

        news.associateView(sectionHeaderNews);
        sectionHeaderNews.setText(getResources().getString(R.string.preview_label));
        news.setDataContext(game.getGameId());
        news.doGetDataThenShow();

        video.associateView(videoDivider);
        // Video stays hidden with no data request unless the sport's config enables video.
        video.setGone();
        if (hasVideo()) {
            video.setDataContext(game.getGameId()); 
            video.doGetDataThenShow();
        }

        // Picks and leaders are set gone before loading. Series and news are not.
        picks.associateView(sectionHeaderPicks);
        picks.setGone();
        picks.setDataContext(game.getGameId());
        sectionHeaderPicks.setText(getResources().getString(R.string.picks_label));
        picks.doGetDataThenShow();

        // The header takes away abbreviation, title, home abbreviation in that order.
        sectionHeaderLeader.setText(game.getAwayTeamAbbrev(), getResources().getString(R.string.season_leaders),
                game.getHomeTeamAbbrev());
        statLeaders.associateView(sectionHeaderLeader);
        statLeaders.setGone();
        statLeaders.setDataContext(game.getGameId());
        statLeaders.doGetDataThenShow();

        // The action bar is read on every render, so the option tracks the latest fetch result.
        final SportacularActionBar actionBar = activity.get().getYActionBar();
        // gameDetails is null before any successful fetch or after a fetch returned nothing. The
        // screen still renders from game, but the tickets option is removed.
        if (gameDetails != null) {
            BuyTicketYAction buyTicketsYAction = new BuyTicketYAction(activity.get(), gameDetails);
            // The tag check stops repeated renders from adding a second option. shouldShowButton
            // decides whether this game gets one at all.
            if (!actionBar.hasSecondaryMenuOptionByTag(BUY_TICKET_YACTION)
                    && buyTicketsYAction.shouldShowButton()) {
                actionBar.addSecondaryMenuOption(buyTicketsYAction, BUY_TICKET_YACTION);
            }
        } else {
            actionBar.removeSecondaryMenuOptionByTag(BUY_TICKET_YACTION);
        }

        return RenderStatus.SUCCESS;
    }

    @Override
    public void onRefresh() {
        // Unlike the postgame screen, no ad is refreshed here.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        tracker.get().logGameDetailsRefresh(game);
    }

    public PregameHeader320w getHeader() {
        return header;
    }

    public News320w getNews() {
        return news;
    }

    public Picks320w getPicks() {
        return picks;
    }

    public StatLeaders320w getStatLeaders() {
        return statLeaders;
    }

    /**
     * Returns the fetched details, not game, so it is null before a successful fetch.
     */
    public GameYVO getGame() {
        return gameDetails;
    }

    /**
     * Does not check game for null. It is only called from onRender after the game != null check,
     * and it returns false when the sport has no config.
     */
    private boolean hasVideo() {
        SportConfig cfg = sportFactory.get().getConfig(game.getSport());
        return cfg == null ? false : cfg.isVideoEnabled();
    }

}
