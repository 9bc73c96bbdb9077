/*
 * Renders a line-score table with up to four period columns plus an overtime column. The
 * constructor inflates the table and calls initDefaultView, which removes columns beyond
 * getNumberOfPeriods, blanks the per-period score cells and fills in team names and totals from
 * the Game. Later render calls refresh the totals from GameDetails and reveal each period's scores
 * once that period has been reached. The overtime column is filled whenever the game is in
 * overtime or has more period entries than regular periods.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.GamePeriod;

import java.util.List;

/**
 * Handles the line scores for a game
 *
 *
 */
public class DefaultLineScoreController extends ModuleComponent implements LineScoreController {

    /**
     * These three arrays are parallel and indexed by period minus one, so getNumberOfPeriods must
     * stay between 0 and 4 or the lookups run past the end.
     */
    private static final int[] periodIds = { R.id.per1, R.id.per2, R.id.per3, R.id.per4 };
    private static final int[] periodAwayIds = { R.id.awayPer1, R.id.awayPer2, R.id.awayPer3, R.id.awayPer4 };
    private static final int[] periodHomeIds = { R.id.homePer1, R.id.homePer2, R.id.homePer3, R.id.homePer4 };

    private final TableLayout layout;

    /**
     * Constructor
     * @param activity
     * @param game
     */
    public DefaultLineScoreController(SportacularActivity activity, Game game) {
        // The module title is the game status label.
        super(activity, game.getGameStatus().getLabel());
        layout = (TableLayout) activity.getLayoutInflater()
                    .inflate(R.layout.default_game_details_line_scores, null);
        // This runs inside the constructor, so an override of getNumberOfPeriods executes before
        // the subclass's own fields are initialised and must not depend on them.
        initDefaultView(game);
    }

    /* (non-Javadoc)
     * @see com.zaldedex.sportacular.component.LineScoreController#render(com.yahoo.citizen.vdata.data.GameDetails)
     */
    @Override
    public void render(GameDetails gameDetails) {
        setPeriodsText(gameDetails);
    }

    /**
     * Initiates the line score view with the given game data
     *
     * @param xgame
     */
    protected void initDefaultView(Game xgame) {

        // Hide the ids if necessary
        for (int i = getNumberOfPeriods(); i < 4; i++) {
            // GONE removes unused columns from the table entirely. For example, with 2 periods,
            // indexes 2 and 3 (per3, per4) are dropped.
            View view = layout.findViewById(periodIds[i]);
            view.setVisibility(View.GONE);
            layout.findViewById(periodAwayIds[i])
                    .setVisibility(View.GONE);
            layout.findViewById(periodHomeIds[i])
                    .setVisibility(View.GONE);
        }

        // Hide them until we get values for them
        for (int i = 0; i < getNumberOfPeriods(); i++) {
            // INVISIBLE keeps each cell's space so the columns stay aligned while the scores are
            // still unknown.
            hidePeriodScores(periodAwayIds[i], periodHomeIds[i]);
        }

        // Final scores -- from the lower level status
        ((TextView) layout.findViewById(R.id.awayTeamText)).setText(xgame.getAwayTeam());
        ((TextView) layout.findViewById(R.id.homeTeamText)).setText(xgame.getHomeTeam());
        ((TextView) layout.findViewById(R.id.awayTotal)).setText(xgame.getAwayScore());
        ((TextView) layout.findViewById(R.id.homeTotal)).setText(xgame.getHomeScore());
    }

    private void setPeriodsText(GameDetails gameDetails) {
        // Any exception stops the rest of the update and is logged. Whatever was already set, such
        // as the totals, stays.
        try {
            ((TextView) layout.findViewById(R.id.awayTotal)).setText(gameDetails.getAwayScore());
            ((TextView) layout.findViewById(R.id.homeTotal)).setText(gameDetails.getHomeScore());

            // With the default 4 periods this is 2, so at "Halftime" only periods 1 and 2 are
            // revealed.
            final int periodsPerHalf = getNumberOfPeriods() / 2;
            final List<GamePeriod> periodScores = gameDetails.getGamePeriods();
            // The totals above are still updated when no per-period list is available.
            if (periodScores == null) {
                return;
            }

            for (int periodIdx = 0; periodIdx < getNumberOfPeriods(); ++periodIdx) {

                // Assumes the list holds periods in order, with index i being period i+1, and has
                // at least getNumberOfPeriods entries.
                GamePeriod periodScore = periodScores.get(periodIdx);
                // A period is shown if the game is final, if it falls in the first half during
                // halftime, or if the current period number has reached it. For example, if the
                // current period is 3, periods 1 to 3 appear and period 4 stays invisible.
                if (gameDetails.isFinal() || (gameDetails.getPeriod()
                        .equals("Halftime") && periodScore.getPeriodAsNumber() <= periodsPerHalf)
                        || (gameDetails.getPeriodAsNum() >= periodScore.getPeriodAsNumber())) {

                    setPeriodScores(periodScore, periodAwayIds[periodIdx], periodHomeIds[periodIdx]);
                }
            }

            // Extra entries beyond the regular periods also count as overtime. With 4 periods and
            // 5 entries, the entry at index 4 fills the OT column.
            if (gameDetails.isInOvertime() || (periodScores.size() > getNumberOfPeriods())) {
                log().debug("vcn is in Overtime");
                // Only the last entry is shown, so with several overtime periods the column holds
                // the latest one, labelled with its own period text.
                GamePeriod lastPeriod = periodScores.get(periodScores.size() - 1);
                setPeriodScores(lastPeriod, R.id.awayOT, R.id.homeOT);
                TextView otTitle = (TextView) layout.findViewById(R.id.perOT);
                otTitle.setText(lastPeriod.getPeriod());
                otTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            log().error(e, "Trouble building period text");
        }
    }

    /**
     * Gets the number of periods we will display
     * @return
     */
    protected int getNumberOfPeriods() {
        // Subclasses may return fewer periods, between 0 and 4. Both initDefaultView and the
        // render loop read this value.
        return 4;
    }

    /**
     * Uses INVISIBLE rather than GONE so the hidden cells keep their width.
     */
    private void hidePeriodScores(int id_awayTeamTextView, int id_homeTeamTextView) {
        TextView awayTeamTextView = (TextView) layout.findViewById(id_awayTeamTextView);
        awayTeamTextView.setVisibility(View.INVISIBLE);
        TextView homeTeamTextView = (TextView) layout.findViewById(id_homeTeamTextView);
        homeTeamTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * This method has its own try, so a failure for one period is logged and the render loop moves
     * on to the next.
     */
    private void setPeriodScores(GamePeriod gamePeriod, int id_awayTeamTextView, int id_homeTeamTextView) {
        try {
            TextView awayTeamTextView = (TextView) layout.findViewById(id_awayTeamTextView);
            awayTeamTextView.setVisibility(View.VISIBLE);
            awayTeamTextView.setText(gamePeriod.getAwayScore());
            TextView homeTeamTextView = (TextView) layout.findViewById(id_homeTeamTextView);
            homeTeamTextView.setVisibility(View.VISIBLE);
            homeTeamTextView.setText(gamePeriod.getHomeScore());
        } catch (Exception e) {
            log().error(e);
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
