/*
 * Holds a permission name string as a constant for code that checks it.
 */
package com.yahoo.doubleplay;

public final class Manifest {
	public static final class permission {
	    public static final String YAHOO_INTER_APP = "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP";
	}
}
