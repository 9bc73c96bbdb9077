/*
 * Wraps an FB instance built from the activity's helpers and turns the two FB availability
 * broadcasts into calls on a single FBAuthListener. Each receiver forwards its broadcast action to
 * a SimpleHandler, whose callback checks the listener and posts a runnable that calls onFbAuth or
 * onFbUnAuth. The listener is read only when an action arrives, so broadcasts before
 * setFBAuthListener are lost; callListenerNow replays the current state from fb().isValid().
 */
package com.yahoo.citizen.android.core.support.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.handler.SimpleHandler;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.lang.Pair;

/**
 * Abstracts some basic FB functionality.
 * FacebookLogin - yahoo pref/etc hook-in.
 * Context - Activity
 * Broadcast - receiving FB notifications
 */
public class FBSupport extends BaseObject {
	
	private FB fb; 
	private static final IntentFilter filter_avail = new IntentFilter(FB.FBKEY_AVAILABLE_BROADCAST);
	private static final IntentFilter filter_unavail = new IntentFilter(FB.FBKEY_UNAVAILABLE_BROADCAST);
	
	private FBAuthListener listener;	
	private SimpleHandler handler;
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
	    
	public FBSupport(CoreActivity context, Functions functions, PrefsDao prefs, URLHelper urlHelper, ImgHelper imgHelper) {
		super();
		fb = new FB(context, functions, prefs, urlHelper, imgHelper);
		
		// Assigned before the receivers are registered below, because both receivers use handler
		// as soon as a broadcast reaches them.
		this.handler = new SimpleHandler(new SimpleHandler.SimpleHandlerListener() {
			public void onAction(String action, Message msg) {
				// With no listener set, the action is discarded rather than queued.
				if (listener != null) {
					if (FB.FBKEY_AVAILABLE_BROADCAST.equals(action)) {
						// Posting through the handler runs the callback as a later message instead
						// of inside onAction.
						handler.post(new Runnable() {
							public void run() {
								listener.onFbAuth();
							}
						});
					}
					else if (FB.FBKEY_UNAVAILABLE_BROADCAST.equals(action)) {
						handler.post(new Runnable() {
							public void run() {
								listener.onFbUnAuth();								
							}
						});
					}
				}
			}
		});
		
		// Receivers are handed to the activity as filter/receiver pairs, and this class never
		// unregisters them itself.
		context.registerReceiver(new Pair<IntentFilter, BroadcastReceiver>(filter_avail, bcr_avail));
		context.registerReceiver(new Pair<IntentFilter, BroadcastReceiver>(filter_unavail, bcr_unavail));
	}
			
	public FB fb() {
		return fb;
	}

	public void setFBAuthListener(FBAuthListener listener) {
		this.listener = listener;
	}

	public void callListenerNow() {
		if (listener != null) {
			// Unlike the broadcast path, this calls the listener synchronously on the caller's
			// thread.
			if (fb().isValid()) {
				listener.onFbAuth();
			} else {
				listener.onFbUnAuth();
			}
		}	
	}	

}
