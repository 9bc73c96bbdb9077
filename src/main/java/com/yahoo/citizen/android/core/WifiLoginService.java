/*
 * App-wide service that shows a Wi-Fi login error when an activity is active. It passes a
 * RequireWifiLoginException to CoreExceptionHandler on that activity's UI thread. When no activity
 * is active it does nothing.
 */
package com.yahoo.citizen.android.core;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.mobile.ysports.service.ContextService;

@AppSingleton
public class WifiLoginService extends BaseObject {

    public void alertWifiLoginRequired() {

        final SportacularActivity activity = ContextService.getActiveActivity();
        if (activity == null) {
            return;
        }
        // Posting through runOnUiThread lets callers on background threads trigger the error
        // display.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    CoreExceptionHandler.handleError(activity,new CoreExceptionHandler.RequireWifiLoginException("Wifi broken :("));
            }
        });
    }

}
