/*
 * Builds the post-game soccer details screen. The constructor inflates the layout and looks up
 * each child view. setDataContext turns a game id into a data key, and onGetData loads soccer game
 * details for that key. onRender then hands the current game, or its id, to each section so the
 * section loads and shows its own data. The game field is shared state: it starts as the game
 * passed in and is replaced by loaded details once they arrive. onRefresh forces the details to
 * reload, refreshes the ad and logs the refresh.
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
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerFieldView320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerMatchSummary320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerScoreHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

public class GameDetailsSoccerPostGame320w extends BaseScreenLinearLayout {

	/**
	 * Starts as the constructor's game and is overwritten by fetched details whenever onGetData
	 * succeeds, so onRender can run with either.
	 */
	private GameYVO game;
	/**
	 * Null until setDataContext(String) runs; onGetData and onRefresh both read it, so that call
	 * has to come first.
	 */
	private DataKey gameDetailsDataKey;
	private GameDetailsSoccerYVO gameDetails;
	private final Lazy<GameDetailsDataSvc> gameDetailsSvc;
	private final Lazy<SportTracker> tracker;
	private final Lazy<SportFactory> sportFactory;
	private final AdView320w ad;
    private final SoccerScoreHeader320w header;
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    private final SectionHeaderOneField320w sectionHeaderMatchSummary;
    private final SoccerMatchSummary320w matchSummary;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final SoccerTeamStats320w teamStats;
    private final SoccerFieldView320w fieldView;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
	private final SectionHeaderOneField320w sectionHeaderMoreInfo;
	private final SoccerMoreInfo320w moreInfo;

	public GameDetailsSoccerPostGame320w(Context context, AttributeSet attrs, GameYVO game) {
		super(context, attrs);
        // Each service is wrapped in Lazy and reached through get() at the point of use.
        this.gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
        this.tracker = Lazy.attain(this, SportTracker.class);
        this.sportFactory = Lazy.attain(this, SportFactory.class);
        
        // Inflating with attachToRoot true adds the layout's children to this view, which the
        // findViewById lookups below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_postgame_soccer, this, true);

        this.game = game;
        
        initRefreshingLayout(R.id.gamedetails_postgame_soccer_layout);
        ad = (AdView320w) findViewById(R.id.gamedetails_postgame_soccer_ad);
        header = (SoccerScoreHeader320w) findViewById(R.id.gamedetails_postgame_header);
        videoDivider = findViewById(R.id.gamedetails_postgame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_postgame_video);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_soccer_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_postgame_soccer_news);
        sectionHeaderMatchSummary = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_matchsummary);
        matchSummary = (SoccerMatchSummary320w) findViewById(R.id.gamedetails_postgame_matchsummary);
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_postgame_sectionheader_teamstats);
        teamStats = (SoccerTeamStats320w) findViewById(R.id.gamedetails_postgame_teamstats);
        fieldView = (SoccerFieldView320w) findViewById(R.id.gamedetails_postgame_soccer_fieldview);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_postgame_picks);        
        sectionHeaderMoreInfo = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_moreinfo);
        moreInfo = (SoccerMoreInfo320w) findViewById(R.id.gamedetails_postgame_moreinfo);
	}

	@Override
	public boolean onGetData(boolean fromNetwork) {
        // The cast assumes the service holds soccer details for this key; a null result means
        // nothing was loaded.
        gameDetails = (GameDetailsSoccerYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, fromNetwork);
        // GameDetailsSoccerYVO is assignable to GameYVO, so loaded details replace the game. For
        // example, if the first load returns null, game keeps the constructor's value and false is
        // returned.
        game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
	}

	@Override
	public void setDataContext(String gameId) {
		// The key is stored for later loads and refreshes before it is passed to the base
		// overload.
		gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameId);
		setDataContext(gameDetailsDataKey);
	}

	@Override
	protected RenderStatus onRender() {
		// Without a game no section can be given an id, so the screen reports failure and asks to
		// be retried.
		if (game == null) {
			return RenderStatus.FAIL_GONE_RETRY;
		}
		// The header gets the whole game object, while every other section gets only the game id.
		header.setDataContext(game);
		header.doGetDataThenShow();
		news.associateView(sectionHeaderNews);
		sectionHeaderNews.setText(getResources().getString(R.string.final_label));
		news.setDataContext(game.getGameId());
        news.doGetDataThenShow();
        
        // Video starts hidden along with its divider, and it loads only when the sport's config
        // enables video.
        video.associateView(videoDivider);
        video.setGone();
        if (hasVideo()) {
            video.setDataContext(game.getGameId());
            video.doGetDataThenShow();        	
        }
        // Each section below keeps the same order: link its header, hide it, set the game id, then
        // load and show. A section therefore stays hidden unless doGetDataThenShow shows it.
        matchSummary.associateView(sectionHeaderMatchSummary);
        matchSummary.setGone();
        matchSummary.setDataContext(game.getGameId());
        sectionHeaderMatchSummary.setText(getResources().getString(R.string.match_summary));
        matchSummary.doGetDataThenShow();
        
        picks.associateView(sectionHeaderPicks);
        picks.setGone();
        picks.setDataContext(game.getGameId());
		sectionHeaderPicks.setText(getResources().getString(R.string.match_picks_label));
        picks.doGetDataThenShow();
        // The all-picks button is hidden on this screen after picks start loading.
        picks.getAllPicksButton().setVisibility(View.GONE);
        
        teamStats.associateView(sectionHeaderTeamStats);
        teamStats.setGone();
        teamStats.setDataContext(game.getGameId());
		// The team stats header shows the home and away abbreviations beside its title.
		sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats), game.getHomeTeamAbbrev(), game.getAwayTeamAbbrev());
        teamStats.doGetDataThenShow();
        
        // The field view has no section header, so nothing is associated with it.
        fieldView.setGone();
        fieldView.setDataContext(game.getGameId());
        fieldView.doGetDataThenShow();
        
        moreInfo.associateView(sectionHeaderMoreInfo);
        moreInfo.setGone();
        moreInfo.setDataContext(game.getGameId());
        sectionHeaderMoreInfo.setText(getResources().getString(R.string.more_info_label));
        moreInfo.doGetDataThenShow();
        
		return RenderStatus.SUCCESS;
	}
	
    /**
     * Returns true only when a game exists and its sport has a config with video enabled. A
     * missing config counts as no video.
     */
    private boolean hasVideo() {
        if (game == null) {
            return false;
        }

        SportConfig sportConfig = sportFactory.get().getConfig(game.getSport());
        return sportConfig == null ? false : sportConfig.isVideoEnabled();
    }

	@Override
	public void onRefresh() {
		// Forces a reload of the details behind the stored key, reloads the ad, and logs the
		// refresh with the current game.
		gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
		ad.refreshAd();
        tracker.get().logGameDetailsRefresh(game);
	}
}
