/*
 * Adds no behavior; each constructor passes its argument unchanged to the matching YCSIntent
 * constructor.
 */
package com.zaldedex.android.core.lang;

import android.content.Intent;

public class YCSBroadcastIntent extends YCSIntent {
	protected YCSBroadcastIntent() {
		super();
	}
	public YCSBroadcastIntent(final Intent intent) {
		super(intent);
	}
	public YCSBroadcastIntent(final String action) {
		super(action);
	}
}
