/*
 * Builds the hockey post-game details screen by inflating a fixed layout and finding each child
 * view once in the constructor; on each render it gives every child either the whole game object
 * or its game id and asks it to load and show itself. The string id passed to setDataContext
 * becomes a DataKey for the game-details service, and onGetData fetches through that key. When a
 * fetch returns data, it replaces the game given to the constructor, so later renders and refresh
 * logging use the fetched object. onRefresh forces the service to refetch for the same key,
 * reloads the ad and logs the refresh.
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
import com.yahoo.mobile.ysports.view.gamedetails.GameVideoHighlights320w;
import com.yahoo.mobile.ysports.view.gamedetails.News320w;
import com.yahoo.mobile.ysports.view.gamedetails.Picks320w;
import com.yahoo.mobile.ysports.view.gamedetails.SeriesScore320w;
import com.yahoo.mobile.ysports.view.gamedetails.hockey.HockeyGameStars320w;
import com.yahoo.mobile.ysports.view.gamedetails.hockey.HockeyTeamStats320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderTeamStats320w;

public class GameDetailsHockeyPostGame320w extends BaseScreenLinearLayout {

    // Children
    private final AdView320w ad;
    private final DefaultGameHeader320w header;
    private final BaseBoxScoreMoreInfo320w boxScore;
    private final SectionHeaderOneField320w sectionHeaderSeriesScore;
    private final SeriesScore320w seriesScore;
    private final View videoDivider;
    private final GameVideoHighlights320w video;
    private final SectionHeaderOneField320w sectionHeaderNews;
    private final News320w news;
    private final SectionHeaderTeamStats320w sectionHeaderTeamStats;
    private final HockeyTeamStats320w teamStats;
    private final SectionHeaderOneField320w sectionHeaderLatestPlays;
    private final DefaultLatestPlays320w latestPlays;
    private final SectionHeaderOneField320w sectionHeaderGameStars;
    private final HockeyGameStars320w gameStars;
    private final SectionHeaderOneField320w sectionHeaderPicks;
    private final Picks320w picks;

    // Data
    private GameYVO game;
    /**
     * Null until setDataContext(String) runs, and onGetData and onRefresh both pass it to the
     * service, so that call has to come first.
     */
    private DataKey gameDetailsDataKey;
    /**
     * Holds the last fetch result and stays null until the service returns data; getGame returns
     * this field, not game.
     */
    private GameDetailsHockeyYVO gameDetails;
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    public GameDetailsHockeyPostGame320w(Context context, AttributeSet attrs, GameYVO game) {
        super(context, attrs);
        // Passing true attaches the inflated layout to this view, so the findViewById lookups
        // below search its children and must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.screen_gamedetails_postgame_hockey, this, true);
        this.game = game;

        initRefreshingLayout(R.id.gamedetails_postgame_hockey_layout);

        // ad
        ad = (AdView320w) findViewById(R.id.gamedetails_postgame_hockey_ad);

        // header
        header = (DefaultGameHeader320w) findViewById(R.id.gamedetails_postgame_header);

        // boxscore
        boxScore = (BaseBoxScoreMoreInfo320w) findViewById(R.id.gamedetails_postgame_boxscore);

        // series score
        sectionHeaderSeriesScore = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_hockey_sectionheader_series);
        seriesScore = (SeriesScore320w) findViewById(R.id.gamedetails_postgame_hockey_series);

        // video
        videoDivider = findViewById(R.id.gamedetails_postgame_video_divider);
        video = (GameVideoHighlights320w) findViewById(R.id.gamedetails_postgame_video);

        // news
        sectionHeaderNews = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_news);
        news = (News320w) findViewById(R.id.gamedetails_postgame_news);

        // stats
        sectionHeaderTeamStats = (SectionHeaderTeamStats320w) findViewById(R.id.gamedetails_postgame_sectionheader_teamstats);
        teamStats = (HockeyTeamStats320w) findViewById(R.id.gamedetails_postgame_teamstats);

        // latest plays
        sectionHeaderLatestPlays = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_latestplays);
        latestPlays = (DefaultLatestPlays320w) findViewById(R.id.gamedetails_postgame_latestplays);

        // game stars
        sectionHeaderGameStars = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_gamestars);
        gameStars = (HockeyGameStars320w) findViewById(R.id.gamedetails_postgame_gamestars);

        // picks
        sectionHeaderPicks = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_postgame_sectionheader_picks);
        picks = (Picks320w) findViewById(R.id.gamedetails_postgame_picks);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        // The service result is cast to the hockey type, so a non-null result of another details
        // class for this key would throw ClassCastException.
        gameDetails = (GameDetailsHockeyYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        // On a null result the game from the constructor is kept so rendering can still draw from
        // it; otherwise the fetched details, which are themselves a GameYVO, take its place.
        game = (gameDetails == null) ? game : gameDetails;
        // Success means only that the service returned data, even when game is still usable from
        // the constructor.
        return (gameDetails != null);
    }

    @Override
    public void setDataContext(String gameCsnId) {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        // Hands the key to the DataKey overload of setDataContext, which this class does not
        // declare and so comes from its superclass chain.
        setDataContext(gameDetailsDataKey);
    }

    @Override
    protected RenderStatus onRender() {
        // Rendering is refused with FAIL_GONE_RETRY while the screen is not shown, or when the
        // constructor was given null and no fetch has yet returned details.
        if (!isShown() || (game == null)) {
            return RenderStatus.FAIL_GONE_RETRY;
        }

        // header
        header.setDataContext(game);
        // Header and box score receive the whole game object; every section below receives only
        // game.getGameId().
        header.doGetDataThenShow();

        // boxscore
        boxScore.setDataContext(game);
        boxScore.doGetDataThenShow();

        // series score
        seriesScore.associateView(new View[] { sectionHeaderSeriesScore });
        // The series header text is set on every render, after the header has been passed to
        // associateView with the series view.
        sectionHeaderSeriesScore.setText(getResources().getString(R.string.series));
        seriesScore.setDataContext(game.getGameId());
        seriesScore.doGetDataThenShow();

        // video
        video.associateView(new View[] { videoDivider });
        // Video is set gone first and only loaded when the sport's config exists and enables
        // video; for example, a null config skips both setDataContext and the load call, so the
        // section stays as set here.
        video.setGone();
        SportConfig config = sportFactory.get().getConfig(game.getSport());
        if (config != null && config.isVideoEnabled()) {
            video.setDataContext(game.getGameId());
            video.doGetDataThenShow();
        }

        // news
        news.associateView(new View[] { sectionHeaderNews });
        // The news section header uses the final label string rather than a news title.
        sectionHeaderNews.setText(getResources().getString(R.string.final_label));
        news.setDataContext(game.getGameId());
        news.doGetDataThenShow();

        // latest plays
        sectionHeaderLatestPlays.setText(getResources().getString(R.string.latest_plays));
        latestPlays.associateView(new View[] { sectionHeaderLatestPlays });
        // Like video, this section is set gone before its load call; series score and news skip
        // the setGone step.
        latestPlays.setGone();
        latestPlays.setDataContext(game.getGameId());
        latestPlays.doGetDataThenShow();

        // game stars
        sectionHeaderGameStars.setText(getResources().getString(R.string.game_stars));
        gameStars.associateView(new View[] { sectionHeaderGameStars });
        gameStars.setGone();
        gameStars.setDataContext(game.getGameId());
        gameStars.doGetDataThenShow();

        // stats
        teamStats.associateView(new View[] { sectionHeaderTeamStats });
        teamStats.setGone();
        teamStats.setDataContext(game.getGameId());
        // The team stats header receives the away abbreviation before the home one, the reverse of
        // the order the soccer screen passes.
        sectionHeaderTeamStats.setText(getResources().getString(R.string.team_stats),
            game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev());
        teamStats.doGetDataThenShow();

        // picks
        picks.associateView(new View[] { sectionHeaderPicks });
        picks.setGone();
        picks.setDataContext(game.getGameId());
        sectionHeaderPicks.setText(getResources().getString(R.string.picks_label));
        picks.doGetDataThenShow();

        // SUCCESS is returned once every child has its context and load call; this method does not
        // check the children's own outcomes.
        return RenderStatus.SUCCESS;
    }

    @Override
    public void onRefresh() {
        // Refetches for the current key, so the key must already be set, then reloads the ad and
        // logs with whichever game object is current, fetched or from the constructor.
        gameDetailsSvc.get().forceRefresh(gameDetailsDataKey);
        ad.refreshAd();
        tracker.get().logGameDetailsRefresh(game);
    }

    /**
     * Exposes the news and picks children so code outside this screen can reach them directly.
     */
    public News320w getNews() {
        return news;
    }

    public Picks320w getPicks() {
        return picks;
    }

    /**
     * Returns the fetched hockey details, which stay null until onGetData has received data even
     * when a constructor game exists.
     */
    public GameDetailsHockeyYVO getGame() {
        return gameDetails;
    }

}
