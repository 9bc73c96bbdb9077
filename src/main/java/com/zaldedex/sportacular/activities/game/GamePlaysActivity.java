/*
 * Shows the play-by-play for one game in a sub-tab. Each startup, which also runs on every resume,
 * rereads the game from the intent, builds the sport's plays component into the main body only
 * once, and then renders it again. A progress dialog helper is kept in static state shared by all
 * instances, and startup dismisses any dialog that is still open.
 */
package com.zaldedex.sportacular.activities.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.Component;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Game;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.sportcfg.SportUtl;

/**
 * Activity to display the plays of a game
 */
public class GamePlaysActivity extends SportacularSubTabActivity {
    /**
     * Static, so one dialog is shared by every instance; null means no dialog is currently held.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * The first call creates and shows a dialog owned by the caller; later calls show that same
     * dialog again, even when another activity created it.
     */
    private static void startProgressDialog(Activity caller) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(caller, "", "Loading...");
        } else {
            progressDialog.show();
        }
    }

    private static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared after dismiss so that the next start creates a new dialog.
            progressDialog = null;
        }
    }

    private Game game = null;
    private YCSGameIntent intent;
    private Sport sport;
    private LinearLayout layout;
    private Component playsComp;

    // root menu id of the game details screens
    public short getRootMenuId() {
        return 15;
    }

    @Override
    public ViewGroup buildContentView() {
        final ViewGroup contentLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        // Keeps the mainBody child, which is where the plays view is added.
        layout = (LinearLayout)contentLayout.findViewById(R.id.mainBody);
        return contentLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops queued handler messages so that no pending work runs while the tab is paused.
        lch().clearAllMessages();
    }

    public void onResume(Message msg) {
        super.onResume(msg);
        onStartup(msg);
    }

    public void onStartup(Message msg) {
        super.onStartup(msg);

        stopProgressDialog();

        intent = new YCSGameIntent(getIntent());
        game = intent.getGame();
        // The sport comes from the game's sport id and selects the component factory that builds
        // the plays view.
        sport = SportUtl.sport(game.getSportId());

        try {
            // Created and added to the layout only once; later startups just call render again, so
            // the view is never added twice.
            if(playsComp == null){
                playsComp = SportUtl.comp(sport).newPlaysComp(this, game);
                layout.addView(playsComp.getView());
            }
            playsComp.render();
        } catch (Exception e) {
            log().error(e);
            lch().sendErrorResults();
        }
    }

    
}
