/*
 * Process-wide singleton that caches whether any network is connected. getInstance binds the
 * application object, and startup or refreshNetworkStatus recompute the flag that
 * isNetworkAvailable only reads. The static hasNetworkConnection checks the active network
 * directly, without the instance or its cache.
 */
package com.zaldedex.sportacular.data;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.base.SportacularBaseObject;

/**
 * Storage and management utility for overall app status such as network
 * availability.
 * 
 */

public final class SportacularStatus extends SportacularBaseObject
{
	private static final SportacularStatus self = new SportacularStatus();
	private Sportacular app;
	private boolean network = false;
	private ConnectivityManager conn;

	private SportacularStatus()
	{
	}

	public static final SportacularStatus getInstance(Sportacular app)
	{
		// Only the first non-null app is kept; later calls return the same instance unchanged.
		if (self.app == null)
		{
			self.app = app;
		}

		return self;
	}

	public void startup()
	{
		refreshNetworkStatus();
	}

	public boolean isNetworkAvailable()
	{
		return network;
	}

	public boolean isAppValid()
	{
		return true;
	}

	private ConnectivityManager getConnectivityManager()
	{
		if (conn == null)
		{
			// Looked up lazily and cached, so getInstance must have supplied the app before any
			// refresh.
			conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return conn;
	}

	public void refreshNetworkStatus()
	{
		if (getConnectivityManager() != null)
		{
			NetworkInfo[] net = conn.getAllNetworkInfo();

			// Sets the flag true at the first CONNECTED network; with no manager or no connected
			// network, control falls through to false.
			for (NetworkInfo n : net)
			{
				NetworkInfo.State s = n.getState();

				if (s == NetworkInfo.State.CONNECTED)
				{
					network = true;
					return;
				}
			}
		}

		network = false;
	}

	public static boolean hasNetworkConnection(Application app)
	{
		boolean network = false;

		try
		{
			ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active; the resulting exception
			// is caught and logged, and the method returns false.
			NetworkInfo.State s = conn.getActiveNetworkInfo().getState();
			if (s == NetworkInfo.State.CONNECTED)
			{
				network = true;
			}
		}
		catch (Exception ex)
		{
			BaseLogger.error(SportacularStatus.class, ex);
		}

		return network;
	}
}
