package com.zaldedex.android.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import com.zaldedex.android.core.handler.LCHandler;
import com.zaldedex.android.core.lang.Pair;

/**
 * T lets app() return the concrete application class without a cast. The receiver and
 * result-listener methods work in pairs: what is registered is later removed by passing the same
 * object. The Pair form bundles the filter with its receiver for that reason.
 */
public interface IBaseActivity<T extends CSApplicationBase> 
{
    /**
     * Get a logger for the class.
     * @return Logger instance.
     */
    public IBaseLogger log();

    /**
     * Get a reference to the application
     * @return
     */
    public T app();
    
    /**
     * Get the activity
     * @return activity object for this instance
     */
    public Activity getActivity();
    
    /**
     * Get the layout inflater for this context
     * @return
     */
    public LayoutInflater getLayoutInflater();
    
    /**
     * Register for an activity result such as camera.
     * OnActivityResultListener.
     * @param ommcb The activity result listener
     */
    public void registerResultListener( final PreferenceManager.OnActivityResultListener ommcb );
    
    /**
     * Unregister for an activity result such as camera.
     * @param ommcb The activity result listener
     */
    public void unregisterResultListener( final PreferenceManager.OnActivityResultListener ommcb );

    /**
     * Pair version that allows for easier creation.
     * @param pair Pair containing the filter and the receiver.
     */
    public void registerReceiver( final Pair<IntentFilter,BroadcastReceiver> pair );

    /**
     * Pair version that allows for easier destruction.
     * @param pair Pair containing the filter and the receiver.
     */
    public void unregisterReceiver( final Pair<IntentFilter,BroadcastReceiver> pair );

    /**
     * Return the activity event manager for this activity.
     */
    public IActivityEvents aeMgr();
    
    /**
     * Get the current instance state of the activity.
     * @return
     */
    public ActivityState state();
    
    /**
     * Return the handler at the top of the stack for this activity.
     * @return
     */
    public LCHandler lch();

    /**
     * Test if the activity is paused.
     * @return
     */
    public boolean isPaused();

    /**
     * Set the activity to paused or not.
     * @param paused
     */
    public void setPaused( final boolean paused );
}
