package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.ShareGameYAction;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.yactionbar.FragActQueue;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

/**
 * ActionBarMode that shows the share action for a game. Only the first Game assigned
 * to this mode is used.
 * <p>
 * This mode shows the team logos and the score, and allows sharing.
 */
public class GameDetailsModeShare extends GameDetailsMode {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    private ShareGameYAction shareYAction;

    private GameMVO game;

    public GameDetailsModeShare(final Context context) {
        super(context);
        shareYAction = new ShareGameYAction(context, R.drawable.icn_share);
    }

    /**
     * Inject the Game object which in turn will supply the upper viewable content for this mode.
     */
    public void setGame(final GameMVO game) {
        if (this.game == null) {
            this.game = game;
            upperQueue.submit(new FragActQueue.FragAction() {
                @Override
                public void run(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
                    applyGame(activity, actionbar, frag);
                }
            });
        }
    }

    private void applyGame(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
        if (game != null) {
            Formatter fmt = sportFactory.get().getConfig(game.getSport()).getCompFactory().getFormatter(activity);

            // Images and score
            getUpperFragment().setAwayTeamImage(fmt.getTeam1CsnId(game));
            getUpperFragment().setHomeTeamImage(fmt.getTeam2CsnId(game));
            getUpperFragment().setAwayScore(game.getAwayScore());
            getUpperFragment().setHomeScore(game.getHomeScore());

            // Share
            shareYAction.setGame(game);
            if (shareYAction.isValid()) {
                actionbar.addSecondaryMenuOption(shareYAction);
            }
        }
    }
}
