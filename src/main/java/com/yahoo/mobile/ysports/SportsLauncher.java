/*
 * Per-context helper that starts intents from the current activity, optionally finishing it, with
 * a variant that depends on whether the activity has a given destination container.
 */
package com.yahoo.mobile.ysports;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.SportsFragIntent;
import com.zaldedex.sportacular.frag.SportacularFragment;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;

@ContextSingleton
public class SportsLauncher {
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    public void launchIntent(SportacularIntent intent, boolean finishCurrentActivity) {
        if (finishCurrentActivity) {
            // The finishing variant is passed the current activity along with the intent.
            app.get().startActivityFinish(sActivity.get(), intent);
        } else {
            app.get().startActivity(sActivity.get(), intent);
        }
    }

    public void launchIntent(SportacularIntent intent, Class<? extends SportacularFragment> fragClass,
            int destinationContainerId, boolean finishCurrentActivity) {
        // The container is looked up inside the activity's content layout; when it is absent, a
        // normal intent launch is used instead.
        View pane = ViewTK.findViewById(sActivity.get().getContentLayout(), destinationContainerId);

        if (pane == null) {
            launchIntent(intent, finishCurrentActivity);
        } else {
            try {
                // The fragment class needs an accessible no-argument constructor; if creating it
                // or setting its arguments throws, the intent is launched as a normal activity
                // instead.
                SportacularFragment frag = fragClass.newInstance();
                frag.setArgumentsIntent(intent);
            } catch (Exception e) {
                SLog.e(e);

                // Fall back to launching the intent
                launchIntent(intent, finishCurrentActivity);
            }
        }
    }

    public void launchFragIntent(SportsFragIntent intent, int clickedViewId, int destinationContainerId) {

    }

    protected static class ClickDefinition {

    }

}
