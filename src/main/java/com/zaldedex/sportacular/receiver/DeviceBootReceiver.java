/*
 * Reacts to boot without checking the intent's action. It restarts the repeating updater alarm,
 * starts alert polling if enabled, and then starts the scores widget service when any widget
 * exists. The steps share one try block, so an exception from an early step skips the later ones
 * and is only logged.
 */
package com.zaldedex.sportacular.receiver;

import android.content.Context;
import android.content.Intent;

import com.zaldedex.sportacular.service.ScoresWidgetService;
import com.zaldedex.sportacular.service.UpdaterManager;
import com.zaldedex.sportacular.service.alert.AlertService;
import com.zaldedex.sportacular.widget.PreferenceBasedWidgetManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseBroadcastReceiver;
import com.yahoo.citizen.common.SLog;

/**
 * Sets repeating alarms for updating data and for polling alerts, and starts the scores widget service if any widgets exist
 */
public class DeviceBootReceiver extends BaseBroadcastReceiver{
    private final Lazy<UpdaterManager>  updaterManager = Lazy.attain(this, UpdaterManager.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(SLog.isDebug()) {
                SLog.v("starting updater service UPDATER CONN deviceBoot");
            }
            
            // This runs first, so if it throws, alert polling and the widget service are not
            // started on this boot.
            updaterManager.get().startRepeatingAlarm();
            AlertService.startPollingIfEnabled(context);

            PreferenceBasedWidgetManager manager = new PreferenceBasedWidgetManager();
            // The widget service starts only when the preference-based manager reports at least
            // one widget.
            if(manager.hasAnyWidgets()) {
               context.startService(ScoresWidgetService.SCORES_SERVICE_INTENT);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
