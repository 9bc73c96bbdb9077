/*
 * Contract for installing the app advertised by a CPI ad from an Activity, with a timeout that can
 * be set for the store step.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import android.app.Activity;

import com.yahoo.mobile.client.share.android.ads.Ad;
import com.yahoo.mobile.client.share.android.ads.AdParams;
import com.yahoo.mobile.client.share.android.ads.impl.AdManagerImpl;

public interface AppInstaller {

	void setMarketTimeout(long timeout);

	void install(AdManagerImpl adManager,
												Activity activity,
												Ad.CPIAd ad, 
												AdParams adParams);

}
