/*
 * Draws one player's marker on the soccer field diagram: a team-tinted jersey with the uniform
 * number, the name above or below it, and icons for goals, own goals, cards and a substitution.
 * showData stores the side, the slot and the game, then calls showPlayerData for the name, number
 * and jersey color, and showEventData for the icons. The jersey becomes clickable only after
 * showPlayerData succeeds, and onClick then uses the stored slot and game to ask
 * ScreenEventManager to open the player page.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.ColorUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.soccer.SoccerEventType;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.soccer.FormationSlotDetailYVO;
import com.yahoo.citizen.vdata.data.v2.soccer.FormationSlotYVO;
import com.yahoo.citizen.vdata.data.v2.soccer.PlayerLiteMVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;

public class SoccerFieldPlayerItemView extends BaseLinearLayout implements View.OnClickListener {

    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    private final ImageView mJersey;
    private final TextView mNumber;
    private final ImageView mGoal;
    private final TextView mNumGoals;
    private final ImageView mOwnGoal;
    private final TextView mNumOwnGoals;
    private final ImageView mCard;
    private final ImageView mSub;
    private final TextView mHomeName;
    private final TextView mAwayName;

    /**
     * Chooses the name view and the team color. showPlayerData reads it, so it must be set by
     * showData before use.
     */
    private AwayHome mAwayHome;
    private FormationSlotYVO mFormationData;
    private GameDetailsSoccerYVO mGame;

    public SoccerFieldPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fieldview_player_item, this, true);

        // Vertical orientation stacks the inflated children, which puts the top name above the
        // jersey and the bottom name below it.
        setOrientation(VERTICAL);

        mJersey = (ImageView) findViewById(R.id.gamedetails_fieldview_player_item_jersey);
        mNumber = (TextView) findViewById(R.id.gamedetails_fieldview_player_number);
        mGoal = (ImageView) findViewById(R.id.gamedetails_fieldview_player_item_goals);
        mNumGoals = (TextView) findViewById(R.id.gamedetails_fieldview_player_item_goals_times);
        mOwnGoal = (ImageView) findViewById(R.id.gamedetails_fieldview_player_item_own_goals);
        mNumOwnGoals = (TextView) findViewById(R.id.gamedetails_fieldview_player_item_own_goals_times);
        mCard = (ImageView) findViewById(R.id.gamedetails_fieldview_player_item_cards);
        mSub = (ImageView) findViewById(R.id.gamedetails_fieldview_player_item_sub);
        mHomeName = (TextView) findViewById(R.id.gamedetails_fieldview_player_item_name_top);
        mAwayName = (TextView) findViewById(R.id.gamedetails_fieldview_player_item_name_bottom);
    }

    @Override
    public void onClick(View v) {
        // Any null among the game, the slot or the player throws inside this block and is only
        // logged.
        try {
            final Sport sport = mGame.getSport();
            final PlayerLiteMVO player = mFormationData.getPlayer();
            final String playerId = player.getPlayerId();
            PlayerPageActivity.PlayerPageActivityIntent intent =  new PlayerPageActivity.PlayerPageActivityIntent.Builder(sport, playerId)
                    .yahooPlayerId(playerId)
                    .playerName(player.getDisplayName()).build();
            screenEventManager.get().firePlayerPageOpen(intent);
        }
        catch (Exception e) {
            SLog.e(e, "failed to create player card");
        }
    }

    /**
     * A null formationData or awayHome throws inside the try block, so the failure is logged and
     * the marker stays in its inflated default state.
     */
    public void showData(AwayHome awayHome, FormationSlotYVO formationData, GameDetailsSoccerYVO game) {
        mAwayHome = awayHome;
        mFormationData = formationData;
        mGame = game;

        try {
            showPlayerData(mFormationData.getPlayer());
            showEventData(mFormationData.getEvents());
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    private void showPlayerData(PlayerLiteMVO player) {
        if (mGame != null && player != null) {
            // Home names use the top name view and away names the bottom one, so the two teams'
            // labels sit on opposite sides of their jerseys.
            if (mAwayHome.equals(AwayHome.HOME)) {
                mHomeName.setVisibility(VISIBLE);
                mHomeName.setText(player.getDisplayName());
            }
            else {
                mAwayName.setVisibility(VISIBLE);
                mAwayName.setText(player.getDisplayName());
            }
            mNumber.setText(player.getUniformNumber());

            // set the jersey color;
            final int color = ColorUtl.getDisplayColorForTeam(ColorUtl.getDefaultChromeColors(getResources()), mGame, mAwayHome);
            mNumber.setTextColor(getResources().getColor(ColorUtl.getTextColor(color)));
            mJersey.setColorFilter(color);
            // The jersey, not the name, is the tap target on the field view.
            mJersey.setOnClickListener(this);
        }
    }

    /**
     * Same tally as the bench row without any width adjustment. A null or empty list changes
     * nothing.
     */
    private void showEventData(List<FormationSlotDetailYVO> events) {
        if (events != null && !events.isEmpty()) {
            int numGoalsCommitted = 0;
            int numOwnGoalsCommitted = 0;

            for (FormationSlotDetailYVO event : events) {
                final SoccerEventType eventType = event.getType();

                switch (eventType) {
                    // EXPULSION sets the red card image and fades the jersey to 40% alpha, then
                    // falls through to CAUTION so the card view is shown.
                    case EXPULSION:
                        mCard.setImageResource(R.drawable.icon_redcard);
                        mJersey.setAlpha(.4f);
                    case CAUTION:
                        mCard.setVisibility(VISIBLE);
                        break;
                    case GOAL:
                    case PEN_KICK_GOOD:
                        mGoal.setVisibility(VISIBLE);
                        ++numGoalsCommitted;
                        break;
                    case OWN_GOAL:
                        mOwnGoal.setVisibility(VISIBLE);
                        ++numOwnGoalsCommitted;
                        break;
                    case SUBSTITUTION:
                        mSub.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            // Counts appear only from two upward. For example, one goal shows the icon alone, and
            // two goals add the formatted count "2".
            if (numGoalsCommitted > 1) {
                mNumGoals.setVisibility(VISIBLE);
                mNumGoals.setText(getResources().getString(R.string.soccer_num_goals, Integer.toString(numGoalsCommitted)));
            }
            if (numOwnGoalsCommitted > 1) {
                mNumOwnGoals.setVisibility(VISIBLE);
                mNumOwnGoals.setText(getResources().getString(R.string.soccer_num_goals, Integer.toString(numOwnGoalsCommitted)));
            }
        }
    }

    /**
     * Reveals only the empty top name view, without data, listener or jersey tint.
     */
    public void setupPlaceholder() {
        mHomeName.setVisibility(VISIBLE);
    }
}
