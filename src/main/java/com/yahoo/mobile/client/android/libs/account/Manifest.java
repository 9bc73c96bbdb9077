/*
 * Holds an empty nested permission class that declares no permission constants.
 */
package com.yahoo.mobile.client.android.libs.account;

public final class Manifest {
    public static final class permission {
    }
}
