/*
 * Serializable base for models with a VALID or INVALID state (VALID by default), failure-timing
 * fields and a transient, unserialized ObservableBase.
 */
package com.yahoo.mobile.common.modelbase;

import java.io.Serializable;

public abstract class ObservableModelBase implements Serializable {

    public static enum State { VALID, INVALID }

    protected State state = State.VALID;

    private int escapeTimeOnFailures;

    private long lastFailureTimestamp;

    @SuppressWarnings("unused")
    private transient ObservableBase observable = new ObservableBase();
}
