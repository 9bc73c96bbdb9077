/*
 * Callbacks fired when the FB session becomes available or unavailable.
 */
package com.zaldedex.android.core.support.facebook;

public interface FBAuthListener {
	public void onFbAuth();
	public void onFbUnAuth();
}
