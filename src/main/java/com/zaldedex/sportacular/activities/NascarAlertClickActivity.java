/*
 * Turns a tap on an alert into the race leaderboard. The incoming intent's state is copied, its
 * raceId (0 when absent) picks the race, and control passes to the leaderboard activity while this
 * one finishes. Any exception sends the user to the start intent configured for the SPRINT sport
 * instead. A new intent delivered to a running instance takes the same path.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.nascar.NascarLeaderboardActivity;
import com.zaldedex.sportacular.sportcfg.SportUtl;

/**
 * An Activity that opens the Nascar Leaderboard for the race carried in the intent's state
 */
public class NascarAlertClickActivity extends StartupActivity{

    @Override
    protected void startMainActivity() {
        try {
            Intent intent = getIntent();
            YCSIntent ycsIntent = YCSIntent.newIntent(intent);
            SAState stateCopy = SAState.newCopy(ycsIntent.getStateCopy());

            Sportacular.getInstance().startActivityFinish(this, NascarLeaderboardActivity.newIntent(stateCopy.getLong("raceId", 0L)), stateCopy);
        } catch (Exception e) {
            log().error(e);
            Sportacular.getInstance().startActivityFinish(this, YCSIntent.newIntent(SportUtl.config(Sport.SPRINT).getStartIntent()), state());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come first because startMainActivity reads getIntent(); without it the
        // earlier alert's race would open again.
        setIntent(intent);
        startMainActivity();
    }
}
