/*
 * Shows the soccer transfer screen from a fixed layout, titled from a string resource, with the
 * menu button shown and the sidebar enabled. Its intent carries no specific sport.
 */
package com.yahoo.mobile.ysports.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;

public class SoccerTransferCentralActivity extends SportacularActivityChromeCast {

    @Override
    public ViewGroup buildContentView() {
        ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.soccer_transfer_central, null);
        return out;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        // The title comes from a string resource rather than from intent data, and the menu button
        // is shown next to it.
        String displayName = getString(R.string.transfer_central);
        actionBar.setActionMode(new TitleModeBasic(this).setTitle(displayName));
        actionBar.showMenuButton();

    }

    @Override
    public boolean isSidebarEnabled() {
        return true;
    }

    public static class SoccerTransferCentralActivityIntent extends SportacularIntent {
        protected SoccerTransferCentralActivityIntent(final Intent intent) {
            super(intent);
        }
        public SoccerTransferCentralActivityIntent() {
            // The parent constructor takes a sport, and this screen passes Sport.UNK because it is
            // not tied to one.
            super(SoccerTransferCentralActivity.class, Sport.UNK);
        }
    }
}
