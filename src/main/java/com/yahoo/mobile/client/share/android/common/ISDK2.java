/*
 * Reports the interface type that RegistryEntry builds its forwarding proxy for.
 */
package com.yahoo.mobile.client.share.android.common;

public interface ISDK2 {

    Class<?> getInterfaceType();
}
