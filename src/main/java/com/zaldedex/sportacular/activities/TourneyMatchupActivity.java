/*
 * Shows a tournament matchup screen with the action bar hidden and rotation locked to portrait.
 * The content view is inflated from the matchup layout and kept in a field. Once base creation has
 * run, that view is filled from the lazily resolved bracket delegate and the launching intent.
 */
package com.zaldedex.sportacular.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RotationPref;
import com.yahoo.mobile.tourneypickem.view.matchup.TourneyMatchupView;
import com.yahoo.mobile.ysports.util.TourneyBracketDelegate;

public class TourneyMatchupActivity extends SportacularActivity {
    private final Lazy<TourneyBracketDelegate> mTourneyDelegate = Lazy.attain(this, TourneyBracketDelegate.class);
    private TourneyMatchupView mMatchupView;

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.hide();
    }

    @SuppressLint("InflateParams")
    @Override
    public ViewGroup buildContentView() {
        mMatchupView = (TourneyMatchupView) getLayoutInflater().inflate(R.layout.screen_tourney_matchup, null);
        return mMatchupView;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        // mMatchupView must already have been set by buildContentView when this runs. The bracket
        // delegate is only resolved here, on its first get.
        mMatchupView.setData(mTourneyDelegate.get(), getIntent());
    }

    @Override
    public RotationPref getRotationPreference() {
        return RotationPref.PORTRAIT;
    }
}
