package com.zaldedex.android.core;

/**
 * Each doOn method subscribes a task to one activity lifecycle event, and the matching rem method
 * unsubscribes it.
 */
public interface IActivityEvents
{
    /**
     * Unsubscribe the backPress
     * @param bpTask
     */
    public void remBackPress( final BackPressTask bpTask );
    
    /**
     * Subscribe the backPress
     * @param bpTask
     */
    public void doOnBackPress( final BackPressTask bpTask );

    /**
     * Unsubscribe the Stop
     * @param et
     */
    public void remStop( final EventTask et );
    
    /**
     * Subscribe the Stop
     * @param et
     */
    public void doOnStop( final EventTask et );
    
    /**
     * Unsubscribe the Pause
     * @param et
     */
    public void remPause( final EventTask et );
    
    /**
     * Subscribe the Pause
     * @param et
     */
    public void doOnPause( final EventTask et );

    /**
     * Unsubscribe the Destroy
     * @param et
     */
    public void remDestroy( final EventTask et );
    
    /**
     * Subscribe the Destroy
     * @param et
     */
    public void doOnDestroy( final EventTask et );
}
