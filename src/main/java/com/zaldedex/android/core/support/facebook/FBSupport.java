/*
 * Bridges FB availability broadcasts to a single FBAuthListener. Construction creates the FB
 * instance and registers two receivers with the activity. Each receiver forwards its broadcast
 * action into a SimpleHandler, whose listener posts onFbAuth or onFbUnAuth back through the same
 * handler. callListenerNow instead reports the current state at once from fb().isValid().
 */
package com.zaldedex.android.core.support.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.handler.SimpleHandler;
import com.zaldedex.android.core.lang.Pair;

public class FBSupport extends BaseObject {

	private static final IntentFilter filter_avail = new IntentFilter(FB.FBKEY_AVAILABLE_BROADCAST);
	private static final IntentFilter filter_unavail = new IntentFilter(FB.FBKEY_UNAVAILABLE_BROADCAST);
	

	private IBaseActivity<? extends CSApplicationBase> context;
	private SimpleHandler handler;
	
	private FB fb;

	/**
	 * Receivers only relay the action; the listener call happens later, on the handler.
	 */
	private final BroadcastReceiver bcr_avail = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendAction(FB.FBKEY_AVAILABLE_BROADCAST);
		}
	};
	private final BroadcastReceiver bcr_unavail = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendAction(FB.FBKEY_UNAVAILABLE_BROADCAST);
		}
	};
	private FBAuthListener listener;
	
	
	public FBSupport(IBaseActivity<? extends CSApplicationBase> context) {
		this.context = context;
		this.handler = new SimpleHandler(new SimpleHandler.SimpleHandlerListener() {
			@Override
			public void onAction(String action, Message msg) {
				// With no listener set, broadcasts are dropped rather than queued, so a listener
				// set later learns the state only through callListenerNow.
				if (listener != null) {
					if (FB.FBKEY_AVAILABLE_BROADCAST.equals(action)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFbAuth();
							}
						});
					} else if (FB.FBKEY_UNAVAILABLE_BROADCAST.equals(action)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFbUnAuth();
							}
						});
					}
				}
			}
		});
		// Runs after handler is assigned, because the receivers registered here call handler as
		// soon as a broadcast arrives.
		init(context);
	}
	
	private void init(IBaseActivity<? extends CSApplicationBase> context) {
		this.fb = new FB(context);
		context.registerReceiver(new Pair(filter_avail, bcr_avail));
		context.registerReceiver(new Pair(filter_unavail, bcr_unavail));
	}
	
	public FB fb() {
		return fb;
	}

	public void setFBAuthListener(FBAuthListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the broadcast path, this answers synchronously on the caller's thread.
	 */
	public void callListenerNow() {
		if (listener != null) {
			if (fb().isValid()) {
				listener.onFbAuth();
			} else {
				listener.onFbUnAuth();
			}
		}
	}
}
