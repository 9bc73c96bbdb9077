/*
 * Edits a bracket's settings, starting from the key, name and profile image URL in the launch
 * intent. buildContentView reads those extras, inflates the layout and seeds the settings view
 * with the name and image. The action bar's done option asks that view to save under the bracket
 * key. The name the user has typed survives recreation through the saved-state bundle; when
 * present, it replaces the intent's name in the rebuilt view.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketDetailSettings320w;

public class BracketDetailSettingsActivity extends BracketLoginActivity {

    /**
     * Each getter falls back to an empty string when its extra is missing.
     */
    public static class BracketDetailSettingsActivityIntent extends SportacularIntent {
        private static final String KEY_bracketKey = "bracketKey";
        private static final String KEY_bracketName = "bracketName";
        private static final String KEY_profileImageUrl = "profileImageUrl";

        protected BracketDetailSettingsActivityIntent( Intent intent ) {
            super( intent );
        }

        public BracketDetailSettingsActivityIntent( String bracketKey, String bracketName, String profileImageUrl ) {
            super( BracketDetailSettingsActivity.class, Sport.TOURNEY );
            putString( KEY_bracketKey, bracketKey );
            putString( KEY_bracketName, bracketName );
            putString( KEY_profileImageUrl, profileImageUrl );
        }

        public String getBracketKey() {
            return getString( KEY_bracketKey, "" );
        }

        public String getBracketName() {
            return getString( KEY_bracketName, "" );
        }

        public String getProfileImageUrl() {
            return getString( KEY_profileImageUrl, "" );
        }
    }

    /**
     * Caches of the intent extras; null means the extra has not been read yet.
     */
    private String mBracketKey;
    private String mBracketName;
    private String mProfileImageUrl;

    /**
     * Bundle key for the edited name, kept apart from the intent extra of the same text.
     */
    private static final String KEY_bracketDetailName = "bracketName";

    private BracketDetailSettings320w mBracketDetailSettings;

    @Override
    public ViewGroup buildContentView() {

        // get the intent
        mBracketKey = getBracketKey();

        // The getter already stores into mProfileImageUrl, so this assignment only repeats that
        // value.
        mProfileImageUrl = getProfileImageUrl();

        // get the view
        ViewGroup bracketDetailSettingsScreen = (ViewGroup) getLayoutInflater().inflate( R.layout.screen_bracket_detail_settings, null );

        // the settings view
        mBracketDetailSettings = (BracketDetailSettings320w) bracketDetailSettingsScreen.findViewById( R.id.bracket_detail_settings );

        // set the bracket name
        mBracketDetailSettings.setBracketName( getBracketName() );

        // set the imageUrl url
        mBracketDetailSettings.setImageUrl( mProfileImageUrl );

        // Returned only after the settings view is seeded, so the first draw shows the intent's
        // name and image.
        return bracketDetailSettingsScreen;
    }

    @Override
    protected void initActionBar( SportacularActionBar actionBar ) {
        String text = getString( R.string.settings_bracket );

        YActionBarSecondaryOption action = new YActionBarSecondaryOption( this, R.drawable.button_titlebar_primary ) {
            @Override
            public void onClick() {
                // Saving goes through the settings view, keyed by the bracket key from the intent,
                // or "" when that extra was missing.
                mBracketDetailSettings.onSaveBracketSettingsClicked( getBracketKey() );
            }
        };

        // Done is the label on the action button, and the action bar title is the settings string.
        TitleModeWithAction mode = new TitleModeWithAction( this, text, action, getString( R.string.done ), "actionBarDoneButton" );
        actionBar.setActionMode( mode );
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        return ScreenSpace.BRACKET_SETTINGS_EDIT;
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState ) {
        super.onSaveInstanceState( savedInstanceState );
        // Saves whatever name the view shows now, which differs from the intent's name once the
        // user has edited it.
        savedInstanceState.putString( KEY_bracketDetailName, mBracketDetailSettings.getBracketName() );
    }

    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState ) {
        super.onRestoreInstanceState( savedInstanceState );
        String bracketNameSaved = savedInstanceState.getString( KEY_bracketDetailName );
        // Only a non-null saved name replaces the one set in buildContentView. If the key is
        // absent, the intent's name stays.
        if ( bracketNameSaved != null ) {
            mBracketDetailSettings.setBracketName( bracketNameSaved );
        }
    }

    /**
     * Reads the intent extra on first use and caches it. A missing extra is read as "" and cached
     * like any other value.
     */
    private String getBracketKey() {
        if ( mBracketKey == null ) {
            BracketDetailSettingsActivityIntent intent = (BracketDetailSettingsActivityIntent) getSIntent();
            mBracketKey = intent.getBracketKey();
        }
        return mBracketKey;
    }

    /**
     * Feeds the name shown when the view is first built; a restored name may replace it
     * afterwards.
     */
    private String getBracketName() {
        if ( mBracketName == null ) {
            BracketDetailSettingsActivityIntent intent = (BracketDetailSettingsActivityIntent) getSIntent();
            mBracketName = intent.getBracketName();
        }
        return mBracketName;
    }

    private String getProfileImageUrl() {
        if ( mProfileImageUrl == null ) {
            BracketDetailSettingsActivityIntent intent = (BracketDetailSettingsActivityIntent) getSIntent();
            mProfileImageUrl = intent.getProfileImageUrl();
        }
        return mProfileImageUrl;
    }
}
