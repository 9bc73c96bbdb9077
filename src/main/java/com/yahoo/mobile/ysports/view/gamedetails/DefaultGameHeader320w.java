/*
 * Shows the top of a game's detail screen: team logos, scores, period, time remaining, and
 * sport-specific slots for timeouts, possession and a top line. A caller hands in a GameYVO via
 * setDataContext, which stores it and derives the data key used by onGetData. onRender draws the
 * basic fields from whichever game is current and calls the timeouts, top-text and possession
 * hooks only after a successful fetch. Tapping either logo logs an analytics event and opens the
 * team screen for that side.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Map;

public class DefaultGameHeader320w extends BaseDataLinearLayout {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GameDetailsDataSvc> gameDataSvc = Lazy.attain(this, GameDetailsDataSvc.class); 
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    private final SportacularActivity activity;
    private final Formatter fmt;

    protected ImageView awayIcon;
    protected ImageView homeIcon;
    protected TextView awayScore;
    protected TextView homeScore;
    protected FrameLayout awayTimeouts;
    protected FrameLayout homeTimeouts;
    protected ImageView awayPossession;
    protected ImageView homePossession;
    protected TextView period;
    protected TextView timeLeft;
    protected TextView topText;

    private GameYVO game;
    private DataKey gameDataKey;
    private boolean fetchedDataSuccessfully = false;
    

    public DefaultGameHeader320w(Context context, AttributeSet attrs) {
        super(context, attrs);        
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_gameheader_320w, this, true);
        // The hosting context must be a SportacularActivity, or this cast throws. Its sport picks
        // the formatter used for every name, id and period string.
        activity = (SportacularActivity) context;
        fmt = sportFactory.get().getConfig(activity.getSport()).getCompFactory().getFormatter(context);

        awayIcon = (ImageView) findViewById(R.id.gamedetails_gameheader_320w_awayicon);
        homeIcon = (ImageView) findViewById(R.id.gamedetails_gameheader_320w_homeicon);
        awayScore = (TextView) findViewById(R.id.gamedetails_gameheader_320w_awayscore);
        homeScore = (TextView) findViewById(R.id.gamedetails_gameheader_320w_homescore);
        awayTimeouts = (FrameLayout) findViewById(R.id.gamedetails_gameheader_320w_awaytimeouts);
        homeTimeouts = (FrameLayout) findViewById(R.id.gamedetails_gameheader_320w_hometimeouts);
        awayPossession = (ImageView) findViewById(R.id.gamedetails_gameheader_320w_awaypossession);
        homePossession = (ImageView) findViewById(R.id.gamedetails_gameheader_320w_homepossession);
        period = (TextView) findViewById(R.id.gamedetails_gameheader_320w_period);
        timeLeft = (TextView) findViewById(R.id.gamedetails_gameheader_320w_timeleft);
        topText = (TextView) findViewById(R.id.gamedetails_gameheader_320w_toptext);

        initTeamClicks();
    }

    /**
     * The listeners read game at click time, so taps before setDataContext do nothing. Away maps
     * to the formatter's team 1 and home to team 2.
     */
    private void initTeamClicks() {
        awayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(game != null) {
                    handleTeamLogoClick(fmt.getTeam1CsnId(game), fmt.getTeam1Name(game));
                }
            }
        });
        homeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(game != null) {
                    handleTeamLogoClick(fmt.getTeam2CsnId(game), fmt.getTeam2Name(game));
                }
            }
        });
    }
    
    /**
     * Logs a user-action event with league_id, team_id and, when the game has a status,
     * game_state. Any failure while building or sending it is logged and swallowed, so the
     * navigation below still happens. It then starts the team screen for the tapped team, using
     * the sport of the attached activity rather than that of the game.
     */
    private void handleTeamLogoClick(String teamCsnId, String teamName) {

        // Log the click event from Game Details
        try {
            Map<String, Object> params = Maps.newHashMap();
            params.put("league_id", game.getSport().getSportacularSymbolModern());

            if (game.getGameStatus() != null) {
                params.put("game_state", game.getGameStatus().name());                
            }

            params.put("team_id", teamCsnId);

            tracker.get().logEventUserAction(
                    "game_details_team-logo_click",
                    params);        

        } catch (Exception e) {
            SLog.e(e);
        }

        TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(
                sActivity.get().getSport(), teamCsnId, teamName);
        intent.setTeamName(teamName);
        app.get().startActivity(sActivity.get(), intent);
    }

    public void setDataContext(GameYVO game) {
        this.game = game;
        // The key is derived from the game's id, and onGetData fetches with it, so this must be
        // called before data is requested.
        this.gameDataKey = gameDataSvc.get().obtainKey(game.getGameId());
        setDataContext(gameDataKey);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        GameYVO fetchedGame = gameDataSvc.get().getData(gameDataKey, allowRefresh);
        // A failed fetch keeps the game given to setDataContext and clears the flag, which
        // onRender uses to choose between full and partial drawing.
        game = (fetchedGame == null) ? game : fetchedGame;
        fetchedDataSuccessfully = (fetchedGame != null);
        return fetchedDataSuccessfully;
    }

    @Override
    protected RenderStatus onRender() {
        try {
            if (isVisible() && game != null) {
                renderDataFromGame(game);
                // Example: if the fetch failed but a game was passed in, scores, logos, period and
                // time still show, timeouts are hidden and SUCCESS_RETRY is returned. With fresh
                // data the three hooks also run and SUCCESS is returned. A hidden view, no game or
                // an exception yields FAIL_GONE_RETRY.
                if (fetchedDataSuccessfully) {
                    setTimeouts();
                    setTopText();
                    setPossession();
                    return RenderStatus.SUCCESS;
                } else {
                    awayTimeouts.setVisibility(GONE);
                    homeTimeouts.setVisibility(GONE);
                    return RenderStatus.SUCCESS_RETRY;
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return RenderStatus.FAIL_GONE_RETRY;
    }

    private void renderDataFromGame(GameYVO game) {

        try {
            // Logo loading failures are logged and do not stop the scores and period from being
            // set below.
            imgHelper.get().loadTeamImageAsync(fmt.getTeam1CsnId(game), awayIcon, true, R.dimen.spacing_teamImage_6x);
            imgHelper.get().loadTeamImageAsync(fmt.getTeam2CsnId(game), homeIcon, true, R.dimen.spacing_teamImage_6x);
        } catch (Exception e) {
            SLog.e(e, "could not team images for game: %s", game);
        }

        awayScore.setText(String.valueOf(game.getAwayScore()));
        homeScore.setText(String.valueOf(game.getHomeScore()));
        period.setText(fmt.getPeriodName(game));

        // time remaining or status
        String timeRemainingOrStatus = fmt.getTimeRemaining(game);
        // An empty time-or-status string hides the field with GONE, so it takes no space.
        if (StrUtl.isNotEmpty(timeRemainingOrStatus)) {
            timeLeft.setVisibility(VISIBLE);
            timeLeft.setText(timeRemainingOrStatus);
        } else {
            timeLeft.setVisibility(GONE);
        }
    }

    /**
     * Default hook that removes any child views from both timeout containers and hides them. It is
     * protected and only called after a successful fetch.
     */
    protected void setTimeouts() {
        awayTimeouts.setVisibility(GONE);
        homeTimeouts.setVisibility(GONE);
        awayTimeouts.removeAllViews();
        homeTimeouts.removeAllViews();
    }

    /**
     * Default hook: the top line stays hidden.
     */
    protected void setTopText() {
        topText.setVisibility(GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both possession markers in the layout, so the
     * rest of the header does not shift.
     */
    protected void setPossession() {
        homePossession.setVisibility(INVISIBLE);
        awayPossession.setVisibility(INVISIBLE);
    }

    public ImageView getAwayIcon() {
        return awayIcon;
    }

    public ImageView getHomeIcon() {
        return homeIcon;
    }

    public TextView getAwayScore() {
        return awayScore;
    }

    public TextView getHomeScore() {
        return homeScore;
    }

    public TextView getPeriod() {
        return period;
    }

    public TextView getTimeLeft() {
        return timeLeft;
    }

    protected GameYVO getGame() {
        return game;
    }
}
