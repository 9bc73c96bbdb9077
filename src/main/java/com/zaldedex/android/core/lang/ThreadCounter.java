/*
 * Counts outstanding work starting from one. When decrement or finished brings the count to
 * exactly zero, onZero is called while the object lock is held.
 */
package com.zaldedex.android.core.lang;

public class ThreadCounter {

    private int counter = 1;

    public final synchronized void increment() {
        ++counter;
    }

    public final synchronized void decrement() {
        --counter;
        if (counter == 0) {
            onZero();
        }
    }
    public final synchronized void finished() {
    	decrement();
    }

    public void onZero() {
        // stub method should be extended overridden by client
    }
}
