/*
 * Shows the bracket onboarding screen, a layout inflated from resources under a title bar whose
 * text comes from a string resource. It is launched through BracketOnboardingIntent, which targets
 * this activity under Sport.TOURNEY, and newIntent is a shortcut that returns a fresh one.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;

public class BracketOnboardingActivity extends SportacularActivity {

    @Override
    public ViewGroup buildContentView() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_onboarding_activity, null);
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this)
                .setTitle(getResources().getString(R.string.bracket_onboarding_title)));
    }

    public static BracketOnboardingIntent newIntent() {
        return new BracketOnboardingIntent();
    }
    
    public static class BracketOnboardingIntent extends SportacularIntent {
        /**
         * Wraps an existing Intent; because it is protected, outside code builds one with the
         * no-argument constructor or newIntent.
         */
        protected BracketOnboardingIntent(Intent i) {
            super(i);
        }
        
        public BracketOnboardingIntent() {
            super(BracketOnboardingActivity.class, Sport.TOURNEY);
        }
    } 
}
