/*
 * Renders one bench row of a soccer lineup, with a home player on one side and an away player on
 * the other, and either side may be empty. showData stores both formation slots and the game, then
 * fills each non-null side in two passes: showPlayerData writes the name and number, and
 * showEventData writes the event icons. An AwayHome value picks which set of inflated views each
 * pass writes to. Click listeners are attached only in showPlayerData, so a tap reaches onClick
 * only after showData has stored the slot and game that onClick reads to open the player page.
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
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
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
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.List;

public class SoccerFieldBenchItemView extends BaseRelativeLayout implements View.OnClickListener {

    /**
     * Resolved on first use through Lazy.attain; only screenEventManager is read in this class.
     */
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    /**
     * Home and away views come in pairs, one per side of the row. showEventData picks one member
     * of each pair according to AwayHome.
     */
    private final TextView mHomeNumber;
    private final TextView mAwayNumber;
    private final TextView mHomeName;
    private final TextView mAwayName;
    private final TextView mHomeSubTime;
    private final TextView mAwaySubTime;
    private final ImageView mHomeSubIcon;
    private final ImageView mAwaySubIcon;
    private final ImageView mHomeGoal;
    private final ImageView mAwayGoal;
    private final TextView mNumHomeGoals;
    private final TextView mNumAwayGoals;
    private final ImageView mHomeOwnGoal;
    private final ImageView mAwayOwnGoal;
    private final TextView mNumHomeOwnGoals;
    private final TextView mNumAwayOwnGoals;
    private final ImageView mHomeCard;
    private final ImageView mAwayCard;

    /**
     * Set by showData and read back by onClick when a name is tapped. Either slot may be null when
     * that side of the bench row is empty.
     */
    private FormationSlotYVO mHomeFormationItem;
    private FormationSlotYVO mAwayFormationItem;
    private GameDetailsSoccerYVO mGame;

    public SoccerFieldBenchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The merge layout is inflated with this view as its parent, so every findViewById below
        // searches its children.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fieldview_bench_item, this, true);
        mHomeNumber = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_home_number);
        mAwayNumber = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_away_number);
        mHomeName = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_home_name);
        mAwayName = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_away_name);
        mHomeSubTime = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_home_sub_time);
        mAwaySubTime = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_away_sub_time);
        mHomeSubIcon = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_home_sub);
        mAwaySubIcon = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_away_sub);
        mHomeGoal  = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_home_goal);
        mAwayGoal = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_away_goal);
        mNumHomeGoals = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_home_goal_times);
        mNumAwayGoals = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_away_goal_times);
        mHomeOwnGoal = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_home_own_goal);
        mAwayOwnGoal = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_away_own_goal);
        mNumHomeOwnGoals = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_home_own_goal_times);
        mNumAwayOwnGoals = (TextView) findViewById(R.id.gamedetails_fieldview_bench_item_away_own_goal_times);
        mHomeCard = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_home_card);
        mAwayCard = (ImageView) findViewById(R.id.gamedetails_fieldview_bench_item_away_card);
    }

    @Override
    public void onClick(View v) {
        // Failures such as a null game, a null slot or a null player throw inside this block. They
        // are caught and logged, so a tap never crashes the row.
        try {
            final Sport sport = mGame.getSport();
            final PlayerLiteMVO player;
            // Only the home name view carries this id; any other registered view, which is only
            // the away name, resolves to the away slot.
            if (v.getId() == R.id.gamedetails_fieldview_bench_item_home_name) {
                player = mHomeFormationItem.getPlayer();
            }
            else {
                player = mAwayFormationItem.getPlayer();
            }
            final String playerId = player.getPlayerId();
            // The same player id is passed both as the builder argument and as the Yahoo player
            // id, and the display name is added for the player page.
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
     * Fields are assigned before rendering so that onClick sees the same data the row displays.
     * Exceptions while rendering are logged, and any views set before the failure stay as they
     * are.
     */
    public void showData(FormationSlotYVO homeFormationItem, FormationSlotYVO awayFormationItem, GameDetailsSoccerYVO game) {
        mHomeFormationItem = homeFormationItem;
        mAwayFormationItem = awayFormationItem;
        mGame = game;

        try {
            // A null slot skips that side entirely, so its views keep their layout defaults.
            if (mHomeFormationItem != null) {
                showPlayerData(mHomeFormationItem.getPlayer(), AwayHome.HOME);
                showEventData(mHomeFormationItem.getEvents(), AwayHome.HOME);
            }
            if (mAwayFormationItem != null) {
                showPlayerData(mAwayFormationItem.getPlayer(), AwayHome.AWAY);
                showEventData(mAwayFormationItem.getEvents(), AwayHome.AWAY);
            }
        }
        catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Does nothing while the game or the player is null, which leaves that side's name view
     * unshown and not clickable.
     */
    private void showPlayerData(PlayerLiteMVO player, AwayHome awayHome) {
        if (mGame != null && player != null) {
            if (awayHome.equals(AwayHome.HOME)) {
                mHomeName.setVisibility(VISIBLE);
                mHomeName.setText(player.getDisplayName());
                // The name, not the number, is the tap target, and the id check in onClick tells
                // the two sides apart.
                mHomeName.setOnClickListener(this);
                mHomeNumber.setText(player.getUniformNumber());
            }
            else {
                mAwayName.setVisibility(VISIBLE);
                mAwayName.setText(player.getDisplayName());
                mAwayName.setOnClickListener(this);
                mAwayNumber.setText(player.getUniformNumber());
            }
        }
    }

    /**
     * A null or empty list leaves every icon and the name width unchanged. Otherwise each event is
     * tallied, icons are shown, and the name width is narrowed to leave room for them.
     */
    private void showEventData(List<FormationSlotDetailYVO> events, AwayHome awayHome) {
        if (events != null && !events.isEmpty()) {
            TextView name;
            TextView subTime;
            ImageView subIcon;
            ImageView redCard;
            ImageView goal;
            TextView numGoals;
            ImageView ownGoal;
            TextView numOwnGoals;
            // Aliasing one side's views lets a single switch and width calculation serve both home
            // and away.
            if (awayHome.equals(AwayHome.HOME)) {
                name = mHomeName;
                subTime = mHomeSubTime;
                subIcon = mHomeSubIcon;
                redCard = mHomeCard;
                goal = mHomeGoal;
                numGoals = mNumHomeGoals;
                ownGoal = mHomeOwnGoal;
                numOwnGoals = mNumHomeOwnGoals;
            }
            else {
                name = mAwayName;
                subTime = mAwaySubTime;
                subIcon = mAwaySubIcon;
                redCard = mAwayCard;
                goal = mAwayGoal;
                numGoals = mNumAwayGoals;
                ownGoal = mAwayOwnGoal;
                numOwnGoals = mNumAwayOwnGoals;
            }
            int numGoalsCommitted = 0;
            int numOwnGoalsCommitted = 0;
            boolean hasSub = false;
            boolean hasRedcard = false;
            // Starting width before icons are accounted for. It is converted through
            // ViewTK.dipToPixel before it is applied.
            int maxNameWidth = 130;

            for (FormationSlotDetailYVO event : events) {
                final SoccerEventType eventType = event.getType();

                // Event types not listed here, including any the enum adds later, fall to default
                // and change nothing.
                switch (eventType) {
                    // EXPULSION swaps in the red card image, then falls through to CAUTION so that
                    // the same card view is shown and the card flag is set. A plain CAUTION shows
                    // the card view with its layout image.
                    case EXPULSION:
                        redCard.setImageResource(R.drawable.icon_redcard);
                    case CAUTION:
                        redCard.setVisibility(VISIBLE);
                        hasRedcard = true;
                        break;
                    // Regular goals and scored penalty kicks share one icon and one count.
                    case GOAL:
                    case PEN_KICK_GOOD:
                        goal.setVisibility(VISIBLE);
                        ++numGoalsCommitted;
                        break;
                    case OWN_GOAL:
                        ownGoal.setVisibility(VISIBLE);
                        ++numOwnGoalsCommitted;
                        break;
                    case SUBSTITUTION:
                        subTime.setVisibility(VISIBLE);
                        // The event time is formatted as-is into the minutes string. If there are
                        // several substitutions, the last one's time is the one shown.
                        subTime.setText(getResources().getString(R.string.soccer_minutes, event.getTime()));
                        subIcon.setVisibility(VISIBLE);
                        hasSub = true;
                        break;
                    default:
                        break;
                }
            }

            // Each icon group takes width once, however many events it holds. For example, a
            // substitution, a card and two goals give 130 − 20 − 15 − 20 = 75.
            if (hasSub) {
                maxNameWidth -= 20;
            }
            if (hasRedcard) {
                maxNameWidth -= 15;
            }
            if (numGoalsCommitted > 0) {
                maxNameWidth -= 20;
            }
            if (numOwnGoalsCommitted > 0) {
                maxNameWidth -= 20;
            }

            name.setMaxWidth(ViewTK.dipToPixel(getContext(), maxNameWidth));

            // A count label appears only from two up. A single goal shows just the icon, and three
            // goals show the icon plus the formatted count "3".
            if (numGoalsCommitted > 1) {
                numGoals.setVisibility(VISIBLE);
                numGoals.setText(getResources().getString(R.string.soccer_num_goals, Integer.toString(numGoalsCommitted)));
            }
            if (numOwnGoalsCommitted > 1) {
                numOwnGoals.setVisibility(VISIBLE);
                numOwnGoals.setText(getResources().getString(R.string.soccer_num_goals, Integer.toString(numOwnGoalsCommitted)));
            }
        }
    }

}
