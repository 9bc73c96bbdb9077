/*
 * Scores screen with ads turned off. buildContentView supplies a plain linear layout with the
 * activity background color. onPostCreate reads the sport from the launching intent and attaches a
 * ScoresPagerNavComp to mainBody through the root component. The nested intent class targets this
 * activity for a Sport, and its Intent-wrapping constructor is protected, so only this class or
 * its package can rewrap an Intent.
 */
package com.zaldedex.sportacular.activities.scores;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.citizen.android.ui.scores.ScoresPagerNavComp;
import com.yahoo.citizen.common.Sport;

public class ScoresListActivity extends SportacularActivity {

    @Override
    protected boolean adsEnabled() {
        return false;
    }

    @Override
    public short getRootMenuId() {
        return 5000;
    }

    @Override
    public ViewGroup buildContentView() {
        final ViewGroup out = (ViewGroup) getLayoutInflater().inflate(
                R.layout.linearlayout_ff, null);
        out.setBackgroundResource(R.drawable.activity_bg_color);
        return out;
    }

    @Override
    public void onPostCreate() {
        // Wrapping the activity's own Intent is how the sport it was launched with is read back.
        final ScoresListActivityIntent sIntent = new ScoresListActivityIntent(getIntent());
        ScoresPagerNavComp scoresComp = new ScoresPagerNavComp(this, sIntent.getSport());
        // The component is created after the content view exists, so the attach can find the
        // mainBody slot.
        rootComponent.attachAndActivate(R.id.mainBody, scoresComp);
    }



    public static class ScoresListActivityIntent extends SportacularIntent {

        protected ScoresListActivityIntent(Intent intent) {
            super(intent);
        }

        public ScoresListActivityIntent(Sport sport) {
            super(ScoresListActivity.class, sport);
        }
    }
}
