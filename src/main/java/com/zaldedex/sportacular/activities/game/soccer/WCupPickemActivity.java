/*
 * Hosts a full-screen pick'em view with the action bar hidden, the sidebar off and handleRotation
 * returning false, and tracks one flag, mStartedPickem, across re-creation. buildContentView
 * inflates the view into mWorldCupPickem before onCreateSuccess calls its init. The flag is read
 * from saved state in both onCreateSuccess and onRestoreInstanceState, written in
 * onSaveInstanceState, and can be set from outside through setStartedPickem. On every resume the
 * flag is passed to the view's checkLogin, and any exception from that call goes to
 * CoreExceptionHandler.
 */
package com.zaldedex.sportacular.activities.game.soccer;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.view.misc.WorldCupPickem320w;

/**
 * The Activity that hosts the World Cup Pickem.
 * 
 *
 */
public class WCupPickemActivity extends SportacularActivityChromeCast {
    private static final String STARTED_WCUP_PICKEM = "started_wcup_pickem";
    private WorldCupPickem320w mWorldCupPickem;
    /**
     * Stays false on a fresh start, when no saved state supplies a value.
     */
    private boolean mStartedPickem = false;

    @Override
    protected void onCreateSuccess(Bundle savedInstanceState) {

        // Null on a first launch, so the default is kept; on re-creation the saved value is read
        // before init runs.
        if (savedInstanceState != null) {
            mStartedPickem = savedInstanceState.getBoolean(STARTED_WCUP_PICKEM);
        }
        mWorldCupPickem.init();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mStartedPickem = savedInstanceState.getBoolean(STARTED_WCUP_PICKEM);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STARTED_WCUP_PICKEM, mStartedPickem);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        try {
            // Runs on every resume, so the view gets the flag's current value, including any value
            // set through setStartedPickem since the last resume.
            mWorldCupPickem.checkLogin(mStartedPickem);
        } catch (Exception e) {
            CoreExceptionHandler.handleError(this, e);
        }
    }

    @Override
    public ViewGroup buildContentView() {
        // Load the world cup specific pickem page
        mWorldCupPickem = (WorldCupPickem320w) getLayoutInflater().inflate(R.layout.screen_world_cup_pickem, null);
        return mWorldCupPickem;

    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.hide();
    }

    // For now we avoid revealing the sidebar.
    @Override
    public boolean isSidebarEnabled() {
        return false;
    }

    @Override
    protected boolean handleRotation() {
        return false;
    }

    /**
     * Follows the same intent pattern: a private sport constructor behind newIntent that targets
     * WCupPickemActivity, plus a wrapper for an existing Intent.
     */
    public static class WCupPickemActivityIntent extends SportacularIntent {
        protected WCupPickemActivityIntent(Intent other) {
            super(other);
        }

        private WCupPickemActivityIntent(Sport sport) {
            super(WCupPickemActivity.class, sport);
        }

        public static WCupPickemActivityIntent newIntent(Sport sport) {
            return new WCupPickemActivityIntent(sport);
        }
    }

    public void setStartedPickem(boolean startedPickem) {
        this.mStartedPickem = startedPickem;
    }
}
