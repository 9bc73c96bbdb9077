/*
 * Abstract BroadcastReceiver base that adds no members of its own.
 */
package com.yahoo.citizen.android.core;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

}
