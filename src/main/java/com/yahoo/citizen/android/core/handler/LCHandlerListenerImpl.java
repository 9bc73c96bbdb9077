/*
 * Do-nothing listener that never reports paused, so a subclass overrides only the callbacks it
 * needs.
 */
package com.yahoo.citizen.android.core.handler;

import android.os.Message;

public class LCHandlerListenerImpl implements LCHandlerListener {

	@Override
	public void onRefresh(Message message) {
	}

	@Override
	public void onErrorResults(Message message) {
	}

	@Override
	public void onMessageRecv(Message message) {
	}

	@Override
	public boolean isPaused() {
		return false;
	}

}
