/*
 * Lets an implementing app supply an int value for its network-unavailable error.
 */
package com.zaldedex.android.core;

public interface SharedResources {
	
	int getNetworkUnavailableError();

}
