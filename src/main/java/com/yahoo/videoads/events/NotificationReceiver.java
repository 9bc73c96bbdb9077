package com.yahoo.videoads.events;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.utils.YLog;

/**
 * NotificationReceiver receives and handles ConnectivityManager.CONNECTIVITY_ACTION and screen on/off/user present notifications
 * 
 */
public class NotificationReceiver extends BroadcastReceiver {

	private NotificationListener mListener = null;
	private String mName = null;
	private boolean mIsConnected; // indicates whether a NETWORK CONNECTION is available
	/**
	 * Starts false, so the first SCREEN_OFF always notifies the listener.
	 */
	private boolean mIsPhoneLocked; //indicates whether the phone is locked (pin needed to unlock)

	/**
	 * Constructor. Make sure to register this receiver with the same context in order to get notifications
	 * 
	 * @param name Instance name (for debug purpose)
	 * @param context Context
	 * @param listener Interested listener for CONNECTIVITY_ACTION notifications
	 */
	public NotificationReceiver(String name, Context context, NotificationListener listener) {
		mListener = listener;
		mName = name;
		// Reads the starting state at construction. If that lookup throws, the fallback returns
		// the field's default, false.
		mIsConnected = isNetworkConnectionAvailableNow(context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				YLog.v("videoadsdk_", mName + ": Network state change received", Constants.LogSensitivity.WHOLE_WORLD);

				// If the extra is absent, it counts as false, so a broadcast without it triggers a
				// fresh query.
				boolean isNotConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
				// When no connectivity is reported, the state is updated and the listener is
				// told as well.
				if (isNotConnected) {
					mIsConnected = false; //If ConnectivityManager.EXTRA_NO_CONNECTIVITY flag is set, it means that the current data connection is no longer available.
					if (mListener != null)
						mListener.onNetworkStateChanged(mIsConnected);
				} else {
					// The listener is notified on every such broadcast, even when the value has
					// not changed.
					mIsConnected = isNetworkConnectionAvailableNow(context);
					if (mListener != null)
						mListener.onNetworkStateChanged(mIsConnected);
				}
				YLog.v("videoadsdk_", mName + ": Current network state is " + mIsConnected, Constants.LogSensitivity.WHOLE_WORLD);
			}

			// Screen off is taken as locked without asking KeyguardManager. The listener is
			// notified only on the unlocked-to-locked transition.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && mListener != null) { // incase of screen off, phone must be locked.
				YLog.v("videoadsdk_", mName + ": Phone lock state change received: Current state:LOCKED", Constants.LogSensitivity.WHOLE_WORLD);
				if (!mIsPhoneLocked) {
					mIsPhoneLocked = true;
					if (mListener != null)
						mListener.onPhoneLockStateChanged(mIsPhoneLocked);
				}
			}

			if ((Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ||
				Intent.ACTION_USER_PRESENT.equals(intent.getAction())) &&
				mListener != null) { //incase of screen on or user present, phone may be locked or unocked. Make sure to check phone state before notifying the listener
				// Screen on does not imply unlocked, so the real keyguard state is queried.
				// Notifying only on change means SCREEN_ON followed by USER_PRESENT yields at most
				// one callback per real change.
				KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				boolean locked = km.inKeyguardRestrictedInputMode();
				YLog.v("videoadsdk_", mName + ": Phone lock state change received: Current state:" + (locked ? "LOCKED" : "UNLOCKED"), Constants.LogSensitivity.WHOLE_WORLD);
				if (mIsPhoneLocked != locked) {
					mIsPhoneLocked = locked;
					mListener.onPhoneLockStateChanged(mIsPhoneLocked);
				}
			} 
		} catch (Exception e) {
			// Any exception, including one thrown by the listener, is logged and swallowed. State
			// fields set before the throw keep their new values.
			YLog.w("videoadsdk_", mName + ": Following exception occured while receiving the BroadCast!!!", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
		}
	}

	/**
	 * Figures out the current connection state
	 * 
	 * @param context The app context
	 * @return true if an active network connection exists; the last known state if it cannot be determined
	 */
	public boolean isNetworkConnectionAvailableNow(Context context)
	{
		// With no ConnectivityManager or no active network, this returns false.
		boolean isConnected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				isConnected = (networkInfo != null && networkInfo.isConnected());
			}
		} catch (Exception e) {
			YLog.w("videoadsdk_", "YNotificationReceiver:isNetworkConnectionAvailableNow: Following exception occured while getting current network state:", Constants.LogSensitivity.YAHOO_SENSITIVE, e);
			// When the lookup fails, the last known state is returned instead of false.
			isConnected = mIsConnected;
		}
		return isConnected;
	}
}
