/*
 * Shows the renew screen for an existing bracket group. The intent carries the group key, the
 * group name and a bracket key, and onPostCreate passes them to the embedded renew list. The
 * action bar's Renew button forwards taps to that list, and the screen reports itself as
 * GROUP_RENEW.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularVerifyPhoneIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupRenewList320w;

public class BracketGroupRenewActivity extends BracketLoginActivity {

    /**
     * Assigned in buildContentView; both the action bar button and onPostCreate call into it.
     */
    private BracketGroupRenewList320w bracketGroupRenew;

    public static class BracketGroupRenewActivityIntent extends SportacularVerifyPhoneIntent {

        private static final String KEY_renewGroupKey = "renewGroupKey";
        private static final String KEY_renewGroupName = "renewGroupName";
        private static final String KEY_joinBracketKey = "joinBracketKey";

        protected BracketGroupRenewActivityIntent(Intent intent) {
            super(intent);
        }

        /**
         * The argument order is key, name, bracket key, whereas init in onPostCreate takes the
         * name before the key.
         */
        public BracketGroupRenewActivityIntent(String groupKey, String groupName, String joinBracketKey) {
            super(BracketGroupRenewActivity.class, Sport.TOURNEY);

            putString(KEY_renewGroupKey, groupKey);
            putString(KEY_renewGroupName, groupName);
            putString(KEY_joinBracketKey, joinBracketKey);
        }

        /**
         * All three getters default to null when an extra is missing, so init can receive nulls.
         */
        public String getRenewGroupKey() {
            return getString(KEY_renewGroupKey, null);
        }

        public String getRenewGroupName() {
            return getString(KEY_renewGroupName, null);
        }

        public String getJoinBracketKey() {
            return getString(KEY_joinBracketKey, null);
        }

    }

    @Override
    public ViewGroup buildContentView() {
        ViewGroup bracketRenewGroupScreen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_renew, null);
        bracketGroupRenew = (BracketGroupRenewList320w) bracketRenewGroupScreen.findViewById(R.id.bracket_group_renew_list);
        return bracketRenewGroupScreen;
    }

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        // The title comes from a fixed string resource, not from the group name in the intent.
        final String groupName = getString(R.string.actionbar_renew_group);
        // renew shows the renew-group label and calls onRenewClicked. It does not
        // finish the activity.
        final YActionBarSecondaryOption renew = new YActionBarSecondaryOption(this, R.drawable.button_titlebar_primary) {
            @Override
            public void onClick() {
                bracketGroupRenew.onRenewClicked();
            }
        };


        // The button label is the renew-group string, but its tag string is the same one the Done
        // buttons use on the other screens.
        TitleModeWithAction basic = new TitleModeWithAction(this, groupName, renew, getString(R.string.bracket_renew_group_button), "actionBarDoneButton");
        actionBar.setActionMode(basic);
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        BracketGroupRenewActivityIntent intent = (BracketGroupRenewActivityIntent) getSIntent();
        bracketGroupRenew.init(intent.getRenewGroupName(), intent.getRenewGroupKey(), intent.getJoinBracketKey());
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        // Analytics identifier for this screen.
        return ScreenSpace.GROUP_RENEW;
    }

}
