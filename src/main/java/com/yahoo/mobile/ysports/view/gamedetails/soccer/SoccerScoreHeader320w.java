/*
 * Draws the score header of a soccer game: both team logos, the scores, the period name, a
 * time-remaining or status line, and an aggregate-score view for GameSoccerYVO games. A GameYVO
 * passed to setDataContext is stored at once, and its id becomes the DataKey for
 * GameDetailsDataSvc. onGetData replaces the stored game only when a fetch returns data, and
 * onRender draws whichever game is held. All text comes from the FormatterSoccer chosen in the
 * constructor for the hosting activity's sport. Tapping a logo logs an analytics event and opens
 * the team screen for that team.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.FormatterSoccer;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.Map;

public class SoccerScoreHeader320w extends BaseDataLinearLayout
{
    // Services
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportTracker> tracker = Lazy.attain(this, SportTracker.class);

    // Data
    private boolean fetchedDataSuccessfully = false;
    /**
     * Holds the game to draw. It is filled first from setDataContext and then overwritten only by
     * successful fetches, so a failed fetch keeps the last known game on screen.
     */
    private GameYVO game;
    private DataKey gameDetailsDataKey;
    /**
     * Stays null in layout-editor mode, because the constructor looks it up only outside edit
     * mode.
     */
    private FormatterSoccer fmt;
    private SportacularActivity activity;

    // Views
    private final ImageView team1Icon;
    private final ImageView team2Icon;
    private final TextView team1Score;
    private final TextView team2Score;
    private final TextView period;
    private final TextView timeLeft;
    private final SoccerAggregateScores320w aggregateScores;

    /**
     * Constructor for XML
     * 
     * @param context
     * @param attrs
     */
    public SoccerScoreHeader320w(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getLayoutInflater().inflate(R.layout.merge_gamedetails_scoreheader_soccer_320w, this, true);
        setOrientation(VERTICAL);

        // The cast and the formatter lookup run only outside the layout editor; there, the context
        // must be a SportacularActivity or the cast throws.
        if (!isInEditMode())
        {
            activity = (SportacularActivity) context;
            fmt = (FormatterSoccer) sportFactory.get().getConfig(activity.getSport()).getCompFactory()
                    .getFormatter(context);
        }
        // Find views
        team1Icon = (ImageView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_team1icon);
        team2Icon = (ImageView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_team2icon);
        team1Score = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_team1score);
        team2Score = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_team2score);
        period = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_period);
        timeLeft = (TextView) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_timeleft);
        aggregateScores = (SoccerAggregateScores320w) findViewById(R.id.gamedetails_boxscore_moreinfo_soccer_320w_aggregate);
        // Listeners are bound once here and read the game field when tapped, so they act on the
        // latest game rather than the one present at construction.
        initTeamClicks();
    }

    /******************************************************************************************
     * Region: Team click handlers
     ******************************************************************************************/

    private void initTeamClicks()
    {
        // Bind the team click events
        team1Icon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tap before any game has been set does nothing; the second listener below
                // guards the same way.
                if (game != null)
                    handleTeamLogoClick(game.getHomeTeamCsnId(), fmt.getTeam1Name(game));
            }
        });

        team2Icon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (game != null)
                    handleTeamLogoClick(game.getAwayTeamCsnId(), fmt.getTeam2Name(game));
            }
        });
    }

    private void handleTeamLogoClick(String teamCsnId, String teamName)
    {
        // The analytics work is wrapped on its own, so a failure while building or logging the
        // event is only logged and the team screen below still opens.
        try
        {
            final Map<String, Object> params = Maps.newHashMap();
            params.put("league_id", game.getSport().getSportacularSymbolModern());
            // game_state is added only when a status exists; league_id and team_id are always
            // sent.
            if (game.getGameStatus() != null)
                params.put("game_state", game.getGameStatus().name());

            params.put("team_id", teamCsnId);
            tracker.get().logEventUserAction("game_details_team-logo_click", params);
        }
        catch (Exception e)
        {
            SLog.e(e);
        }

        // The team name is passed both to the intent's constructor and through setTeamName.
        TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(sActivity.get().getSport(),
                teamCsnId, teamName);
        intent.setTeamName(teamName);
        app.get().startActivity(sActivity.get(), intent);
    }

    /******************************************************************************************
     * Region: Setup 
     ******************************************************************************************/

    public void setDataContext(GameYVO game)
    {
        // The game is stored before the key is set, so a render can draw it even if the first
        // fetch returns nothing. game must not be null here because its id is read on the next
        // line.
        this.game = game;
        setDataContext(game.getGameId());
    }

    private void setDataContext(String gameCsnId)
    {
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    /******************************************************************************************
     * Region: BaseDataLinearLayout method overrides 
     ******************************************************************************************/
    @Override
    public boolean onGetData(boolean allowRefresh)
    {
        GameYVO fetchedGame;
        fetchedGame = gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        // For example, if the service returns null, the game from setDataContext is kept,
        // fetchedDataSuccessfully becomes false, and this method returns false.
        game = (fetchedGame == null) ? game : fetchedGame;
        fetchedDataSuccessfully = (fetchedGame != null);
        return fetchedDataSuccessfully;
    }

    @Override
    protected RenderStatus onRender()
    {
        try
        {
            // When the held game is drawn but the last fetch returned nothing, the result is
            // SUCCESS_RETRY rather than SUCCESS. With no game, an invisible view or a thrown
            // exception, the result is FAIL_GONE_RETRY.
            if (isVisible() && game != null)
            {
                renderDataFromGame(game);
                return fetchedDataSuccessfully ? RenderStatus.SUCCESS : RenderStatus.SUCCESS_RETRY;
            }
        }
        catch (Exception ex)
        {
            SLog.e(ex);
        }

        return RenderStatus.FAIL_GONE_RETRY;
    }

    /******************************************************************************************
     * Region: Rendering 
     ******************************************************************************************/
    private void renderDataFromGame(GameYVO game)
    {

        // Image loading is guarded separately, so a failure there is logged and the scores, period
        // and status line are still filled.
        try
        {
            imgHelper.get().loadTeamImageAsync(game.getHomeTeamCsnId(), team1Icon, true, R.dimen.spacing_teamImage_6x);
            imgHelper.get().loadTeamImageAsync(game.getAwayTeamCsnId(), team2Icon, true, R.dimen.spacing_teamImage_6x);
        }
        catch (Exception e)
        {
            SLog.e(e, "could not team images for game: %s", game);
        }
        team1Score.setText(fmt.getTeam1Score(game));
        team2Score.setText(fmt.getTeam2Score(game));
        period.setText(fmt.getPeriodName(game));

        String timeRemainingOrStatus = fmt.getTimeRemaining(game);
        // Status line rules: a non-empty time remaining is shown first; otherwise a final game
        // shows its start date as month and day only; otherwise the line is hidden. For example, a
        // finished match with no time text shows its date, while an unfinished match with no time
        // text shows nothing.
        if (StrUtl.isNotEmpty(timeRemainingOrStatus))
        {
            timeLeft.setVisibility(View.VISIBLE);
            timeLeft.setText(timeRemainingOrStatus);
        }
        else if (game.isFinal())
        {
            timeLeft.setVisibility(View.VISIBLE);
            timeLeft.setText(fmt.getDateMonthAndDayOnly(game.getStartTime()));
        }
        else
        {
            timeLeft.setVisibility(View.GONE);
        }
        // Aggregate scores need the soccer-specific game type, so other GameYVO types leave that
        // view untouched.
        if (game instanceof GameSoccerYVO)
            aggregateScores.render((GameSoccerYVO) game);

    }

    /******************************************************************************************
     * Region: Getters and setters  
     ******************************************************************************************/

    public ImageView getAwayIcon()
    {
        return team1Icon;
    }

    public ImageView getHomeIcon()
    {
        return team2Icon;
    }

    public TextView getAwayScore()
    {
        return team1Score;
    }

    public TextView getHomeScore()
    {
        return team2Score;
    }

    public TextView getPeriod()
    {
        return period;
    }

    public TextView getTimeLeft()
    {
        return timeLeft;
    }
}
