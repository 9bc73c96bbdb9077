/*
 * Handles the Play Store install-referrer broadcast. It runs injection for this receiver, hands
 * the same intent to the Snoopy referrer receiver, and then starts CampaignTrackingService with
 * the referrer string. Any other action throws UnsupportedOperationException. Every
 * RuntimeException is logged and then rethrown, so a failure is recorded but not hidden.
 */
package com.zaldedex.sportacular.receiver;

import android.content.Context;
import android.content.Intent;

import com.zaldedex.sportacular.service.CampaignTrackingService;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseBroadcastReceiver;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.android.snoopy.partner.InstallReferrerBroadcastReceiver;

public class CampaignTrackingReceiver extends BaseBroadcastReceiver {

	private Lazy<InstallReferrerBroadcastReceiver> snoopyInstallReferrerReceiver;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// Injection runs first, before the lazy receiver below is attained and used.
			FuelInjector.ignite(FuelInjector.getApp(), this);

			String action = intent.getAction();
			// The Snoopy receiver gets the intent before the service starts, so both see the same
			// referrer broadcast.
			if (action.equals("com.android.vending.INSTALL_REFERRER")) {
				// initilize the snoopy component
				snoopyInstallReferrerReceiver = Lazy.attain(this, InstallReferrerBroadcastReceiver.class);
				// forward intent
				snoopyInstallReferrerReceiver.get().onReceive(context, intent);

				Intent campaignServiceIntent = new Intent(context, CampaignTrackingService.class);
				// Only the referrer extra is carried over, and it is null when the broadcast has
				// none.
				campaignServiceIntent.putExtra("referrer", intent.getStringExtra("referrer"));

				context.startService(campaignServiceIntent);

			} else {
				throw new UnsupportedOperationException("Cannot receive this intent: " + intent.getAction());
			}
		} catch (RuntimeException re) {
			SLog.e(re);
			throw re;
		}

	}
}
