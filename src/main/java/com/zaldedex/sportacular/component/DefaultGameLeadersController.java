/*
 * Shows up to three game leaders, each in its own section with an optional headshot, name, team
 * and stats. The module starts hidden, and render(GameDetails) fills the three sections from
 * leaders 0, 1 and 2, removing any section whose leader is null. It shows the module once at least
 * one leader is present, and render never hides it again.
 */
package com.zaldedex.sportacular.component;

import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.GameDetails;
import com.yahoo.citizen.vdata.data.GameStar;

/**
 * Shows up to three game leaders of a game.
 */
public class DefaultGameLeadersController extends ModuleComponent {

    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private ImgHelper imgHelper;

    private final ViewGroup layout;
    /**
     * Read from the sport at construction; when false, no headshots load and every image view is
     * removed.
     */
    private boolean hasHeadshots;

    public DefaultGameLeadersController(SportacularActivity activity, Game game) {
        super(activity, "Game Leaders");
        this.hasHeadshots = game.getSport().hasHeadshots();
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_game_leaders, null);
        initialLoad(game);
    }

    /**
     * Stays hidden until game details with leaders arrive
     */
    private void initialLoad(Game game) {
        hide();
    }

    public void render(GameDetails gameDetails) {
        int numStars = 0;

        GameStar first = gameDetails.getGameLeader(0);
        numStars += renderGameStar(gameDetails, first, R.id.star1Section, R.id.star1Image, R.id.star1Name, R.id.star1Team, R.id.star1Stats);

        GameStar second = gameDetails.getGameLeader(1);
        numStars += renderGameStar(gameDetails, second, R.id.star2Section, R.id.star2Image, R.id.star2Name, R.id.star2Team, R.id.star2Stats);

        GameStar third = gameDetails.getGameLeader(2);
        numStars += renderGameStar(gameDetails, third, R.id.star3Section, R.id.star3Image, R.id.star3Name, R.id.star3Team, R.id.star3Stats);

        // visibility
        if (numStars > 0) {
            show();
        }
    }

    /**
     * Returns 1 when a leader was rendered and 0 when its section was removed, so render can count
     * the visible leaders. sid, iid, nid, tid and stid are the section, image, name, team and
     * stats view ids.
     */
    private int renderGameStar(GameDetails game, GameStar gs, int sid, int iid, int nid, int tid, int stid) {

        if (gs != null) {
            String name = gs.getName();

            // A positive player id makes a tap anywhere on the section open the player card.
            if (gs.getPlayerCsnId() > 0) {
                ViewTK.setVisible(layout, iid);

                SportacularActivity activity = (SportacularActivity) getActivity();
                layout.findViewById(sid).setOnClickListener(new PlayerCardComponent.PlayerCardOnClickListener((SportacularActivity) getActivity(), sportConfigFactory, activity.getSport(), game, gs.getPlayerCsnId()));
            }

            if (hasHeadshots && gs.getPlayerCsnId() > 0) {
                imgHelper.loadHeadshotImageAsync(gs.getPlayerCsnId(), layout, iid);
            } else {
                ViewTK.setGone(layout, iid);
            }

            // split out team info
            int last = name.lastIndexOf(" ");

            ViewTK.setVisible(layout, sid);
            ViewTK.setText(layout, nid, last >= 0 ? name.substring(0, last) : name);
            ViewTK.setText(layout, tid, last > 3 ? name.substring(last) : "");
            ViewTK.setText(layout, stid, gs.getStats());
            return 1;
        } else {
            ViewTK.setGone(layout, sid);
            return 0;
        }
    }

    @Override
    public View getInnerLayout() {
        return layout;
    }
}
