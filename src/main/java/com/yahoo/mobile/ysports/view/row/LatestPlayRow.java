/*
 * Shows one play of a game as a row with its period, time remaining, team abbreviation and detail;
 * scoring plays are drawn in yellow and also show both team scores. The constructor inflates the
 * layout and saves the text colors the layout gave each cell. Because color changes persist on the
 * views, render uses these saved colors to undo the yellow when it is later called with a
 * non-scoring play. The formatter is looked up from the config of the game's sport on every render
 * call.
 */
package com.yahoo.mobile.ysports.view.row;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayDetailYVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class LatestPlayRow extends BaseLinearLayout
{
    // services
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    // views
    private final TextView period;
    private final TextView time;
    private final TextView team;
    private final TextView detail;
    private final TextView score1;
    private final TextView score2;

    // default text colors from the layout
    private final ColorStateList periodColors;
    private final ColorStateList timeColors;
    private final ColorStateList teamColors;
    private final ColorStateList detailColors;

    public LatestPlayRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.default_game_play_row, this, true);
        period = (TextView) findViewById(R.id.game_play_period);
        time = (TextView) findViewById(R.id.game_play_time);
        team = (TextView) findViewById(R.id.game_play_team);
        detail = (TextView) findViewById(R.id.game_play_detail);
        score1 = (TextView) findViewById(R.id.game_play_score_team1);
        score2 = (TextView) findViewById(R.id.game_play_score_team2);
        // Read right after inflation, before render has changed anything, so these are the
        // layout's own ColorStateLists, including any state-dependent colors, not a single
        // resolved color.
        periodColors = period.getTextColors();
        timeColors = time.getTextColors();
        teamColors = team.getTextColors();
        detailColors = detail.getTextColors();
    }

    /**
     * Each call rewrites all four text cells and either sets or undoes the colors and score
     * visibility, so what is shown depends only on the arguments and not on earlier calls.
     */
    public void render(PlayDetailYVO play, GameYVO gameDetails)
    {
        final int yellow = getResources().getColor(R.color.sportacular_yellow);
        final String dash = " - ";
        final Formatter fmt = sportFactory.get().getConfig(gameDetails.getSport()).getCompFactory().getFormatter(getContext());

        ViewTK.setText(period, play.getPeriodDesc(), dash);
        ViewTK.setText(time, fmt.getTimeRemaining(play.getPlayTimeFrac()), dash);
        ViewTK.setText(team, getTeamAbbrev(gameDetails, play), "");
        ViewTK.setText(detail, play.getDetails(), dash);

        // The score views are only ever turned yellow and never restored, but the else branch
        // hides them, so their color is not seen.
        if (play.isScoringPlay())
        {
            period.setTextColor(yellow);
            time.setTextColor(yellow);
            team.setTextColor(yellow);
            detail.setTextColor(yellow);
            score1.setTextColor(yellow);
            score2.setTextColor(yellow);
            score1.setText(String.valueOf(fmt.getTeam1ScoreAsNumber(play)));
            score2.setText(String.valueOf(fmt.getTeam2ScoreAsNumber(play)));
            score1.setVisibility(VISIBLE);
            score2.setVisibility(VISIBLE);
        }
        else
        {
            period.setTextColor(periodColors);
            time.setTextColor(timeColors);
            team.setTextColor(teamColors);
            detail.setTextColor(detailColors);
            score1.setVisibility(GONE);
            score2.setVisibility(GONE);
        }
    }

    /**
     * A side that is neither AWAY nor HOME, including null, returns an empty string, so the team
     * cell is left blank.
     */
    private String getTeamAbbrev(GameYVO gameDetails, PlayDetailYVO play)
    {
        if (play.getAwayHome() == AwayHome.AWAY)
        {
            return gameDetails.getAwayTeamAbbrev();
        }
        else if (play.getAwayHome() == AwayHome.HOME)
        {
            return gameDetails.getHomeTeamAbbrev();
        }
        return "";
    }
}
