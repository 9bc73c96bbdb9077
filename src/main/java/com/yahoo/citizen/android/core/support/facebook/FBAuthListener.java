package com.yahoo.citizen.android.core.support.facebook;

public interface FBAuthListener {
	/**
	 * Fired after an FB authorization
	 */
	public void onFbAuth();
	/**
	 * Fired when FB becomes unavailable, the counterpart of onFbAuth.
	 */
	public void onFbUnAuth();
}
