/*
 * Builds the basketball in-game details screen. The constructor inflates a fixed layout and caches
 * the ad, header, box score and section views. setDataContext turns a game id into a key, and
 * onGetData loads basketball game details through it, falling back to the constructor's game while
 * nothing has loaded. onRender passes the whole game to the header and box score and only the game
 * id to the series, leaders, latest plays, team stats and picks sections, each paired with its
 * header first. onRefresh forces a reload of details, refreshes the ad and logs a pull-to-refresh
 * event.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBasketballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.BaseBoxScoreMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultLatestPlays320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.basketball.BasketballGameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.basketball.BasketballTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

import java.util.Map;

/** This class is the in-game screen for basketball. */
public class GameDetailsBasketballInGame320w extends BaseScreenLinearLayout {

    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain( this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain( this, SportTracker.class);
    
	/**
	 * Holds the basketball-specific details from onGetData; null until the service returns them.
	 */
	private GameDetailsBasketballYVO gameDetails;
	/**
	 * Set by setDataContext and read by onGetData and onRefresh, so it has to be set before either
	 * runs.
	 */
	private DataKey gameDetailsDataKey;
    
    /** Game passed in, used as a fallback while the game details are null */
    private GameYVO game;

    /** Various components. */
    private final AdView320w ad;
    private final BasketballGameHeader320w header;
    private final BaseBoxScoreMoreInfo320w boxScore;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
    private final SeriesScore320w seriesScore;
    private final SectionHeaderOneField320w sectionHeaderLatestPlays;
    private final DefaultLatestPlays320w latestPlays;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final BasketballTeamStats320w teamStats;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final StatLeaders320w statLeaders;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;

    public GameDetailsBasketballInGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);
        // The layout is inflated into this view first, because every findViewById below searches
        // it.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_ingame_basketball, this, true);
        this.game = game;
        
        initRefreshingLayout(R.id.gamedetails_ingame_basketball_layout);

        ad = (AdView320w) findViewById(R.id.gamedetails_ingame_basketball_ad);
        header = (BasketballGameHeader320w) findViewById(R.id.gamedetails_ingame_basketball_header);
        boxScore = (BaseBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_ingame_boxscore);
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_basketball_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_ingame_basketball_series);
        sectionHeaderLatestPlays = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_latestplays);
        latestPlays = (DefaultLatestPlays320w) findViewById(R.id.gamedetails_ingame_latestplays);
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_ingame_sectionheader_teamstats);
        teamStats = (BasketballTeamStats320w) findViewById(R.id.gamedetails_ingame_teamstats);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_ingame_sectionheader_leader);
        statLeaders = (StatLeaders320w) findViewById(R.id.gamedetails_ingame_statLeaders);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_ingame_picks);
    }

    /** Obtain the data */
    @Override
    public boolean onGetData(final boolean allowLoadMoreData) {
    	// The result is cast to the basketball details type. A null result passes the cast, but
    	// any other details type would throw ClassCastException.
    	gameDetails = (GameDetailsBasketballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowLoadMoreData);
    	// Keeps the previously held game when no details came back, so rendering can proceed from
    	// the constructor's game.
    	game = gameDetails == null ? game : gameDetails;
        // Success means details were loaded, not merely that a fallback game exists.
        return gameDetails != null;
    }

    @Override
    public void setDataContext(final String gameCsnId) {
    	// Stores the key for later loads and refreshes, then passes it to the DataKey overload.
    	gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
    	setDataContext(gameDetailsDataKey);
    }
    
    /** Render the data */
    @Override
    protected RenderStatus onRender() {
        RenderStatus status;
    	// Requires the view to be shown and a game to be known; otherwise it returns
    	// FAIL_GONE_RETRY.
    	if (isShown() && game != null) {
    		// The header and box score receive the whole game object, whereas the later sections
    		// receive only its id.
    		header.setDataContext(game);
            header.doGetDataThenShow();

            boxScore.setDataContext(game);
            boxScore.doGetDataThenShow();
            
            seriesScore.associateView(new View[]{sectionHeaderSeriesScore});
            sectionHeaderSeriesScore.setText(getResources().getString(R.string.series));
            seriesScore.setDataContext(game.getGameId());
            seriesScore.doGetDataThenShow();

            // Uses the game-leaders label, in the order away abbreviation, label, home
            // abbreviation.
            sectionHeaderLeader.setText(game.getAwayTeamAbbrev(), getResources().getString(R.string.game_leaders), game.getHomeTeamAbbrev());
            statLeaders.associateView(new View[]{sectionHeaderLeader});
            statLeaders.setGone();
            statLeaders.setDataContext(game.getGameId());
            statLeaders.doGetDataThenShow();

            sectionHeaderLatestPlays.setText(getResources().getString(R.string.latest_plays));
            latestPlays.associateView(new View[]{sectionHeaderLatestPlays});
            // Latest plays are hidden before their context is set and loading is requested, like
            // the leaders, team stats and picks sections.
            latestPlays.setGone();
            latestPlays.setDataContext(game.getGameId());
            latestPlays.doGetDataThenShow();

            teamStats.associateView(new View[]{sectionHeaderTeamStats});
            teamStats.setGone();
            teamStats.setDataContext(game.getGameId());
            // Unlike the leaders header, this header takes the label first and then the away and
            // home abbreviations.
            sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats), game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
            teamStats.doGetDataThenShow();
            
            // Picks
            picks.associateView(new View[]{sectionHeaderPicks});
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

    @Override
    public void onRefresh() {
        // Forces the details reload and then refreshes the ad, both before the tracking block, so
        // an exception there affects neither.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();

        // A null gameDetails makes these lookups throw; the catch logs the exception, and
        // game_state is added only when a status exists.
        try {
        	Map<String, Object> eventProperties = Maps.newHashMap();
			eventProperties.put("league_id", gameDetails.getSport().getSportacularSymbolModern());
			if (gameDetails.getGameStatus() != null) {
				eventProperties.put("game_state", gameDetails.getGameStatus().name());
			}
			tracker.get().logEventUserAction("game_details_pull-to-refresh", eventProperties);
        } catch (Exception e) {
        	SLog.e(e);
        }
    }

    public Picks320w getPicks() {
		return picks;
	}
    
    public StatLeaders320w getStatLeaders() {
		return statLeaders;
	}
    
    /**
     * Returns only loaded details, never the fallback game, so callers get null before the first
     * successful onGetData.
     */
    public GameDetailsBasketballYVO getGame() {
    	return gameDetails;
    }
    
}
