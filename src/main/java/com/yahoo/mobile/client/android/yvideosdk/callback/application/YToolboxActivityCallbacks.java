/*
 * Registered as the application's activity lifecycle callbacks, this class forwards events to
 * toolboxes through three weak maps that it shares with whoever built it. For each event it takes
 * a snapshot of the toolbox keys of toolboxLoaders, keeps those whose ownedByActivity returns true
 * for the activity, and calls the matching toolbox method on each. On destroy, each such toolbox
 * is also removed from all three maps. Save-instance-state events are dropped.
 */
package com.yahoo.mobile.client.android.yvideosdk.callback.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Passes each activity's lifecycle to the video toolboxes it owns; when the activity is
 * destroyed its toolboxes are forgotten.
 */
public class YToolboxActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Both the container keys and the toolbox values are weak here, so an entry can outlive its
     * toolbox as a cleared reference; onActivityDestroyed sweeps such entries.
     */
    private final WeakHashMap<ViewGroup, WeakReference<YVideoToolbox>> toolboxInstances;
    /**
     * The key set of this map is the registry of known toolboxes: toolboxesOf scans only this map,
     * so a toolbox that is not here gets no lifecycle calls.
     */
    private final WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders;
    private final WeakHashMap<YVideoToolbox, YVideoPlayer> toolboxPlayers;

    /**
     * The maps are stored, not copied, so removals made here are seen by every other holder of the
     * same maps.
     */
    public YToolboxActivityCallbacks(WeakHashMap<ViewGroup, WeakReference<YVideoToolbox>> toolboxInstances,
                                     WeakHashMap<YVideoToolbox, YVideoPlayerBuilder> toolboxLoaders,
                                     WeakHashMap<YVideoToolbox, YVideoPlayer> toolboxPlayers) {
        this.toolboxInstances = toolboxInstances;
        this.toolboxLoaders = toolboxLoaders;
        this.toolboxPlayers = toolboxPlayers;
    }

    private List<YVideoToolbox> toolboxesOf(Activity activity) {
        List<YVideoToolbox> result = new ArrayList<YVideoToolbox>();
        // Iterates a copy of the keys, so the scan is unaffected by entries dropped from the weak
        // map meanwhile; the null check covers the single null key that a WeakHashMap allows.
        for (YVideoToolbox toolbox : new ArrayList<YVideoToolbox>(toolboxLoaders.keySet())) {
            if (toolbox != null && toolbox.ownedByActivity(activity)) {
                result.add(toolbox);
            }
        }
        return result;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (YVideoToolbox toolbox : toolboxesOf(activity)) {
            toolbox.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (YVideoToolbox toolbox : toolboxesOf(activity)) {
            toolbox.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (YVideoToolbox toolbox : toolboxesOf(activity)) {
            toolbox.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (YVideoToolbox toolbox : toolboxesOf(activity)) {
            toolbox.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (YVideoToolbox toolbox : toolboxesOf(activity)) {
            toolbox.onActivityStopped(activity);
        }
    }

    /**
     * Not forwarded: toolboxes receive no save-state call from this class.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (YVideoToolbox toolbox : toolboxesOf(activity)) {
            // The toolbox is notified before its entries are removed, so it is still in all three
            // maps while it handles the call.
            toolbox.onActivityDestroyed(activity);
            toolboxLoaders.remove(toolbox);
            toolboxPlayers.remove(toolbox);
            // Copies the container keys because entries are removed inside the loop; removing from
            // the live key set while iterating it would throw ConcurrentModificationException.
            for (ViewGroup container : new ArrayList<ViewGroup>(toolboxInstances.keySet())) {
                WeakReference<YVideoToolbox> ref = toolboxInstances.get(container);
                // Also drops containers whose reference is missing or already cleared, so each
                // destroyed toolbox also sweeps stale entries that other toolboxes left behind.
                if (ref == null || ref.get() == null || ref.get() == toolbox) {
                    toolboxInstances.remove(container);
                }
            }
        }
    }
}
