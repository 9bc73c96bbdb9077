/*
 * Shows standings for one bracket pool and can show a one-off message on arrival, such as an
 * invite or a join confirmation. The launching intent carries the group name, key and message.
 * buildContentView keeps the key for the gear button, which opens the group settings screen, and
 * onPostCreate passes all three values to the standings list view. The messageHasShown flag,
 * restored from saved state in onCreateInit, makes a recreated activity pass NO_MESSAGE instead,
 * so the message is not repeated. A result listener marks the list stale when a started screen
 * reports changed data, and onResumeInit calls the list's init on each resume.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupStandingsList320w;

public class BracketGroupStandingsActivity extends BracketLoginActivity {
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private static final String INSTANCE_STATE_KEY_messageHasShown = "messageHasShown";
    private BracketGroupStandingsList320w groupStandingsList;
    private String groupKey;
    /**
     * False on a first launch; true whenever the activity is rebuilt from saved state, because
     * onSaveInstanceState always writes true.
     */
    private boolean messageHasShown;

    // ---------------------------
    // Intent
    // ---------------------------
    public static class BracketGroupStandingsActivityIntent extends SportacularIntent{

        protected BracketGroupStandingsActivityIntent(Intent unsafeIntent) {
            super(unsafeIntent);
        }

        public BracketGroupStandingsActivityIntent(String groupName, String groupKey) {
            // Without an explicit message, the pool opens with NO_MESSAGE.
            this(groupName, groupKey, BracketPoolUserMessage.NO_MESSAGE);
        }

        public BracketGroupStandingsActivityIntent(String groupName, String groupKey, BracketPoolUserMessage message) {
            super(BracketGroupStandingsActivity.class, Sport.TOURNEY);
            putString(KEY_groupName, groupName);
            putString(KEY_groupKey, groupKey);
            putEnum(KEY_poolUserMessage, message);
        }

        public String getGroupName(){
            // A missing name or key comes back as an empty string, not null.
            return getString(KEY_groupName, "");
        }

        public String getGroupKey(){
            return getString(KEY_groupKey, "");
        }

        public BracketPoolUserMessage getUserMessage(){
            // Returns NO_MESSAGE when the extra is absent.
            return getEnum(KEY_poolUserMessage, BracketPoolUserMessage.class, BracketPoolUserMessage.NO_MESSAGE);
        }

        /**
         * Overwrites the message extra on this intent.
         */
        public void setUserMessage(BracketPoolUserMessage bracketPoolUserMessage){
            putEnum(KEY_poolUserMessage, bracketPoolUserMessage);
        }

        // Constants
        private static final String KEY_groupName = "groupName";
        private static final String KEY_groupKey = "groupKey";
        private static final String KEY_poolUserMessage = "poolMessage";
    }

    public enum BracketPoolUserMessage{
        NO_MESSAGE,
        SHOW_INVITE,
        SHOW_JOIN_CONFIRM,
        ;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.bracket_pool)));

        actionbar.addSecondaryMenuOption(new YActionBarSecondaryOption(this, (R.drawable.bracket_selector_gear_white)) {
            @Override
            public void onClick() {
                BracketGroupSettingsActivity.BracketGroupSettingsActivityIntent intent = new BracketGroupSettingsActivity.BracketGroupSettingsActivityIntent(groupKey);
                // The option's context is cast to Activity to start the settings screen, keyed by
                // the groupKey field set in buildContentView.
                app.get().startActivity((Activity) getContext(), intent);
            }
        });
    }

    @Override
    public ViewGroup buildContentView() {
        BracketGroupStandingsActivityIntent bracketGroupStandingsActivityIntent = (BracketGroupStandingsActivityIntent) getSIntent();
        this.groupKey = bracketGroupStandingsActivityIntent.getGroupKey();
        ViewGroup bracketGroupsScreen = (ViewGroup)getLayoutInflater().inflate(R.layout.screen_bracket_group_standings, null);
        groupStandingsList = (BracketGroupStandingsList320w) bracketGroupsScreen.findViewById(R.id.bracket_group_standings_list);
        return bracketGroupsScreen;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        // The flag is restored before super.onCreateInit, so it is already set by the time
        // onPostCreate reads it.
        if(savedInstanceState != null){
            this.messageHasShown = savedInstanceState.getBoolean(INSTANCE_STATE_KEY_messageHasShown);
        }
        super.onCreateInit(savedInstanceState);
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        BracketGroupStandingsActivityIntent bracketGroupStandingsActivityIntent = (BracketGroupStandingsActivityIntent) getSIntent();
        // Example: an intent with SHOW_INVITE shows the invite on first creation; after a rotation
        // the restored flag is true, so NO_MESSAGE is passed and the invite is not shown again.
        BracketPoolUserMessage message = messageHasShown? BracketPoolUserMessage.NO_MESSAGE : bracketGroupStandingsActivityIntent.getUserMessage();
        groupStandingsList.setInitialData(bracketGroupStandingsActivityIntent.getGroupKey(), bracketGroupStandingsActivityIntent.getGroupName(), message);

        registerResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                // If we detect that the user-data has changed, redraw
                if (resultCode == R.id.sportacular_result_data_changed) {
                    groupStandingsList.setDataIsOutOfDate();
                }
                // Returns true whatever the result code, including codes other than the
                // data-changed one.
                return true;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // True is written regardless of the field, so any saved state counts as the message having
        // been shown, even when the intent carried NO_MESSAGE.
        outState.putBoolean(INSTANCE_STATE_KEY_messageHasShown, true);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        groupStandingsList.init();
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        // Identifies this screen as GROUP_MAIN to the base class.
        return ScreenSpace.GROUP_MAIN;
    }
}
