/*
 * Shows bracket details for a bracket the user does not own, inflating a layout that holds the
 * pre-edit details view and titling the action bar with the bracket's name. The name is read from
 * the launching intent on first use and then cached in a field. The nested intent class is how
 * this screen is started: it stores the bracket key and name as string extras under the tourney
 * sport, and its getters return an empty string when an extra is missing.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.android.comp.SimpleTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketBracketDetailsOtherPreEdit320w;

/**
 * BracketOtherBracketDetailsActivity displays details about a bracket in PreEdit mode. This activity is used to view bracket game and
 * status info for brackets that the user does not own.
 */
public class BracketOtherBracketDetailsActivity extends BracketLoginActivity {

    /**
     * Filled by getBracketName; null means the intent has not been read yet.
     */
    private String bracketName;       //The name of the bracket

    // Views
    private BracketBracketDetailsOtherPreEdit320w bracketBracketDetailsPreEdit; //The BracketBracketDetails view

    @Override
    public ViewGroup buildContentView()
    {
        // Inflated without a parent; the returned group becomes the screen's content.
        final ViewGroup bracketOtherBracketDetailsScreen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_other_details, null);
        // The layout must hold a view with this id of exactly this class, or the cast fails or
        // later uses of the field meet null.
        bracketBracketDetailsPreEdit = (BracketBracketDetailsOtherPreEdit320w) bracketOtherBracketDetailsScreen.findViewById(R.id.bracket_bracket_other_details);
        return bracketOtherBracketDetailsScreen;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar)
    {
        // For a bracket named "Final Four Picks" the title becomes "Final Four Picks - (" plus the
        // other-bracket string plus ")"; with no name extra it starts with " - (".
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getBracketName() + " - (" + getString(R.string.actionbar_other_bracket) + ")"));
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();

        new SimpleTask() {
            @Override
            protected void doInBackground() throws Exception
            {

            }

            @Override
            protected void onPostExecute(final Exception e)
            {
                if(e != null) SLog.e(e);
            }
        }.execute();
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.BRACKET_VIEW_OTHER;
    }


    //---------------------------------------------------------
    // Utility methods
    //---------------------------------------------------------

    private synchronized String getBracketName()
    {
        // Synchronized together with the null check, so the intent is read only while the field is
        // still null and later calls reuse the cached name.
        if(this.bracketName == null) {
            final BracketOtherBracketDetailsActivityIntent intent = (BracketOtherBracketDetailsActivityIntent) getSIntent();
            this.bracketName = intent.getBracketName();
        }
        return this.bracketName;
    }

    //---------------------------------------------------------
    // Intent class
    //---------------------------------------------------------

    /**
     * Helper intent class to create an intent for the {@link BracketOtherBracketDetailsActivity}.
     */
    public static class BracketOtherBracketDetailsActivityIntent extends SportacularIntent {
        private static final String KEY_bracketName = "bracketName";
        private static final String KEY_bracketKey = "bracketKey";

        protected BracketOtherBracketDetailsActivityIntent(final Intent intent)
        {
            super(intent);
        }

        public BracketOtherBracketDetailsActivityIntent(final String bracketKey, final String bracketName)
        {
            super(BracketOtherBracketDetailsActivity.class, Sport.TOURNEY);
            putString(KEY_bracketKey, bracketKey);
            putString(KEY_bracketName, bracketName);
        }

        public String getBracketKey(){
            // An absent extra yields "" rather than null.
            return getString(KEY_bracketKey, "");
        }

        public String getBracketName(){
            return getString(KEY_bracketName, "");
        }
    }
}
