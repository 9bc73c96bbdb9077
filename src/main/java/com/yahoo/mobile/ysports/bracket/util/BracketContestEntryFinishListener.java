package com.yahoo.mobile.ysports.bracket.util;

/**
 * Callback notified when the contest entry has completed.
 */
public interface BracketContestEntryFinishListener {
	/**
	 * Called when completion of the contest entry is detected
	 */
	public void onCompleteDetected();
}
