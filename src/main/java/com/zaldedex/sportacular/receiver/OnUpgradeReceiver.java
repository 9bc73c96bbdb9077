/*
 * Logs the received action in debug builds and does nothing else.
 */
package com.zaldedex.sportacular.receiver;

import android.content.Context;
import android.content.Intent;

import com.yahoo.citizen.android.core.BaseBroadcastReceiver;
import com.yahoo.citizen.common.SLog;

public class OnUpgradeReceiver extends BaseBroadcastReceiver {

    /**
     * Android creates manifest-declared receivers through a public no-argument constructor.
     */
    public OnUpgradeReceiver() {
        // Null constructor
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SLog.isDebug()) {
            SLog.v("--------------onUpgrade!!!--------------");
        }
        
        String action = intent.getAction();
        if(SLog.isDebug()) {
            SLog.v("action: %s", action);
        }
    }
}
