/*
 * Game list component that adds click handling on top of GameListComp. A tap on a GameMVO row
 * builds a DefaultGameTabIntent from that game and the sport factory and starts it through the
 * app. A long press gives haptic feedback and opens a ScoresComponentLongClickDialog for the game.
 * Both handlers act only when the host is an Activity and ignore rows that are not games. The app
 * and the sport factory are looked up lazily, on first use inside a handler.
 */
package com.zaldedex.sportacular.activities.scores;

import android.app.Activity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.ui.scores.GameListComp;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

public class SportacularGameListComp extends GameListComp {

    /**
     * Lazy.attain defers the lookup until get() is called inside a click handler.
     */
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    public SportacularGameListComp(SportacularActivity activity, ScoresContext scoresContext, int startingPodIndex) {
        super(activity, scoresContext, startingPodIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        log().debug("Clicked " + id);
        // If the host returned by getActivity is not an Activity, the tap does nothing.
        if (getActivity() instanceof Activity) {
            Object item = l.getAdapter().getItem(position);
            // Only GameMVO rows open a game screen, and other adapter items are ignored.
            if (item instanceof GameMVO) {
                GameMVO mvo = (GameMVO) item;
                DefaultGameTabActivity.DefaultGameTabIntent intent = new DefaultGameTabActivity.DefaultGameTabIntent(mvo, sportFactory.get());
                Activity activity = getActivity();
                app.get().startActivity(activity, intent);
            }
        }
    }

    /*
   * (non-Javadoc)
   *
   * @see
   * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android
   * .widget.AdapterView, android.view.View, int, long)
   */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        log().debug("Clicked " + id);

        // Stays false unless a game dialog is shown, so a long press on any other row is reported
        // as not handled.
        boolean out = false;

        if (getActivity() instanceof Activity) {

            // The vibration below fires for every long press on an Activity host, even on rows
            // that then open no dialog.
            Activity activity = getActivity();
            // Haptic feedback for the long press
            getMatchupsList().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            // Get selected object
            final Object item = parent.getAdapter().getItem(position);
            if (item instanceof GameMVO) {
                final GameMVO game = (GameMVO) item;
                // A new dialog object is created for each long press on a game.
                new ScoresComponentLongClickDialog().showDialog(app.get(), activity, game, sportFactory.get());

                // Consume the event
                out = true;
            }
        }
        return out;
    }

}
