/*
 * Builds the baseball pre-game details screen. The constructor inflates a fixed layout and caches
 * each section view. setDataContext turns a game id into a data key, onGetData pulls game details
 * through that key, and onRender pushes the current game into every section. The game passed to
 * the constructor stands in until details arrive and are copied over it, so sections can render
 * before loading finishes. onRefresh forces a reload and logs a pull-to-refresh event, and
 * onRender adds or removes the action bar's ticket option depending on whether details have
 * loaded.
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
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.util.FantasyLoggedInHelper;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayers320w;
import com.yahoo.mobile.ysports.view.gamedetails.FantasyPlayersLoginPrompt320w;
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.PregameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.baseball.BaseballLineup320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;

import java.util.Map;

/** This is the pre-game details screen for Baseball. */
public class GameDetailsBaseballPreGame320w extends BaseScreenLinearLayout {

    /** The game */
    private GameYVO game;

	/**
	 * Tag for the ticket option in the action bar; it is used to check for, add and remove that
	 * option, so repeated renders don't add it twice.
	 */
	private static final String BUY_TICKET_YACTION = "BuyTicketYAction";
	
	/**
	 * Last result of onGetData: null until the service returns details, and also copied into game
	 * once it is non-null.
	 */
	private GameYVO gameDetails;
	/**
	 * Built by setDataContext and read by onGetData and onRefresh, so setDataContext has to run
	 * before either of them.
	 */
	private DataKey gameDetailsDataKey;

    /**
     * These services are resolved through Lazy.attain bound to this view, and each is fetched with
     * get() at the point of use.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain( this, GameDetailsDataSvc.class);
    private final Lazy<SportacularActivity> activity = Lazy.attain( this, SportacularActivity.class);
    private final Lazy<SportTracker> tracker = Lazy.attain( this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain( this, SportFactory.class);

    /** Various components. */
    private final PregameHeader320w header;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
    private final SeriesScore320w seriesScore;
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    private final SectionHeaderOneField320w sectionHeaderFantasy;
    private final FantasyPlayersLoginPrompt320w loginPrompt;
    private final FantasyPlayers320w fantasy;
    private final SectionHeaderOneField320w sectionHeaderLineup;
    private final BaseballLineup320w lineup;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final StatLeaders320w statLeaders;
    
    private final FantasyLoggedInHelper loggedInHelper;

	/** Constructor */
    public GameDetailsBaseballPreGame320w(final Context context, final AttributeSet attrs, final GameYVO game) {
        super(context, attrs);
        // The layout is attached to this view first, because every findViewById below looks inside
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_pregame_baseball, this, true);
        this.game = game;
        initRefreshingLayout(R.id.gamedetails_pregame_baseball_layout);
        header = (PregameHeader320w) findViewById(R.id.gamedetails_pregame_baseball_header);
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_baseball_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_pregame_baseball_series);
        videoDivider = findViewById(R.id.gamedetails_pregame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_pregame_video);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_baseball_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_pregame_baseball_news);
        sectionHeaderFantasy = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_fantasy);
        loginPrompt = (FantasyPlayersLoginPrompt320w) findViewById(R.id.gamedetails_pregame_loginprompt);
        fantasy = (FantasyPlayers320w) findViewById(R.id.gamedetails_pregame_fantasy);
        sectionHeaderLineup = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_baseball_sectionheader_lineup);
        lineup = (BaseballLineup320w) findViewById(R.id.gamedetails_pregame_baseball_lineup);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_baseball_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_pregame_baseball_picks);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_pregame_baseball_sectionheader_leader);
        statLeaders = (StatLeaders320w) findViewById(R.id.gamedetails_pregame_baseball_statLeaders);
        // The helper is given the fantasy header, login prompt and player list together, and
        // onRender drives it through onVisible.
        loggedInHelper = new FantasyLoggedInHelper(sectionHeaderFantasy, loginPrompt, fantasy);
    }

    /** Obtain the data */
    @Override
    public boolean onGetData(final boolean allowLoadMoreData) {
    	// Fetches details for the key stored by setDataContext; allowLoadMoreData is passed
    	// through unchanged.
    	gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, allowLoadMoreData);
    	// A null result keeps whatever game was already held (the constructor's game or earlier
    	// details), so onRender can still fill the sections.
    	game = gameDetails == null ? game : gameDetails;
        // Reports success only when details were obtained, even if game is already non-null from
        // the constructor.
        return gameDetails != null;
    }

    @Override
    public void setDataContext(final String gameCsnId) {
    	// Converts the id into a service key and stores it for onGetData and onRefresh, then hands
    	// it on to the overload that takes a DataKey.
    	gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
    	setDataContext(gameDetailsDataKey);
    }
    
    /** Render the data */
    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
    	// Renders only when this view is shown and some game is known, either from the constructor
    	// or from loaded details; otherwise it returns FAIL_GONE_RETRY.
    	if (isShown() && game != null) {

    		// Header
	        header.setDataContext(game);
	        header.doGetDataThenShow();

	        // Series
	        seriesScore.associateView(new View[]{sectionHeaderSeriesScore});
	        sectionHeaderSeriesScore.setText(getResources().getString(R.string.series));
	        seriesScore.setDataContext(game.getGameId());
	        seriesScore.doGetDataThenShow();

	        // Video
	        video.associateView(new View[]{videoDivider});
	        // Video is hidden first and only gets data when the sport's config exists and has
	        // video enabled, so for other sports it stays hidden.
	        video.setGone();
	        final SportConfig config = sportFactory.get().getConfig(game.getSport());
	        if (config != null && config.isVideoEnabled()) {
	            video.setDataContext(game.getGameId());
	            video.doGetDataThenShow();
	        }

	        // News
	        news.associateView(new View[]{sectionHeaderNews});
	        sectionHeaderNews.setText(getResources().getString(R.string.preview_label));
	        news.setDataContext(game.getGameId());
	        news.doGetDataThenShow();

	        // Logged In Helper
	        sectionHeaderFantasy.setText(getContext().getString(R.string.fantasy_players));
	        // The helper gets both the game id and the sport, while the other sections get only
	        // the id.
	        loggedInHelper.onVisible(game.getGameId(), game.getSport());

	        // Lineup
	        lineup.associateView(new View[]{sectionHeaderLineup});
	        sectionHeaderLineup.setText(getResources().getString(R.string.starting_lineup));
	        lineup.setDataContext(game.getGameId(), false);
	        lineup.doGetDataThenShow();

	        // Picks
	        picks.associateView(new View[]{sectionHeaderPicks});
	        // Picks are hidden before their data context is set and loading is requested.
	        picks.setGone();
	        picks.setDataContext(game.getGameId());
	        sectionHeaderPicks.setText(getResources().getString(R.string.picks_label));
	        picks.doGetDataThenShow();

	        // Leaders
	        sectionHeaderLeader.setText(game.getAwayTeamAbbrev(), getResources().getString(R.string.season_leaders), game.getHomeTeamAbbrev());
	        statLeaders.associateView(new View[]{sectionHeaderLeader});
	        statLeaders.setGone();
	        statLeaders.setDataContext(game.getGameId());
	        statLeaders.doGetDataThenShow();

			// Update action bar
			final SportacularActionBar actionBar = activity.get().getYActionBar();
			// Depends on loaded details rather than the fallback game. With details, the option is
			// added only when it is absent and BuyTicketYAction says it should show; without
			// details, any existing option is removed.
			if (gameDetails != null) {
				BuyTicketYAction buyTicketYAction = new BuyTicketYAction(activity.get(), gameDetails);
				if (!actionBar.hasSecondaryMenuOptionByTag(BUY_TICKET_YACTION) && buyTicketYAction.shouldShowButton()) {
					actionBar.addSecondaryMenuOption(buyTicketYAction, BUY_TICKET_YACTION);
				}
			} else {
				actionBar.removeSecondaryMenuOptionByTag(BUY_TICKET_YACTION);
			}
	        
    		status = RenderStatus.SUCCESS;
    	} else {
    		status = RenderStatus.FAIL_GONE_RETRY;
    	}
        return status;
    }

    @Override
    public void onRefresh() {
        // The reload request goes out before the try block, so a failure while building tracking
        // properties cannot stop it.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);

        // If gameDetails is still null, the property lookups throw, and the catch logs the
        // exception instead of letting it leave onRefresh.
        try {
        	Map<String, Object> eventProperties = Maps.newHashMap();
			eventProperties.put("league_id", gameDetails.getSport().getSportacularSymbolModern());
			// league_id is always put, but game_state is added only when a status exists.
			if (gameDetails.getGameStatus() != null) {
				eventProperties.put("game_state", gameDetails.getGameStatus().name());
			}
			tracker.get().logEventUserAction("game_details_pull-to-refresh", eventProperties);
        } catch (Exception e) {
        	SLog.e(e);
        }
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
    
    /**
     * Returns the loaded details, not the fallback game, so this is null until onGetData succeeds.
     */
    public GameYVO getGame() {
    	return gameDetails;
    }
    
}
