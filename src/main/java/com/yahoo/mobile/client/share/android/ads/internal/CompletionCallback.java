package com.yahoo.mobile.client.share.android.ads.internal;

/**
 * @param <E>
 *            Input
 * @param <R>
 *            Output
 */
public interface CompletionCallback<E, R> {
	/**
	 * Receives the original input together with the output it produced.
	 */
	void onComplete(E input, R output);
}
