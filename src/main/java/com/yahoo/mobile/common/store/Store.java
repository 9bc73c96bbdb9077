/*
 * Reads and writes single string values in Android SharedPreferences, either in the calling
 * activity's own preferences or in one named file reachable from any Context. Both setters go
 * through one helper that edits and commits, and both getters return null when the property has
 * never been stored.
 */
package com.yahoo.mobile.common.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores string values in local preferences files.
 */
public class Store {

	private static final String preferenceFileName = "YahooHomerunPreferences";

	/**
	 * Activity-scoped: getPreferences gives a file tied to this activity, so a value set here is
	 * not seen through another activity or through getSharedString.
	 */
	public static void setPrivateString(Activity activity, String property, String value) {
		SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
		saveStringToPreferences(property, value, settings);
	}

	public static String getPrivateString(Activity activity, String property) {
		SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
		return settings.getString(property, null);
	}

	public static void setSharedString(Context context, String property, String value) {
		// Every caller of the shared methods uses the one file named by preferenceFileName, so
		// equal property names from different callers overwrite each other.
		SharedPreferences settings = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		saveStringToPreferences(property, value, settings);
	}

	public static String getSharedString(Context context, String property) {
		SharedPreferences settings = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		return settings.getString(property, null);
	}

	/**
	 * Saves the string value for the given property and commits it to the preferences file.
	 */
	private static void saveStringToPreferences (String property, String value, SharedPreferences settings) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(property, value);
		// commit writes to storage synchronously on the calling thread before returning.
		editor.commit();
	}
}
