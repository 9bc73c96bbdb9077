/*
 * Counts outstanding units of work and calls onZero when the count drops to zero. The count starts
 * at 1, so the creating party counts as one unit. increment, decrement and finished are
 * synchronized, and onZero runs while that lock is held.
 */
package com.yahoo.citizen.common.lang;

/**
 * Thread counter
 */
// @formatter:off
public class ThreadCounter
{
    /**
     * Starts at 1. With two increments and then three decrements, the count goes 1, 2, 3, 2, 1, 0,
     * and the third decrement triggers onZero.
     */
    private int     counter = 1;

    public ThreadCounter()
    {

    }

    public synchronized final void increment()
    {
        counter++;
    }

    public synchronized final void decrement()
    {
        counter--;
        if (counter == 0)
        {
            onZero();
        }
    }

    public synchronized final void finished()
    {
        decrement();
    }

    /**
     * Does nothing here; a subclass overrides it to react when the count reaches zero. It runs
     * under the counter's lock, so another thread calling increment or decrement waits until it
     * returns.
     */
    public void onZero()
    {

    }
}
