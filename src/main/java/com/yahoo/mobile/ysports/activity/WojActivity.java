/*
 * Shows a fixed vertical content layout titled from a string resource, with the sidebar disabled.
 * Its intent is sportless and built only from this activity's class, while the protected
 * constructor re-wraps an incoming Intent.
 */
package com.yahoo.mobile.ysports.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularSportlessIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;

public class WojActivity extends SportacularActivityChromeCast {

    @Override
    public ViewGroup buildContentView() {
        ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.woj_vertical, null);
        return out;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        String displayName = getString(R.string.woj_the_vertical_title);
        actionBar.setActionMode(new TitleModeBasic(this).setTitle(displayName));
    }

    @Override
    public boolean isSidebarEnabled() {
        // This screen keeps the sidebar off, unlike the landing and transfer screens.
        return false;
    }

    public static class WojActivityIntent extends SportacularSportlessIntent {
        protected WojActivityIntent(final Intent intent) {
            super(intent);
        }
        public WojActivityIntent() {
            super(WojActivity.class);
        }
    }
}
