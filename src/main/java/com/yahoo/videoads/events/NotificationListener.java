package com.yahoo.videoads.events;

/**
 * Interface for receiving callbacks for network and phone lock state change events
 * 
 */
public interface NotificationListener {

	/**
	 * Gets called whenever the network state changes
	 * 
	 * @param isConnected flag indicating network status
	 */
	void onNetworkStateChanged(boolean isConnected);

	/**
	 * Gets called whenever the phone lock state changes
	 * 
	 * @param isPhoneLocked flag indicating phone lock status
	 */
	void onPhoneLockStateChanged(boolean isPhoneLocked);
}
