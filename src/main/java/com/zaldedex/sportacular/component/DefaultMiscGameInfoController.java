/*
 * Fills the "Game Info" module with start time, venue, TV listing, betting line and over/under
 * from GameDetails. The module is hidden from construction until the first render call. Missing
 * values are replaced with "N/A" by the three small getters before being shown after their labels.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;

/**
 * Gets the default "misc game information"
 *
 *
 */
public class DefaultMiscGameInfoController extends ModuleComponent {

    private final ViewGroup layout;
    private final Formatter fmt;
    @Inject private SportConfigFactory sportConfigFactory;

    /**
     * Constructor
     * @param activity
     * @param game
     */
    public DefaultMiscGameInfoController(SportacularActivity activity, Game game) {
        super(activity, "Game Info");

        this.layout = (ViewGroup) activity.getLayoutInflater()
            .inflate(R.layout.default_misc_game_info, null);
        // sportConfigFactory must already be non-null at this point in the constructor, so its
        // injection has to have happened during the super(...) call.
        fmt = sportConfigFactory.getConfig(game.getSport())
            .getCompFactory()
            .getFormatter();
        // Hidden until render has filled in the fields.
        hide();
    }

    /**
     * @param gameDetails
     */
    public void render(GameDetails gameDetails) {

        // All game details
        ViewTK.setText(layout, R.id.gameDayDate, gameDetails.getStartTimeText());
        ViewTK.setText(layout, R.id.gameStadium, gameDetails.getVenueOrLocation());

        // Each value gets a fixed label, so an empty TV value shows as "Tv: N/A".
        ViewTK.setText(layout, R.id.tvText, "Tv: " + getTv(gameDetails));
        ViewTK.setText(layout, R.id.closingLineText, "Line: " + getLine(gameDetails));
        ViewTK.setText(layout, R.id.overUnderText, "O/U: " + getOverUnder(gameDetails));

        // Show it
        show();
    }

    private String getTv(GameDetails gameDetails) {
        String tv = gameDetails.getTv();
        // Both null and empty values, as judged by StrUtl.isEmpty, fall back to "N/A".
        if (StrUtl.isEmpty(tv)) {
            tv = "N/A";
        }
        return tv;
    }

    private String getLine(GameDetails gameDetails) {
        String line = gameDetails.getLine();
        if (StrUtl.isEmpty(line)) {
            return "N/A";
        }

        // A line of "0" reads as "EVEN". Any other value is prefixed by the favorite, so favorite
        // "ABC" with line "-3.5" becomes "ABC -3.5".
        if (line.equalsIgnoreCase("0")) {
            line = "EVEN";
        } else {
            line = gameDetails.getFavorite() + " " + gameDetails.getLine();
        }
        return line;
    }

    private String getOverUnder(GameDetails gameDetails) {
        String overUnder = gameDetails.getOverUnder();
        // A zero over/under is treated the same as a missing one.
        if (StrUtl.isEmpty(overUnder) || overUnder.equalsIgnoreCase("0")) {
            overUnder = "N/A";
        }
        return overUnder;
    }

    @Override
    protected View getInnerLayout() {
        return layout;
    }
}
