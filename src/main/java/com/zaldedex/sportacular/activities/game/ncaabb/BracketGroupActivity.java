/*
 * Landing screen for bracket groups that, unlike its parent, lets the user stay signed out. It
 * inflates a vertical layout and attaches a BracketLandingComp to the container once the base
 * post-create step has run. If login is declined, the screen stays open and refreshes instead of
 * finishing. Its intent class always targets this activity with the NCAABB sport.
 */
package com.zaldedex.sportacular.activities.game.ncaabb;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.yauth.YAuthRequirement;
import com.yahoo.citizen.android.ui.bracket.BracketLandingComp;
import com.yahoo.citizen.common.Sport;

public class BracketGroupActivity extends BracketActivity {
    private ViewGroup layout;

    @Override
    public YAuthRequirement getYAuthRequirement() {
        // Overrides the parent's IMMEDIATE requirement.
        return YAuthRequirement.LAZY;
    }

    @Override
    public short getRootMenuId() {
        return 20;
    }

    @Override
    public ViewGroup buildContentView() {
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.bracket_default_linearlayout_vertical_ff, null);
        return layout;
    }

    @Override
    protected void onPostCreate() {
        super.onPostCreate();
        // Attached only after super.onPostCreate has run.
        rootComponent.attachAndActivate(R.id.container, new BracketLandingComp(this));
    }

    /**
     * If the user declines to log in, stay here and refresh the landing page.
     */
    @Override
    public void onLoginDismissedWithoutAuth() {
        // super is deliberately not called, so BracketActivity's finish() is skipped and the
        // screen stays open.
        rootComponent.fireRefreshEvent();
    }

    public static class BracketGroupActivityIntent extends SportacularIntent {

        protected BracketGroupActivityIntent(Intent intent) {
            super(intent);
        }

        /**
         * Use this constructor to launch the screen; the protected one wraps a received intent so
         * it can be read.
         */
        public BracketGroupActivityIntent() {
            super(BracketGroupActivity.class, Sport.NCAABB);
        }
    }
}
