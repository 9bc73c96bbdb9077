package com.yahoo.android.storedetect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

/*
 * Detects the installer app store for an application.  Note that this makes
 * no assumption or enforcement around how the application obtained the apk.  It is
 * just a way to figure out where the application came from.
 */
public class StoreDetect {
	private static final String LOG_TAG = "StoreDetect";


	public final static int INSTALLER_ANDROID_MARKET = 10;
	public final static int INSTALLER_AMAZON = 20;
	
	public final static int INSTALLER_UNKNOWN = 1000;	
	
	private static int sCachedInstallerId;
	private static String sCachedInstallerPackageName;
	private static int sCachedConfidence;
	
	/**
	 * Guarded by sLock. The shown code never sets it back to false, so detection runs at most
	 * once.
	 */
	private static boolean sCacheValid = false;
	private static Object sLock = new Object();

	/**
	 * Determines the installer app store that this application was installed from.
	 * 
	 * @param context Execution context
	 * @return Installer ID constant (such as {@link #INSTALLER_ANDROID_MARKET}), or 0 when no installer is recorded
	 */
	public static int getInstallerId(Context context) {
		synchronized (sLock) {
			if (sCacheValid == false) {
				detectInstallerPackage(context);
			}			
		}
		
		return sCachedInstallerId;
	}
		
    /**
     * Runs under sLock from getInstallerId. It fills all three cached fields and sets sCacheValid
     * last, so the result is reused for the rest of the process. The application context is used,
     * so the lookup is for this app's own package whichever context is passed in.
     */
    protected static void detectInstallerPackage(Context context) {
        Context appContext = context.getApplicationContext ();
        PackageManager pm = appContext.getPackageManager ();

        sCachedInstallerPackageName = pm.getInstallerPackageName (appContext.getPackageName ());
		
		// A null installer name gives ID 0, which matches none of the INSTALLER_ constants.
		if (sCachedInstallerPackageName == null) {
			// no installer recorded
			sCachedInstallerId = 0;
			sCachedConfidence = 10;
		} else if (sCachedInstallerPackageName.startsWith("com.amazon.venezia")) {
			sCachedInstallerId = INSTALLER_AMAZON;
			sCachedConfidence = 30;
		} else if (sCachedInstallerPackageName.startsWith("com.android.vending")
			|| sCachedInstallerPackageName.startsWith("com.google.android.feedback")) {
			sCachedInstallerId = INSTALLER_ANDROID_MARKET;
			sCachedConfidence = 30;
		} else {
			Log.i(LOG_TAG, "Unknown installer " + sCachedInstallerPackageName);
			sCachedInstallerId = INSTALLER_UNKNOWN;
			sCachedConfidence = 10;
		}
		
		sCacheValid = true;
    }
	
	/**
	 * Instead of getting the known installer for the application, get the installer if 
	 * it is known, else try to detect installer markets (e.g. amazon, market) that are installed
	 * on the device.
	 * @param context
	 * @return Installer ID constant
	 */
	public static int detectInstallerOrAvailableAppStore(Context context) {
		int id = getInstallerId(context);
		// Probes which store packages are present on the device, in order, and the first one found
		// wins. A device with both kinds of store gets INSTALLER_ANDROID_MARKET. An ID of 0
		// becomes INSTALLER_UNKNOWN if no store is found. Nothing here is cached, so every call
		// repeats the probes.
		if (id == INSTALLER_UNKNOWN || id == 0) {
			PackageManager packageManager = context.getPackageManager(); 
			try {
				packageManager.getApplicationInfo("com.android.vending", 0);
				id = INSTALLER_ANDROID_MARKET;
			} catch (NameNotFoundException e1) {
				try {
					packageManager.getApplicationInfo("com.google.android.feedback", 0);
					id = INSTALLER_ANDROID_MARKET;
				} catch (NameNotFoundException e2) {
					try {
						packageManager.getApplicationInfo("com.amazon.venezia", 0);
						id = INSTALLER_AMAZON;
					} catch (NameNotFoundException e3) {
						id = INSTALLER_UNKNOWN;
					}
				}
			}
		}
		
		return id;
	}
}
