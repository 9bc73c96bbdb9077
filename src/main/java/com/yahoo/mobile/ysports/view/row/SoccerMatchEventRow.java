/*
 * Fills one row of a soccer match summary from one of three inputs: a game event such as a goal or
 * card, the current score, or a substitution. Each setter writes into the same inflated layout and
 * returns the row itself, so a caller can add the result to a parent directly. Home items go into
 * the left-hand views and away items into the right-hand views. Own goals are the exception: the
 * player's name is shown in the opposing column with an own-goal label. The setters only set text
 * and make views visible and never hide or clear anything, so calling more than one of them on a
 * row layers their content.
 */
package com.yahoo.mobile.ysports.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.SoccerGameEventYVO;
import com.yahoo.citizen.vdata.data.v2.game.SoccerGameSubstitutionYVO;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class SoccerMatchEventRow extends BaseRelativeLayout
{

    // services
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

    public SoccerMatchEventRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.soccer_matchsummary_event_row, this);
    }

    public View setGameEvent(SoccerGameEventYVO gameEvent)
    {
        AwayHome awayHome = gameEvent.getAwayHome();
        String playerName = gameEvent.getPlayerName();
        // Own-goal placement applies only to event type 1, the type setImageBasedOnEventType draws
        // as a goal. An own-goal flag on any other type is placed like a normal event.
        boolean isOwnGoal = gameEvent.isOwnGoal() && gameEvent.getEventType() == 1;

        ((TextView) findViewById(R.id.event_time)).setText(//
                getResources().getString(R.string.soccer_minutes, Integer.toString(gameEvent.getEventTime() / 60)));

        // awayHome must be non-null because equals is called on it; every value other than HOME,
        // including AWAY, takes the else branch. For a home own goal the name goes to the right
        // column with the own-goal label, but the icon below still goes to the left image, because
        // icon placement depends on awayHome alone.
        if (awayHome.equals(AwayHome.HOME))
        {
            if (isOwnGoal)
            {
                (findViewById(R.id.player_right_desc_1)).setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.player_right_name_1)).setText(playerName);
                ((TextView) findViewById(R.id.player_right_desc_1)).setText(getContext().getString(R.string.own_goal_abbrev));
            }
            else
            {
                ((TextView) findViewById(R.id.player_left_name_1)).setText(playerName);
            }
        }
        else
        {
            if (isOwnGoal)
            {
                (findViewById(R.id.player_left_desc_1)).setVisibility(VISIBLE);
                ((TextView) findViewById(R.id.player_left_name_1)).setText(playerName);
                ((TextView) findViewById(R.id.player_left_desc_1)).setText(getContext().getString(R.string.own_goal_abbrev));
            }
            else
            {
                ((TextView) findViewById(R.id.player_right_name_1)).setText(playerName);
            }
        }

        // The icon side ignores the own-goal flag, so a home own goal gets its own-goal icon on
        // the left while its name appears on the right.
        if (awayHome.equals(AwayHome.HOME))
        {
            setImageBasedOnEventType((ImageView) findViewById(R.id.image_left), gameEvent);
        }
        else
        {
            setImageBasedOnEventType((ImageView) findViewById(R.id.image_right), gameEvent);
        }

        return this;
    }

    /**
     * The event_time view is reused to hold the score and is recolored to the primary color. The
     * home score is passed to the formatter first, then the away score. The home team image fills
     * the left view and the away team image the right, and both load asynchronously.
     */
    public View setGameScore(SoccerGameEventYVO gameEvent, GameDetailsSoccerYVO game)
    {
        Formatter fmt = new Formatter(getContext());
        TextView scoreTextView = (TextView) findViewById(R.id.event_time);
        String homeScoreStr = Integer.toString(gameEvent.getHomeScore());
        String awayScoreStr = Integer.toString(gameEvent.getAwayScore());
        scoreTextView.setText(fmt.getScoreString(homeScoreStr, awayScoreStr));
        scoreTextView.setTextColor(getResources().getColor(R.color.primary));
        imgHelper.get().loadTeamImageAsync(game.getHomeTeamCsnId(), (ImageView) findViewById(R.id.image_left), true, R.dimen.spacing_teamImage_3x);
        imgHelper.get().loadTeamImageAsync(game.getAwayTeamCsnId(), (ImageView) findViewById(R.id.image_right), true, R.dimen.spacing_teamImage_3x);

        return this;
    }

    /**
     * The time uses the same integer division as setGameEvent, so 4530 becomes 75 and any leftover
     * seconds are dropped. The incoming player takes the first line with the in label and the
     * outgoing player takes the second line with the out label. The second line and the first
     * label only become visible here.
     */
    public View setGameSub(SoccerGameSubstitutionYVO gameSub)
    {
        ((TextView) findViewById(R.id.event_time)).setText(//
                getResources().getString(R.string.soccer_minutes, Integer.toString(gameSub.getEventTime() / 60)));

        if (gameSub.getAwayHome().equals(AwayHome.HOME))
        {
            ((ImageView) findViewById(R.id.image_left)).setImageDrawable(getResources().getDrawable(R.drawable.icon_substitution));
            ((TextView) findViewById(R.id.player_left_name_1)).setText(gameSub.getInPlayerName());
            ((TextView) findViewById(R.id.player_left_desc_1)).setText(getResources().getString(R.string.in_paren));
            ((TextView) findViewById(R.id.player_left_name_2)).setText(gameSub.getOutPlayerName());
            ((TextView) findViewById(R.id.player_left_desc_2)).setText(getResources().getString(R.string.out_paren));
            (findViewById(R.id.player_secondary_left)).setVisibility(VISIBLE);
            (findViewById(R.id.player_left_desc_1)).setVisibility(VISIBLE);
        }
        else
        {
            ((ImageView) findViewById(R.id.image_right)).setImageDrawable(getResources().getDrawable(R.drawable.icon_substitution));
            ((TextView) findViewById(R.id.player_right_name_1)).setText(gameSub.getInPlayerName());
            ((TextView) findViewById(R.id.player_right_desc_1)).setText(getResources().getString(R.string.in_paren));
            ((TextView) findViewById(R.id.player_right_name_2)).setText(gameSub.getOutPlayerName());
            ((TextView) findViewById(R.id.player_right_desc_2)).setText(getResources().getString(R.string.out_paren));
            (findViewById(R.id.player_secondary_right)).setVisibility(VISIBLE);
            (findViewById(R.id.player_right_desc_1)).setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Type 2 gets the yellow-card icon, type 3 the red-card icon, and type 1 either the own-goal
     * or the goal icon. Any other type leaves the image as the layout set it.
     */
    private void setImageBasedOnEventType(ImageView imageView, SoccerGameEventYVO gameEvent)
    {
        if (gameEvent.getEventType() == 2)
        {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_yellowcard));
        }
        else if (gameEvent.getEventType() == 3)
        {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_redcard));
        }
        else if (gameEvent.getEventType() == 1)
        {
            if (gameEvent.isOwnGoal())
            {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_owngoal));
            }
            else
            {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_goal));
            }
        }
    }
}
