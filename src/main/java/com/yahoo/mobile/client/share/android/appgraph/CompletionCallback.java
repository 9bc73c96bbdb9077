/*
 * Generic completion notice carrying the sender, an error value and a result.
 */
package com.yahoo.mobile.client.share.android.appgraph;

public interface CompletionCallback<Sender, Err, Res> {
	public void onComplete(Sender sender, Err error, Res result);
}
