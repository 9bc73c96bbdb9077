/*
 * Shows the member-management screen for one bracket group, identified by a group key carried in
 * the launching intent. buildContentView inflates the layout, keeps the
 * BracketGroupSettingsManageMembers320w view and reads the key from the intent. onPostCreate then
 * hands the key to that view, and onResumeInit calls the view's init on every resume, so both rely
 * on buildContentView having set the fields first. The nested intent class is how callers build
 * the launch intent, storing the key as a string extra.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupSettingsManageMembers320w;

public class BracketGroupSettingsManageMembersActivity extends BracketLoginActivity {
    private BracketGroupSettingsManageMembers320w bracketGroupSettingsManageMembers;
    private String groupKey;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup bracketGroupSettingsManageMembersScreen = (ViewGroup)getLayoutInflater().inflate(R.layout.screen_bracket_group_settings_manage_members, null);
        bracketGroupSettingsManageMembers = (BracketGroupSettingsManageMembers320w) bracketGroupSettingsManageMembersScreen.findViewById(R.id.bracket_group_settings_manage_members);
        // The cast assumes the activity was started with
        // BracketGroupSettingsManageMembersActivityIntent, since the key is read through that
        // type's getGroupKey.
        BracketGroupSettingsManageMembersActivityIntent bracketGroupSettingsManageMembersActivityIntent = (BracketGroupSettingsManageMembersActivityIntent) getSIntent();
        groupKey = bracketGroupSettingsManageMembersActivityIntent.getGroupKey();
        return bracketGroupSettingsManageMembersScreen;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionbar) {
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.manage_members_header)));
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        bracketGroupSettingsManageMembers.setInitialData(groupKey);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        bracketGroupSettingsManageMembers.init();
    }

    // ---------------------------
    // Intent
    // ---------------------------
    public static class BracketGroupSettingsManageMembersActivityIntent extends SportacularIntent {

        protected BracketGroupSettingsManageMembersActivityIntent(Intent unsafeIntent) {
            super(unsafeIntent);
        }

        public BracketGroupSettingsManageMembersActivityIntent(String groupKey) {
            super(BracketGroupSettingsManageMembersActivity.class, Sport.TOURNEY);
            // The key is stored under the extra name "groupKey", which getGroupKey reads back
            // through the same constant.
            putString(KEY_joinBracketKey, groupKey);
        }


        public BracketGroupSettingsManageMembersActivityIntent() {
            // Builds an intent with a null key; getGroupKey then returns null, which is also its
            // default when the extra is absent.
            this((String)null);
        }

        public String getGroupKey() {
            return getString(KEY_joinBracketKey, null);
        }

        // Constants
        private static final String KEY_joinBracketKey = "groupKey";
    }
}
