/*
 * Creates a new pool, optionally tied to a bracket that the pool will join. The launch intent
 * carries the join bracket's key, name and image URL, and buildContentView passes them into the
 * create view. The action bar's create option then asks that view to build the pool. The group
 * name, password and password choice the user has entered are stored in the saved-state bundle and
 * put back on recreation.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularVerifyPhoneIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupCreate320w;

public class BracketGroupCreateActivity extends BracketLoginActivity {

    /**
     * Extends the verify-phone intent type, unlike the other screens here. Its getters return
     * null, not an empty string, for missing extras.
     */
    public static class BracketGroupCreateActivityIntent extends SportacularVerifyPhoneIntent {
        private static final String KEY_joinBracketKey = "joinBracketKey";
        private static final String KEY_joinBracketName = "joinBracketName";
        private static final String KEY_joinBracketImageUrl = "joinBracketImageUrl";

        protected BracketGroupCreateActivityIntent( Intent intent ) {
            super( intent );
        }

        /**
         * The no-argument form stores null for all three values, so the create view receives nulls
         * for the join bracket.
         */
        public BracketGroupCreateActivityIntent() {
            this( (String)null, (String)null, (String)null );
        }

        public BracketGroupCreateActivityIntent( String joinBracketKey, String joinBracketName, String joinBracketImageUrl ) {
            super( BracketGroupCreateActivity.class, Sport.TOURNEY );
            putString( KEY_joinBracketKey, joinBracketKey );
            putString( KEY_joinBracketName, joinBracketName );
            putString( KEY_joinBracketImageUrl, joinBracketImageUrl );
        }

        public String getJoinBracketKey() {
            return getString( KEY_joinBracketKey, null );
        }

        public String getJoinBracketName() {
            return getString( KEY_joinBracketName, null );
        }

        public String getJoinBracketImageUrl() {
            return getString( KEY_joinBracketImageUrl, null );
        }
    }

    /**
     * Saved-state keys for the create form, separate from the intent's extra names.
     */
    private static final String KEY_bracketName = "bracketName";
    private static final String KEY_bracketPassword = "bracketPassword";
    /**
     * The password choice is saved as a string under its own key.
     */
    private static final String KEY_bracketHasPassword = "bracketPasswordYesNo";

    private BracketGroupCreate320w createView;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup screen = (ViewGroup) getLayoutInflater().inflate( R.layout.screen_bracket_group_create, null );
        createView = (BracketGroupCreate320w) screen.findViewById( R.id.bracket_group_create );

        // Read at build time so the view has the join bracket before the screen first appears. Any
        // or all of the three values may be null.
        BracketGroupCreateActivityIntent intent = (BracketGroupCreateActivityIntent)getSIntent();
        createView.setJoinBracket( intent.getJoinBracketKey(), intent.getJoinBracketName(), intent.getJoinBracketImageUrl() );
        return screen;
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.GROUP_CREATE;
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState ) {
        super.onSaveInstanceState( savedInstanceState );
        // All three fields are saved as strings, whatever the user has entered so far.
        savedInstanceState.putString( KEY_bracketName, createView.getGroupName() );
        savedInstanceState.putString( KEY_bracketPassword, createView.getGroupPassword() );
        savedInstanceState.putString( KEY_bracketHasPassword, createView.getGroupPasswordYesNo() );
    }

    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState ) {
        super.onRestoreInstanceState( savedInstanceState );
        String groupNameSaved = savedInstanceState.getString( KEY_bracketName );
        String groupPasswordSaved = savedInstanceState.getString( KEY_bracketPassword );
        String groupPasswordSavedYesNo = savedInstanceState.getString( KEY_bracketHasPassword );
        // Each value is restored only when present in the bundle. A missing key leaves that field
        // as the view already has it.
        if ( groupNameSaved != null ) {
            createView.setGroupName( groupNameSaved );
        }
        if ( groupPasswordSaved != null ) {
            createView.setGroupPassword( groupPasswordSaved );
        }
        if ( groupPasswordSavedYesNo != null ) {
            createView.setGroupHasPassword( groupPasswordSavedYesNo );
        }
    }

    @Override
    protected void initActionBar( SportacularActionBar actionBar ) {
        String text = getString( R.string.bracket_create_pool );

        YActionBarSecondaryOption action = new YActionBarSecondaryOption( this, R.drawable.button_titlebar_primary ) {
            @Override
            public void onClick() {
                // Pool creation is delegated to the create view.
                createView.onCreateNewPool();
            }
        };

        // The action button is labelled with the create string rather than done.
        TitleModeWithAction mode = new TitleModeWithAction( this, text, action, getString( R.string.bracket_create ), "actionBarDoneButton" );
        actionBar.setActionMode( mode );
    }
}
