/*
 * Base for leaderboard screens that keeps their data current. Each onResume runs one refresh
 * straight away and then schedules the refresh loop. Every onRefresh, direct or scheduled, ends in
 * the subclass's retrieveAndUpdate. Subclasses get a vertical linear layout and root menu id 16.
 */
package com.zaldedex.sportacular.activities.nascar;

import android.os.Message;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;

/**
 * Activity for seeing leaderboard data
 */
public abstract class LeaderboardActivity extends SportacularActivity {
    @Inject private SportConfigFactory sportConfigFactory;
    @Inject private Sportacular app;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        return out;
    }
    
    @Override
    public short getRootMenuId() {
        return 16;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Called directly with a null message for the first load, ahead of the loop.
    	onRefresh(null);
    	// Scheduled only after the immediate load has been started.
    	lch().scheduleRefreshLoop();
    }

    @Override
    public void onRefresh(Message message) {
        super.onRefresh(message);
        // The subclass load runs after the base refresh handling.
        retrieveAndUpdate();
    }
    
    /**
     * called by onRefresh to load and show the data
     */
    protected abstract void retrieveAndUpdate();
}
