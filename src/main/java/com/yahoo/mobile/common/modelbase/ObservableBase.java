package com.yahoo.mobile.common.modelbase;

import java.util.Observable;

/**
 * Tells registered observers that the model it belongs to has changed.
 */
public class ObservableBase extends Observable {

    /**
     * Marks the model changed and tells every observer, passing the given argument.
     */
    public void notifyChanged(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
