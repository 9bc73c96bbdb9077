/*
 * Shows the details of one bracket, using values passed in its launch intent. Callers build the
 * intent with newIntent, which stores the key, name, image URL and contest flag as extras under
 * fixed string keys. The activity reads them back through private getters that cache each value
 * the first time it is read. buildContentView inflates the layout and onPostCreate finds the
 * content container. onResumeInit then fills that container with a pre-edit details view when the
 * shared BracketState reports phase 1, so the container has to be set before the resume step. The
 * action bar title also comes from the bracket name extra.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketBracketDetailsPreEdit320w;

public class BracketBracketDetailsActivity extends BracketLoginActivity {

    /**
     * Typed wrapper around the launch intent. Each getter falls back to an empty string, or to
     * false for the contest flag, when its extra is missing.
     */
    public static class BracketBracketDetailsActivityIntent extends SportacularIntent {
        private static final String KEY_bracketKey = "bracketKey";
        private static final String KEY_bracketName = "bracketName";
        private static final String KEY_bracketImageUrl = "bracketImageUrl";
        private static final String KEY_bracketIsInContest = "bracketIsInContest";

        /**
         * Wraps an Intent that is already built, so its extras can be read through the getters
         * below.
         */
        protected BracketBracketDetailsActivityIntent( Intent intent ) {
            super( intent );
        }

        /**
         * Targets this activity under Sport.TOURNEY and stores the four bracket values as extras.
         */
        protected BracketBracketDetailsActivityIntent( String bracketKey, String bracketName, String bracketImageUrl, Boolean bracketIsInContest ) {
            super( BracketBracketDetailsActivity.class, Sport.TOURNEY );
            putString( KEY_bracketKey, bracketKey );
            putString( KEY_bracketName, bracketName );
            putString( KEY_bracketImageUrl, bracketImageUrl );
            putBoolean( KEY_bracketIsInContest, bracketIsInContest );
        }

        public String getBracketKey() {
            return getString( KEY_bracketKey, "" );
        }

        public String getBracketName() {
            return getString( KEY_bracketName, "" );
        }

        public String getBracketImageUrl() {
            return getString( KEY_bracketImageUrl, "" );
        }

        public Boolean getBracketIsInContest() {
            return getBoolean( KEY_bracketIsInContest, false );
        }
    }

    /**
     * Returned as the base intent type. The activity later casts getSIntent back to the nested
     * class to read the extras.
     */
    public static SportacularIntent newIntent( String bracketKey, String bracketName, String bracketImageUrl, Boolean bracketIsInContest ) {
        return new BracketBracketDetailsActivityIntent( bracketKey, bracketName, bracketImageUrl, bracketIsInContest );
    }

    /**
     * Shared bracket state, resolved on first get. It is used only to choose which phase's view to
     * build.
     */
    private Lazy<BracketState> bracketState = Lazy.attain( this, BracketState.class );

    private BracketBracketDetailsPreEdit320w bracketDetailsPreEdit;

    private String bracketKey;
    private String bracketName;
    private String bracketImageUrl;
    /**
     * Boxed so that null can mean the value has not yet been read from the intent.
     */
    private Boolean bracketIsInContest;

    private ViewGroup contentViewGroup;

    @Override
    public ViewGroup buildContentView() {
        // Inflated without a parent. The container inside it is looked up later, in onPostCreate.
        ViewGroup screen = (ViewGroup) getLayoutInflater().inflate( R.layout.bracket_bracket_details_activity, null );
        return screen;
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();

        // Instantiate the UI based on the bracket phase
        if ( bracketState.get().isPhase1() ) {
            // Only phase 1 gets a view: a pre-edit panel created in code with no attribute set,
            // given the four intent values, and appended to the container found in onPostCreate.
            bracketDetailsPreEdit = new BracketBracketDetailsPreEdit320w( this, null );
            bracketDetailsPreEdit.setJoinBracketInfo( getBracketKey(), getBracketName(), getBracketImageUrl(), getBracketIsInContest() );
            contentViewGroup.addView( bracketDetailsPreEdit );
        } else {
            // Any other phase adds nothing to the container and only logs a warning.
            SLog.w( "non phase 1 bracket view not implemented" );
        }
    }

    @Override
    protected void initActionBar( SportacularActionBar actionbar ) {
        // The title is the bracket name extra, or empty text when that extra is missing.
        actionbar.setActionMode( new TitleModeBasic( this ).setTitle( getBracketName() ) );
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        // onResumeInit adds the details view to this container, so the container has to be
        // assigned by then.
        contentViewGroup = (ViewGroup) this.findViewById( R.id.bracket_bracket_details_activity_content );
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.BRACKET_VIEW_OWN;
    }

    /**
     * Reads the extra on first use and caches it. The method is synchronized so that concurrent
     * first calls share one cached value. Example: a missing key extra is read as "", which is not
     * null, so later calls return the cached empty string without casting the intent again.
     */
    private synchronized String getBracketKey() {
        if ( bracketKey == null ) {
            BracketBracketDetailsActivityIntent intent = (BracketBracketDetailsActivityIntent) getSIntent();
            bracketKey = intent.getBracketKey();
        }
        return bracketKey;
    }

    private synchronized String getBracketName() {
        if ( bracketName == null ) {
            BracketBracketDetailsActivityIntent intent = (BracketBracketDetailsActivityIntent) getSIntent();
            bracketName = intent.getBracketName();
        }
        return bracketName;
    }

    private synchronized String getBracketImageUrl() {
        if ( bracketImageUrl == null ) {
            BracketBracketDetailsActivityIntent intent = (BracketBracketDetailsActivityIntent) getSIntent();
            bracketImageUrl = intent.getBracketImageUrl();
        }
        return bracketImageUrl;
    }

    /**
     * Uses the same caching pattern for the Boolean flag. A missing extra is read as false and
     * cached, so later calls skip the intent.
     */
    private synchronized Boolean getBracketIsInContest() {
        if ( bracketIsInContest == null ) {
            BracketBracketDetailsActivityIntent intent = (BracketBracketDetailsActivityIntent) getSIntent();
            bracketIsInContest = intent.getBracketIsInContest();
        }
        return bracketIsInContest;
    }
}
