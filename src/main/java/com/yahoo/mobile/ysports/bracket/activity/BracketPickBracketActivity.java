/*
 * Shows the pick-bracket view used before creating, joining or renewing a group. Callers build the
 * intent through the two static factories: one for a plain destination and one for renewal, which
 * also requires a group key and name. After creation the screen registers a result listener, so
 * that when a child screen reports the done-job result this screen passes the same result on and
 * closes. It then hands the destination and renewal values to the pick-bracket view. Each
 * destination carries the instructions string shown for it.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketPickBracket320w;

public class BracketPickBracketActivity extends BracketLoginActivity {

    private BracketPickBracket320w pickBracketView;    //A Pick Bracket View

    /**
     * Leaves the renew key and name null; passing RENEW_GROUP here would skip the renewal checks
     * below.
     */
    public static BracketPickBracketActivityIntent newPickBracketActivityIntent(final AfterPickBracketDestination dest) {
        Preconditions.checkNotNull(dest);
        return new BracketPickBracketActivityIntent(dest, null, null);
    }

    /**
     * Both values must be non-empty, so a renewal intent always names a group to renew; the
     * destination is fixed to RENEW_GROUP.
     */
    public static BracketPickBracketActivityIntent newRenewPickBracketActivityIntent(final String renewGroupKey, final String renewGroupName) {
        Preconditions.checkArgument(StrUtl.isNotEmpty(renewGroupKey));
        Preconditions.checkArgument(StrUtl.isNotEmpty(renewGroupName));
        return new BracketPickBracketActivityIntent(AfterPickBracketDestination.RENEW_GROUP, renewGroupKey, renewGroupName);
    }

    //---------------------------------------------------------
    // SportacularActivity overrides
    //---------------------------------------------------------

    @Override
    public ViewGroup buildContentView()
    {
        final ViewGroup screen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_create_pick_bracket, null);
        this.pickBracketView = (BracketPickBracket320w) screen.findViewById(R.id.bracket_group_create_pick_bracket);

        return screen;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar)
    {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.actionbar_group_create_pick_bracket)));
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();

        //close this screen once a job started from it reports that it is done
        final PreferenceManager.OnActivityResultListener resultListener = new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                // A resource id doubles as the result code, so the child must finish with this
                // same id for this screen to close.
                if (resultCode == R.id.sportacular_result_done_job) {
                    SLog.d("vcn RESULT got a done result code in create or renew, time to close the activity");
                    //pass the done result on to the caller
                    setResult(R.id.sportacular_result_done_job);
                    finish();
                }
                // Returns true for every result, done or not.
                return true;
            }
        };
        registerResultListener(resultListener);

        final BracketPickBracketActivityIntent intent = (BracketPickBracketActivityIntent) getSIntent();
        // Runs after the listener is registered; for create and join the key and name are null.
        pickBracketView.init(intent.getDestination(), intent.getRenewGroupKey(), intent.getRenewGroupName());
    }

    //---------------------------------------------------------
    // Utility classes
    //---------------------------------------------------------

    /**
     * Helper intent class to create an intent for the {@link BracketPickBracketActivity}.
     * The renew group key and name are only set for RENEW_GROUP; otherwise they are null.
     */
    public static class BracketPickBracketActivityIntent extends SportacularIntent {
        private static final String KEY_destination = "destination";
        private static final String KEY_renewGroupKey = "renewGroupKey";
        private static final String KEY_renewGroupName = "renewGroupName";

        protected BracketPickBracketActivityIntent(final Intent intent)
        {
            super(intent);
        }

        protected BracketPickBracketActivityIntent(final AfterPickBracketDestination dest, final String renewGroupKey, final String renewGroupName)
        {
            super(BracketPickBracketActivity.class, Sport.TOURNEY);
            putEnum(KEY_destination, dest);
            putString(KEY_renewGroupKey, renewGroupKey);
            putString(KEY_renewGroupName, renewGroupName);
        }

        public AfterPickBracketDestination getDestination(){
            // Falls back to CREATE_GROUP when the extra is absent, for example on an intent
            // rebuilt from a bare Intent.
            return getEnum(KEY_destination, AfterPickBracketDestination.class, AfterPickBracketDestination.CREATE_GROUP);
        }

        public String getRenewGroupKey(){
            // Returns null, not "", when absent, matching the null values stored for create and
            // join.
            return getString(KEY_renewGroupKey, null);
        }

        public String getRenewGroupName(){
            return getString(KEY_renewGroupName, null);
        }
    }

    public enum AfterPickBracketDestination {
        CREATE_GROUP(R.string.bracket_pick_bracket_instructions_create),
        JOIN_GROUP(R.string.bracket_pick_bracket_instructions_join),
        RENEW_GROUP(R.string.bracket_pick_bracket_instructions_renew);

        /**
         * String resource id of the instructions for this destination.
         */
        final int instructionsResId;
        public int getInstructionsResId(){
            return instructionsResId;
        }

        private AfterPickBracketDestination(final int instructionsResId){
            this.instructionsResId = instructionsResId;
        }
    }
}
