/*
 * Action-bar option that, when tapped, shows the team settings component inside a dialog. Once
 * that dialog is dismissed, it starts an alert sync to the backend, so changes made in the dialog
 * are sent out.
 */
package com.zaldedex.sportacular.actionbar;

import android.content.Context;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.team.TeamSettingsComp;
import com.zaldedex.sportacular.service.alert.AlertSyncService;
import com.yahoo.android.comp.DialogComponent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;

public class AlertsDialogYAction extends YActionBarSecondaryOption {

    /**
     * Resolved through Lazy.attain against this option; onClick and the dialog's onDismiss both
     * call get() on it rather than caching the activity.
     */
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);

    public AlertsDialogYAction(Context ctx) {

        super(ctx, R.drawable.icon_alerts);
    }

    @Override
    public void onClick() {

        final DialogComponent dialog = new DialogComponent(mActivity.get(), new TeamSettingsComp(mActivity.get())) {

            // When the dialog gets dismissed, make sure we sync to backend
            @Override
            protected void onDismiss() {

                AlertSyncService.startService(mActivity.get(), false);
            }
        };
        // The dialog is handed to the activity's manager component to activate.
        mActivity.get().getMgrComp().activate(dialog);
    }
}
