/*
 * YCSIntent subclass adding no behaviour; its three constructors pass their arguments unchanged to
 * YCSIntent's.
 */
package com.yahoo.citizen.android.core.lang;

import android.content.Intent;

public class YCSBroadcastIntent extends YCSIntent {

	public YCSBroadcastIntent(String action) {
		super(action);
	}

	protected YCSBroadcastIntent() {
		super();
	}

	public YCSBroadcastIntent(Intent intent) {
		super(intent);
	}
	
}
