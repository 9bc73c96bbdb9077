/*
 * Shows a finished basketball game as a stack of sections: the constructor inflates the layout and
 * looks up every section view, setDataContext(String) turns a game id into a data key, and
 * onGetData fetches the game details under that key. When a fetch returns details they replace the
 * game passed to the constructor. onRender then hands that game, or its id, to each section and
 * asks the section to load itself. setDataContext must run before onGetData or onRefresh, since
 * both read the key it sets. onRefresh forces the service to reload the key, reloads the ad and
 * logs the refresh.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBasketballYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.BaseBoxScoreMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultGameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.DefaultLatestPlays320w;
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.StatLeaders320w;
import com.yahoo.mobile.ysports.view.gamedetails.basketball.BasketballTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderStatLeader320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

/**
 * Basketball postgame screen for game summary
 */
public class GameDetailsBasketballPostGame320w extends BaseScreenLinearLayout {

    /**
     * Each service is resolved through Lazy.attain and fetched with get() at the point of use.
     * gameDetailsSvc is shared by setDataContext, onGetData and onRefresh.
     */
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    /**
     * Null until onGetData gets a non-null result. It becomes null again whenever a later fetch
     * returns null, and getGame returns this field.
     */
    private GameDetailsBasketballYVO gameDetails;
    /**
     * Starts as the game given to the constructor and is replaced by each non-null fetch result.
     * onRender reads this field, so a failed fetch still leaves the last known game to draw.
     */
    private GameYVO game;
    /**
     * Null until setDataContext(String) runs.
     */
    private DataKey gameDetailsDataKey;
    

    /**
     * Used only by onRefresh.
     */
    private final AdView320w ad;
    private final DefaultGameHeader320w header;
    private final BaseBoxScoreMoreInfo320w boxScore;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
     private final SeriesScore320w seriesScore;
     /**
      * A plain View, passed to video.associateView in onRender.
      */
     private final View videoDivider;
    private final GameVideoHighlights320w video;
    
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;    
    private final SectionHeaderOneField320w sectionHeaderLatestPlays;
    private final DefaultLatestPlays320w latestPlays;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats; 
    private final BasketballTeamStats320w teamStats;
    private final SectionHeaderStatLeader320w sectionHeaderLeader;
    private final StatLeaders320w statLeaders;
    
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;

    /**
     * The game argument lets onRender draw before any fetch succeeds.
     */
    public GameDetailsBasketballPostGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);

        // Inflating with attachToRoot true adds the layout's views as children of this view. The
        // findViewById lookups below depend on that, so this call must come first.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_postgame_basketball, this, true);
        this.game = game;

        initRefreshingLayout(R.id.gamedetails_postgame_basketball_layout);

        // Each cast throws ClassCastException if the layout holds a different view type at that
        // id.
        ad = (AdView320w) findViewById(R.id.gamedetails_postgame_basketball_ad);
        header = (DefaultGameHeader320w) findViewById(R.id.gamedetails_postgame_header);
        boxScore = (BaseBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_postgame_boxscore);
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_basketball_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_postgame_basketball_series);
        videoDivider = findViewById(R.id.gamedetails_postgame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_postgame_video);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_postgame_news);
        sectionHeaderLatestPlays = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_latestplays);
        latestPlays = (DefaultLatestPlays320w) findViewById(R.id.gamedetails_postgame_latestplays);
        
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_postgame_sectionheader_teamstats);
        teamStats = (BasketballTeamStats320w) findViewById(R.id.gamedetails_postgame_teamstats);
        sectionHeaderLeader = (SectionHeaderStatLeader320w) findViewById(R.id.gamedetails_postgame_sectionheader_leader);
        statLeaders = (StatLeaders320w) findViewById(R.id.gamedetails_postgame_statLeaders);
       
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_postgame_picks);
   }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        // The cast assumes the service returns the basketball subtype for this key. A null result
        // passes the cast.
        gameDetails = (GameDetailsBasketballYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        // For example, if the fetch returns null, game keeps its previous value and the method
        // returns false. If the fetch returns details, game becomes those details and the method
        // returns true.
        game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
    }

    @Override
    public void setDataContext(String gameId) {
        // The key is stored before the call to the DataKey overload, so a later onGetData or
        // onRefresh reads the same key.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        // View.isShown is false when this view or any ancestor is not visible, or when it is not
        // attached to a window.
        if (!isShown() || game == null) {
            return RenderStatus.FAIL_GONE_RETRY;
        }

        // The header and box score take the whole game object. The other sections take only the
        // game id.
        header.setDataContext(game);
        header.doGetDataThenShow();

        boxScore.setDataContext(game);
        boxScore.doGetDataThenShow();
        
        // Each section is tied to its header view with associateView before its data is requested.
        seriesScore.associateView(sectionHeaderSeriesScore);
        sectionHeaderSeriesScore.setText(getResources().getString(R.string.series));
        seriesScore.setDataContext(game.getGameId());
        seriesScore.doGetDataThenShow();

        video.associateView(videoDivider);
        // Video is hidden first. When hasVideo is false it stays hidden and no video data is
        // requested.
        video.setGone();
        if (hasVideo()) {
            video.setDataContext(game.getGameId()); 
            video.doGetDataThenShow();
        }

        news.associateView(sectionHeaderNews);
        sectionHeaderNews.setText(getResources().getString(R.string.final_label));
        news.setDataContext(game.getGameId());
        news.doGetDataThenShow();

        sectionHeaderLatestPlays.setText(getResources().getString(R.string.latest_plays));
        latestPlays.associateView(sectionHeaderLatestPlays);
        // Latest plays, leaders, team stats and picks are set gone before loading. The series and
        // news sections are not.
        latestPlays.setGone();
        latestPlays.setDataContext(game.getGameId());
        latestPlays.doGetDataThenShow();
        
        // This header takes away abbreviation, title, home abbreviation. The team stats header
        // below takes the title first.
        sectionHeaderLeader.setText(game.getAwayTeamAbbrev(),
                 getResources().getString(R.string.game_leaders),
                 game.getHomeTeamAbbrev());
        statLeaders.associateView(sectionHeaderLeader);
        statLeaders.setGone();
        statLeaders.setDataContext(game.getGameId());
        statLeaders.doGetDataThenShow();
        
        teamStats.associateView(sectionHeaderTeamStats);
        teamStats.setGone();
        teamStats.setDataContext(game.getGameId());
        sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats),
                game.getAwayTeamAbbrev(),
                game.getHomeTeamAbbrev());
        teamStats.doGetDataThenShow();

        picks.associateView(sectionHeaderPicks);
        picks.setGone();
        picks.setDataContext(game.getGameId());
        sectionHeaderPicks.setText(getResources().getString(R.string.picks_label));
        picks.doGetDataThenShow();

        return RenderStatus.SUCCESS;
    }
    
    /**
     * Returns false when there is no game or no config for its sport. Otherwise it returns the
     * config's video flag.
     */
    private boolean hasVideo() {
        boolean isShown = false;
        if (game != null) {
            SportConfig cfg = sportFactory.get().getConfig(game.getSport());
            isShown = cfg == null ? false : cfg.isVideoEnabled();
        }
        return isShown;
    }

    @Override
    public void onRefresh() {
        // Uses the key from setDataContext.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();
        tracker.get().logGameDetailsRefresh(game);  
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
     * Returns the fetched details rather than game, so it is null before a successful fetch even
     * though game may be set.
     */
    public GameDetailsBasketballYVO getGame() {
        return gameDetails;
    }

}
