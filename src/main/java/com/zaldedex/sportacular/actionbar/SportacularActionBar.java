/*
 * Action bar that sends its main-menu clicks to the hosting activity's sidebar toggle and its back
 * clicks to that activity's own back handling.
 */
package com.zaldedex.sportacular.actionbar;

import android.os.Bundle;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.common.SLog;

public class SportacularActionBar extends YActionBarBase {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onMainMenuClicked() {
        doMainMenuClick();
    }

    public void doMainMenuClick() {
        try {
            // Hosts that are not a SportacularActivity get no toggle; any exception while toggling
            // is logged instead of thrown.
            if(getActivity() instanceof SportacularActivity) {
                ((SportacularActivity)getActivity()).getSportacularSidebar().toggleMenu();
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    @Override
    protected void onBackClicked() {
        // Back handling is skipped while the activity is already finishing.
        if (!getActivity().isFinishing()) {
            ((SportacularActivity)getActivity()).onBackPressed();
        }
    }

}
