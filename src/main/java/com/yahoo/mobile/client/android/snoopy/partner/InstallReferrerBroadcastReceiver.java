/*
 * Stores the install referrer carried in a broadcast's "referrer" extra. It writes the value to
 * the preferences file that PartnerManager reads in its constructor. When the value is non-null,
 * it also sets it as Snoopy's global "referrer" parameter.
 */
package com.yahoo.mobile.client.android.snoopy.partner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

/**
 * Broadcast Receiver used to get the install referrer
 */
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null &&
            intent.getExtras() != null &&
            intent.getExtras().containsKey("referrer") &&
            context != null &&
            context.getApplicationContext() != null) {

            final SharedPreferences partnerManagerSharedPreferences =
                context.getApplicationContext().getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);

            if (partnerManagerSharedPreferences != null) {
                final String installReferrer = intent.getExtras().getString("referrer");
                // A null value removes any earlier stored referrer, since putString with null acts
                // as a remove.
                partnerManagerSharedPreferences.edit().putString("INSTALL_REFERRER", installReferrer).apply();

                // Set the install referrer string as referrer key into global parameters.
                if (installReferrer != null) {
                    // A PartnerManager that already exists keeps the referrer it read when it was
                    // built; only Snoopy's global parameters see the new value at once.
                    YSNSnoopy.getInstance().setGlobalParameter("referrer", installReferrer);
                }
            }
        }
    }
}
