/*
 * Wraps the latest-plays list in a titled module that starts hidden and appears only when the game
 * details carry plays. The constructor inflates default_latest_plays and shares that layout with a
 * DefaultLatestPlaysComponent, which fills in the rows. render picks the visibility first and then
 * hands the details to the component.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.GamePlayDetail;

import java.util.ArrayList;

/**
 * A controller for the "Latest Plays" section
 *
 *
 */
public class DefaultLatestPlaysModuleController extends ModuleComponent {

    private final DefaultLatestPlaysComponent component;
    private final ViewGroup layout;

    /**
     * COnstructor
     * @param activity
     * @param xgame
     */
    public DefaultLatestPlaysModuleController(SportacularActivity activity, Game xgame) {
        super(activity, "Latest Plays");
        layout = (ViewGroup) activity.getLayoutInflater()
            .inflate(R.layout.default_latest_plays, null);
        component = new DefaultLatestPlaysComponent(activity, layout);
        // Stays hidden until a render call arrives with at least one play.
        hide();
    }

    /**
     * Render
     * @param gameDetails
     */
    public void render(GameDetails gameDetails) {

        // Show ourselves if we have plays
        ArrayList<GamePlayDetail> plays = gameDetails.getGamePlays();
        // The empty case is handled here because the component's own early return would leave
        // earlier rows on screen. Hiding the module covers them instead.
        if ((plays != null) && !plays.isEmpty()) {
            show();
            component.render(gameDetails);
        } else {
            hide();
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
