/*
 * Shows check-in results after a game: a fan-totals view and a team-totals view inside an inflated
 * layout, placed in a plain vertical container with the app background. onStartup builds both
 * views only the first time, while postCheckInLayout is still null, and onResume re-renders only
 * the fan totals. Errors in either step are logged and sent as error results.
 */
package com.zaldedex.sportacular.activities.game;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.checkin.GameCheckInFanTotalsVC;
import com.zaldedex.android.core.checkin.GameCheckInTeamTotalsVC;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.R;

public class  GamePostCheckInActivity extends SportacularSubTabActivity{

    /**
     * Kept so onResume can re-render it; stays null until the first onStartup has built the
     * layout, so a resume before that does nothing.
     */
    private GameCheckInFanTotalsVC checkInStatsVC = null;
    private Game game = null;
    private YCSGameIntent intent;
    private ViewGroup postCheckInLayout = null;

    
    /**
     * The tab's container is vertical, fills its parent and carries the app background.
     */
    public ViewGroup buildContentView() {
        final LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setBackgroundResource( R.drawable.background );
        contentLayout.setOrientation( LinearLayout.VERTICAL );
        contentLayout.setLayoutParams(LayoutUtl.newLFF());
        return contentLayout;
    }

    // root menu id of the game details screens
    public short getRootMenuId() {
        return 15;
    }

    public void onStartup(Message msg) {
        try {
            intent = new YCSGameIntent(getIntent());
            game = intent.getGame();

            // Everything inside this block runs only once. Later startups still reread the game
            // into the fields but leave the views that were built for the first game.
            if (postCheckInLayout == null) {
                postCheckInLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.game_post_checkin, null);
                postCheckInLayout.setLayoutParams(LayoutUtl.newLFFW1());
                getContentLayout().addView(postCheckInLayout);
                // The fan totals go into the middleLayout inside the mod1 block, and each view is
                // rendered before it is added.
                ViewGroup mod1 = (ViewGroup) postCheckInLayout.findViewById(R.id.mod1).findViewById(R.id.middleLayout);
                checkInStatsVC = new GameCheckInFanTotalsVC(this, game);
                checkInStatsVC.render();
                mod1.addView(checkInStatsVC.getView());
                
                LinearLayout linearLayout = ((LinearLayout)postCheckInLayout.findViewById(R.id.mainBody));
                // The team-totals view is kept only in a local variable, so onResume does not
                // re-render it.
                GameCheckInTeamTotalsVC checkInTeamTotalsVC = new GameCheckInTeamTotalsVC(this, game);
                checkInTeamTotalsVC.render();
                linearLayout.addView(checkInTeamTotalsVC.getView());
                
                // Margins are given in dip and converted to pixels for this screen: 5 on top and 6
                // on each side.
                LinearLayout.LayoutParams checkInTeamTotalsLP = LayoutUtl.newLFW(); 
                checkInTeamTotalsLP.topMargin = LayoutUtl.dipToPixel(this, 5);
                checkInTeamTotalsLP.leftMargin = LayoutUtl.dipToPixel(this, 6);
                checkInTeamTotalsLP.rightMargin = LayoutUtl.dipToPixel(this, 6);
                checkInTeamTotalsVC.getView().setLayoutParams(checkInTeamTotalsLP);
                
            }
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults();
        }
    }

    /**
     * Only refreshes the fan totals; the views themselves are not rebuilt here.
     */
    public void onResume(Message msg) {
        try {
            if (checkInStatsVC != null) {
                checkInStatsVC.render();
            }
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults();
        }
    }
    
}
