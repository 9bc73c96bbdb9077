/*
 * Edits a bracket group's settings. The intent carries only the group key, and each onResumeInit
 * reloads the settings view for that key. The Done button asks the view to save. A data-changed
 * result from a child activity is copied into this activity's own result so that it reaches the
 * caller.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupSettings320w;

public class BracketGroupSettingsActivity extends BracketLoginActivity {

    private BracketGroupSettings320w bracketGroupSettings;

    public static class BracketGroupSettingsActivityIntent extends SportacularIntent {

        private static final String KEY_groupKey = "groupKey";

        protected BracketGroupSettingsActivityIntent(Intent intent) {
            super(intent);
        }

        /**
         * Only the group key is stored, and getGroupKey returns null when it is absent.
         */
        public BracketGroupSettingsActivityIntent(String groupKey) {
            super(BracketGroupSettingsActivity.class, Sport.TOURNEY);

            putString(KEY_groupKey, groupKey);
        }

        public String getGroupKey() {
            return getString(KEY_groupKey, null);
        }
    }

    @Override
    public ViewGroup buildContentView() {
        ViewGroup bracketGroupSettingsScreen = (ViewGroup) getLayoutInflater().inflate(R.layout.screen_bracket_group_settings, null);
        // Assigned here, then used by the Done button and onResumeInit.
        bracketGroupSettings = (BracketGroupSettings320w) bracketGroupSettingsScreen.findViewById(R.id.bracket_group_settings);
        return bracketGroupSettingsScreen;
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        // pass a data-changed result from a child activity on to our caller
        registerResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Other result codes are ignored, leaving any earlier result in place; the
                // listener returns true in every case.
                if (resultCode == R.id.sportacular_result_data_changed) {
                    setResult(resultCode);
                }
                return true;
            }
        });

    }

    @Override
    protected void initActionBar(SportacularActionBar actionBar) {
        final String groupName = getString(R.string.settings_group);
        final YActionBarSecondaryOption done = new YActionBarSecondaryOption(this, R.drawable.button_titlebar_primary) {
            @Override
            public void onClick() {
                // Saving is delegated to the view; the tap itself does not finish the activity or
                // set a result.
                bracketGroupSettings.onBracketGroupSaveClicked();
            }
        };

        TitleModeWithAction basic = new TitleModeWithAction(this, groupName, done, getString(R.string.done), "actionBarDoneButton");
        actionBar.setActionMode(basic);
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // Runs on every resume rather than once in onPostCreate, so the view is re-initialised
        // each time the screen returns.
        BracketGroupSettingsActivityIntent intent = (BracketGroupSettingsActivityIntent) getSIntent();
        bracketGroupSettings.init(intent.getGroupKey());
    }

}
