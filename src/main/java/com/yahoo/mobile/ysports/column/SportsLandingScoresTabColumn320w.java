package com.yahoo.mobile.ysports.column;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportsFragIntent;
import com.zaldedex.sportacular.frag.SportacularFragment;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.config.SportFactory;

/**
 * Scores tab column of the sports landing page (320w layout).
 *
 */
public class SportsLandingScoresTabColumn320w extends SportacularFragment {
    
    /**
     * Resolved lazily on first get().
     */
    Lazy<SportacularActivity> sActivity =  Lazy.attain(this, SportacularActivity.class);
    Lazy<SportFactory> sportFactory  = Lazy.attain(this, SportFactory.class);
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies layout params only; the layout is not attached to it here,
        // so the layout root is returned.
        View theView = inflater.inflate(R.layout.column_sportslanding_scores_tab_320w, container, false);
        return theView;
    }

    /**
     * Intent Class
     *
     */
    public static class SportsLandingScoresTabColumn320wIntent extends SportsFragIntent {
        /**
         * Wraps an existing Intent so its extras can be read.
         */
        protected SportsLandingScoresTabColumn320wIntent(Intent theUnderlyingIntent) {
            super(theUnderlyingIntent);
        }
        /**
         * Creates an empty intent for launching this column.
         */
        public SportsLandingScoresTabColumn320wIntent() {
        }
    }

}
