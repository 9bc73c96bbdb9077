/*
 * Reacts to connectivity-change broadcasts by pausing or resuming background work. Going offline
 * cancels the updater and widget alarms and stores a "data was down" flag in user prefs. Coming
 * back online restarts both alarms only when that flag is set, and clears it first. Other actions
 * are ignored and exceptions are only logged.
 */
package com.zaldedex.sportacular.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.ScoresWidgetServiceManager;
import com.zaldedex.sportacular.service.UpdaterManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseBroadcastReceiver;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.SLog;

public class NetworkAvailabilityReceiver extends BaseBroadcastReceiver {
    private final Lazy<SqlPrefs>                prefsDao                      = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<SportacularDao>          sportacularDao                = Lazy.attain(this, SportacularDao.class);
    private final Lazy<UpdaterManager>          updaterManager                = Lazy.attain(this, UpdaterManager.class);
    private final Lazy<ScoresWidgetServiceManager> scoresWidgetServiceManager = Lazy.attain(this, ScoresWidgetServiceManager.class);    

    /**
     * This flag connects a lost-connectivity broadcast to the next online one, and it lives in
     * prefs rather than in this object.
     */
    private static final String         PREFKEY_dataWasDown           = "NetworkAvailabilityReceiver.dataWasDown";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(SLog.isDebug()) {
                SLog.v("--------------CONN vcn NetworkAvailabilityReceiver handleReceive called NETWORK--------------");
            }
            String action = intent.getAction();
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if(sportacularDao.get().isOnline()) {
                    // The flag stops repeat online broadcasts from restarting the alarms again.
                    // For example, going offline sets the flag, the first online broadcast clears
                    // it and restarts the alarms, and a second online broadcast finds no flag and
                    // does nothing.
                    if(prefsDao.get().getBoolean(PREFKEY_dataWasDown, false)) {
                        prefsDao.get().removeFromUserPrefs(PREFKEY_dataWasDown);
                        if(SLog.isDebug()) {
                            SLog.v("CONN GAINED connectivity - running alert service and updater service once to catch up because data was down");
                        }
                        updaterManager.get().startRepeatingAlarm();
                        // The widget alarm restarts only if widgets exist, while the updater alarm
                        // always restarts.
                        scoresWidgetServiceManager.get().startRepeatingAlarmIfHasWidgets();
                    }
                } else {                   
                    if(SLog.isDebug()) {
                        SLog.v("CONN LOST connectivity");
                    }
                    updaterManager.get().cancelAlarm();
                    scoresWidgetServiceManager.get().cancelAlarm();
                    // The flag is written after both cancels, so an exception in either cancel
                    // leaves it unset.
                    prefsDao.get().putBooleanToUserPrefs(PREFKEY_dataWasDown, true);
                }              
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
