/*
 * Builds the after-check-in screen for one game by inflating a layout and adding two titled
 * modules to its mainBody: fan check-in totals and a team leaderboard. The fan totals controller
 * is kept and rendered again each time the window becomes visible, while the leaderboard is
 * rendered only once, when it is built. Every constructor stores the game before calling initPost,
 * because initPost reads it for the sport's formatter and for both controllers. Errors are logged
 * and also sent through lch().
 */
package com.zaldedex.sportacular.component.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.BaseSportacularComponent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.component.SimpleViewModuleComponent;
import com.yahoo.citizen.android.core.checkin.GameCheckInFanTotalsVC;
import com.yahoo.citizen.android.core.checkin.GameCheckInTeamTotalsVC;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.vdata.data.Game;

public class GamePostCheckInComponent extends BaseSportacularComponent {

    /*--------*/
    /* Fields */
    /*--------*/
    @Inject
    private LayoutInflater layoutInflater;
    @Inject
    private SportConfigFactory sportConfigFactory;
    private ViewGroup postCheckInLayout;
    private Game game;
    /**
     * Only the fan totals controller is kept, so it is the only module that re-renders later.
     */
    private GameCheckInFanTotalsVC checkInStatsVC;

    /*-------------*/
    /* Constructor */
    /*-------------*/
    public GamePostCheckInComponent(Game game, Context context) {
        super(context);
        this.game = game;
        initPost();
    }

    public GamePostCheckInComponent(Game game, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.game = game;
        initPost();
    }

    public GamePostCheckInComponent(Game game, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.game = game;
        initPost();
    }

    protected void initPost() {
        try {
            // The null check stops a second call from inflating and adding the layout twice;
            // because the layout is assigned first, a failure after that point is not retried by
            // later calls.
            if (this.postCheckInLayout == null) {
                this.postCheckInLayout = (ViewGroup) layoutInflater.inflate(
                        R.layout.game_post_checkin, null);
                this.postCheckInLayout.setLayoutParams(LayoutUtlOld.newLFFW1());
                this.addView(this.postCheckInLayout);
                // The formatter comes from the game's sport config and is used only by the fan
                // totals controller.
                Formatter fmt = sportConfigFactory.getConfig(game.getSport()).getCompFactory().getFormatter();
                this.checkInStatsVC = new GameCheckInFanTotalsVC(this.getSportacularActivity(), this.game, fmt);
                // The controller renders before its view is wrapped in the titled module, so the
                // module shows populated content.
                this.checkInStatsVC.render();
                View mod1 = new SimpleViewModuleComponent(this.getSportacularActivity(), this.checkInStatsVC.getView(), "Fan Check-In Totals").getView();
                LinearLayout mainBody = (LinearLayout) this.postCheckInLayout.findViewById(R.id.mainBody);
                mainBody.addView(mod1);
                
                GameCheckInTeamTotalsVC checkInTeamTotalsVC = new GameCheckInTeamTotalsVC(this.getSportacularActivity(), game);
                // render returns this controller's view directly, and no reference is kept, so the
                // leaderboard is not refreshed afterwards.
                View mod2 = new SimpleViewModuleComponent(this.getSportacularActivity(), checkInTeamTotalsVC.render(), "Leaderboard - Past 48Hrs").getView();
                mainBody.addView(mod2);
            }
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults(e);
        }
    }

    /*----------*/
    /* Rendering*/
    /*----------*/
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only a change to VISIBLE triggers a re-render; the null check covers an initPost that
        // failed before the controller was created.
        if (visibility == View.VISIBLE) {
            try {
                if (this.checkInStatsVC != null) {
                    this.checkInStatsVC.render();
                }
            } catch (Exception e) {
                log().error(e);
                this.lch().sendErrorResults(e);
            }
        }
    }
}
