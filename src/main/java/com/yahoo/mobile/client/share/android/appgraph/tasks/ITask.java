/*
 * A task that a caller can ask to stop.
 */
package com.yahoo.mobile.client.share.android.appgraph.tasks;

public interface ITask {
    boolean cancel();
}
