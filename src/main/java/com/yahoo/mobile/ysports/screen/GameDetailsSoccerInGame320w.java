/*
 * Builds the soccer game details screen, with a score header, latest plays, match summary, team
 * stats, field view, picks and more info, following the same pattern as the hockey screen. The
 * game id string becomes a DataKey for the game-details service; onGetData fetches through it and,
 * on a non-null result, swaps the fetched soccer details in for the constructor's game. onRender
 * passes that game to the header and its id to every other section, each of which is set gone and
 * then asked to load and show. onRefresh refetches for the key, reloads the ad and logs the
 * refresh.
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
import com.yahoo.mobile.ysports.view.ads.AdView320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerFieldView320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerMatchSummary320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerMoreInfo320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerScoreHeader320w;
import com.yahoo.mobile.ysports.view.gamedetails.soccer.SoccerTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;
import com.yahoo.mobile.ysports.view.plays.SoccerLatestPlays320w;

public class GameDetailsSoccerInGame320w extends BaseScreenLinearLayout {

    // Children
    private final AdView320w ad;
    private final SoccerScoreHeader320w header;
    private final SectionHeaderOneField320w sectionHeaderLatestPlays;
    private final SoccerLatestPlays320w latestPlays;
    private final SectionHeaderOneField320w sectionHeaderMatchSummary;
    private final SoccerMatchSummary320w matchSummary;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final SoccerTeamStats320w teamStats;
    private final SoccerFieldView320w fieldView;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;
    private final SectionHeaderOneField320w sectionHeaderMoreInfo;
    private final SoccerMoreInfo320w moreInfo;

    // Data
    private GameDetailsSoccerYVO gameDetails;
    /**
     * Set by setDataContext(String) and needed by both onGetData and onRefresh, so that call must
     * come first.
     */
    private DataKey gameDetailsDataKey;
    private GameYVO game;
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    public GameDetailsSoccerInGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);
        // The layout is attached to this view, so every findViewById lookup below depends on this
        // call running first.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_ingame_soccer, this, true);
        this.game = game;

        initRefreshingLayout(R.id.gamedetails_ingame_soccer_layout);

        // ad
        ad = (AdView320w) findViewById(R.id.gamedetails_ingame_soccer_ad);

        // header
        header = (SoccerScoreHeader320w) findViewById(R.id.gamedetails_ingame_soccer_header);

        // latest plays
        sectionHeaderLatestPlays = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_latestplays);
        latestPlays = (SoccerLatestPlays320w) findViewById(R.id.gamedetails_ingame_latestplays);

        // match summary
        sectionHeaderMatchSummary = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_matchsummary);
        matchSummary = (SoccerMatchSummary320w) findViewById(R.id.gamedetails_ingame_matchsummary);

        // stats
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_ingame_sectionheader_teamstats);
        teamStats = (SoccerTeamStats320w) findViewById(R.id.gamedetails_ingame_teamstats);

        // field view
        fieldView = (SoccerFieldView320w) findViewById(R.id.gamedetails_ingame_soccer_fieldview);

        // picks
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_ingame_picks);

        // more info
        sectionHeaderMoreInfo = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_ingame_sectionheader_moreinfo);
        moreInfo = (SoccerMoreInfo320w) findViewById(R.id.gamedetails_ingame_moreinfo);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        // The cast to the soccer details type throws ClassCastException if the key yields another
        // details class.
        gameDetails = (GameDetailsSoccerYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        // A null result keeps the constructor's game, so render can still proceed; a non-null
        // result replaces it, since the details are a GameYVO.
        game = (gameDetails == null) ? game : gameDetails;
        return (gameDetails != null);
    }

    @Override
    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        // Passes the key on to the DataKey overload of setDataContext from the superclass chain.
        setDataContext(gameDetailsDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        // Only a null game blocks rendering here; unlike the hockey screen, whether the screen is
        // shown is not checked.
        if (game == null) {
            return RenderStatus.FAIL_GONE_RETRY;
        }

        // header
        header.setDataContext(game);
        // The header gets the whole game object, while each section below gets only its id.
        header.doGetDataThenShow();

        // latest plays
        latestPlays.associateView(new View[] { sectionHeaderLatestPlays });
        latestPlays.setGone();
        latestPlays.setDataContext(game.getGameId());
        sectionHeaderLatestPlays.setText(getResources().getString(R.string.latest_plays));
        // The play count of 3 is set before doGetDataThenShow, so it is already in place when the
        // section loads.
        latestPlays.setNumPlays(3);
        latestPlays.doGetDataThenShow();

        // match summary
        matchSummary.associateView(new View[] { sectionHeaderMatchSummary });
        matchSummary.setGone();
        matchSummary.setDataContext(game.getGameId());
        sectionHeaderMatchSummary.setText(getResources().getString(R.string.match_summary));
        matchSummary.doGetDataThenShow();

        // stats
        teamStats.associateView(new View[] { sectionHeaderTeamStats });
        teamStats.setGone();
        teamStats.setDataContext(game.getGameId());
        // Home abbreviation comes before away here, the reverse of the hockey post-game screen.
        sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats),
            game.getHomeTeamAbbrev(), game.getAwayTeamAbbrev());
        teamStats.doGetDataThenShow();

        // field view
        fieldView.setGone();
        fieldView.setDataContext(game.getGameId());
        fieldView.doGetDataThenShow();

        // picks
        picks.associateView(new View[] { sectionHeaderPicks });
        picks.setGone();
        picks.setDataContext(game.getGameId());
        sectionHeaderPicks.setText(getResources().getString(R.string.match_picks_label));
        picks.doGetDataThenShow();

        // more info
        moreInfo.associateView(new View[] { sectionHeaderMoreInfo });
        moreInfo.setGone();
        moreInfo.setDataContext(game.getGameId());
        sectionHeaderMoreInfo.setText(getResources().getString(R.string.more_info_label));
        moreInfo.doGetDataThenShow();

        // SUCCESS is returned after all load calls are issued; the children's own results are not
        // checked here.
        return RenderStatus.SUCCESS;
    }

    @Override
    public void onRefresh() {
        // Uses the key from setDataContext, then reloads the ad and logs with the current game,
        // fetched or from the constructor.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();
        tracker.get().logGameDetailsRefresh(game);
    }

}
