/*
 * Builds the pre-game soccer details screen along the same path as the post-game screen. The
 * constructor inflates the layout and finds the views, setDataContext stores a data key, onGetData
 * loads details into the shared game field, and onRender passes the game id to each section. This
 * screen has no ad, video, match summary or team stats. It labels its news section as a preview
 * and shows the latest three plays instead.
 */
package com.yahoo.mobile.ysports.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.PregameHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerFieldView320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerMoreInfo320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.plays.SoccerLatestPlays320w;

public class GameDetailsSoccerPreGame320w extends BaseScreenLinearLayout {
	
    /**
     * Replaced by the loaded details once onGetData succeeds; until then it holds the game given
     * to the constructor.
     */
    private GameYVO game;
    /**
     * Set only by setDataContext(String), which has to run before any load or refresh uses it.
     */
    private DataKey gameDetailsDataKey;
    private GameDetailsSoccerYVO gameDetails;
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc;
    private final Lazy<SportTracker> tracker;
    private final PregameHeader320w header;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    private final SectionHeaderOneField320w sectionHeaderLatestPlays;
    private final SoccerLatestPlays320w latestPlays;
    private final SoccerFieldView320w fieldView;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
	private final SectionHeaderOneField320w sectionHeaderMoreInfo;
	private final SoccerMoreInfo320w moreInfo;


	public GameDetailsSoccerPreGame320w(Context context, AttributeSet attrs, GameYVO game) {
		super(context, attrs);	
    	gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
        tracker = Lazy.attain(this, SportTracker.class);
        
        // attachToRoot true puts the inflated children inside this view so the lookups below can
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_pregame_soccer, this, true);
                
        this.game = game;
        
        initRefreshingLayout(R.id.gamedetails_pregame_soccer_layout);
        
        header = (PregameHeader320w) findViewById(R.id.gamedetails_pregame_soccer_header);
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_soccer_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_pregame_soccer_news);
        sectionHeaderLatestPlays = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_latestplays);
        latestPlays = (SoccerLatestPlays320w) findViewById(R.id.gamedetails_pregame_latestplays);
        fieldView = (SoccerFieldView320w) findViewById(R.id.gamedetails_pregame_soccer_fieldview);
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_pregame_picks);
        sectionHeaderMoreInfo = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_pregame_sectionheader_moreinfo);
        moreInfo = (SoccerMoreInfo320w) findViewById(R.id.gamedetails_pregame_moreinfo);
	}
	
    @Override
    public boolean onGetData(boolean fromNetwork) {
        // A null result keeps the previous game and returns false, so the screen reports that no
        // details loaded.
        gameDetails = (GameDetailsSoccerYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, fromNetwork);
        game = gameDetails == null ? game : gameDetails;
        return gameDetails != null;
    }

    @Override
	public void setDataContext(String gameID) {
    	// Stores the key for onGetData and onRefresh, then passes it to the base overload.
    	gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameID);
        setDataContext(gameDetailsDataKey);
	}

	@Override
	protected RenderStatus onRender() {
		// Every section needs the game id, so a missing game fails the render with a retry.
		if (game == null) {
			return RenderStatus.FAIL_GONE_RETRY;
		}
    	// Unlike the other sections, the pregame header receives the full game object.
    	header.setDataContext(game);
		header.doGetDataThenShow();
		news.associateView(sectionHeaderNews);
		sectionHeaderNews.setText(getResources().getString(R.string.preview_label));
		news.setDataContext(game.getGameId());
        news.doGetDataThenShow();
        // Sections are linked to their headers, hidden, and given the id before loading, so each
        // stays hidden unless loading shows it.
        latestPlays.associateView(sectionHeaderLatestPlays);
        latestPlays.setGone();
        latestPlays.setDataContext(game.getGameId());
        sectionHeaderLatestPlays.setText(getResources().getString(R.string.latest_plays));
        // Caps the latest plays list at three entries before it starts loading.
        latestPlays.setNumPlays(3);
        latestPlays.doGetDataThenShow();
        
        picks.associateView(sectionHeaderPicks);
        picks.setGone();
        picks.setDataContext(game.getGameId());
		sectionHeaderPicks.setText(getResources().getString(R.string.match_picks_label));
        picks.doGetDataThenShow();
        
        // The field view has no section header to associate.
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

    @Override
    public void onRefresh() {
        // Only the details key is forced to reload. There is no ad on this screen, and the refresh
        // is logged with the current game.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        tracker.get().logGameDetailsRefresh(game);
    }
}
