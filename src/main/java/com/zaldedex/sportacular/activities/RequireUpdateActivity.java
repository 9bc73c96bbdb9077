/*
 * Blocking screen that shows a fixed title saying an upgrade is required, above the
 * screen_require_update layout. It has no behavior beyond the action bar title and the inflated
 * layout. It is opened through its nested intent, which is always tied to Sport.UNK.
 */
package com.zaldedex.sportacular.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;

/**
 * Screen telling the user that an upgrade of the app is required.
 */
public class RequireUpdateActivity extends SportacularActivity {
    /**
     * Holds the inflated root so it can be reached after buildContentView returns; it is the same
     * view given to the base class.
     */
    private ViewGroup layout;

	@Override
    protected void initActionBar(SportacularActionBar actionbar) {
	    actionbar.setActionMode(new TitleModeBasic(this)
        .setTitle(getString(R.string.sportacular_nag_upgrade_required)));
    }

	@Override
	@SuppressLint("InflateParams")
	public ViewGroup buildContentView() {
		layout = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_require_update, null);
		return layout;
	}
	
	// ---------------------------------------------------------
	// Intents
	// ---------------------------------------------------------
    public static class RequireUpdateActivityIntent extends SportacularIntent {
        /**
         * Wraps an existing Android intent, for reading a received intent back as this type.
         */
        protected RequireUpdateActivityIntent(Intent intent) {
            super(intent);
        }
        
        /**
         * Builds a launch intent for this screen; no sport applies, so Sport.UNK is used.
         */
        public RequireUpdateActivityIntent() {
    		super(RequireUpdateActivity.class, Sport.UNK);
    	}
    }
}
