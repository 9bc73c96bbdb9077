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
import com.yahoo.citizen.vdata.data.ISimpleGame;

/**
 * ActionBarMode with a title for the game and adds the share action for it. Only the first Game assigned
 * to this mode is used.
 * <p>
 * This mode shows the matchup title and allows sharing.
 */
public class TitleModeShareGame extends TitleModeBasic {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    private ShareGameYAction shareYAction;

    private ISimpleGame game;

    public TitleModeShareGame(final Context context) {
        super(context);
        shareYAction = new ShareGameYAction(context, R.drawable.icn_share);
    }

    /**
     * Inject the Game object which in turn will supply the title and share action for this mode.
     */
    public void setGame(final ISimpleGame game) {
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

            // Title
            getUpperFragment().setTitle(fmt.getTeamMatchupTitle(game));

            // Share
            shareYAction.setGame(game);
            if (shareYAction.isValid()) {
                actionbar.addSecondaryMenuOption(shareYAction);
            }
        }
    }
}
