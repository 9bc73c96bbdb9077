/*
 * Supplies the int value that implementers use for the network-unavailable error.
 */
package com.yahoo.citizen.android.core;

public interface SharedResources {
    int getNetworkUnavailableError();
}
