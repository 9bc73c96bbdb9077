/*
 * Keeps track of BroadcastReceivers registered on a Context, sorting each into a lifecycle scope
 * when it is registered, so that pause, stop and destroy each unregister only the receivers of
 * their own scope. register looks up the broadcast action from a string resource and registers the
 * receiver with an IntentFilter for that one action. The three scope lists stay null until
 * getReceivers creates one on first use. Both unregister and cleanup remove a receiver from its
 * list as they unregister it, so each recording leads to at most one unregisterReceiver call
 * through this registry.
 */
package com.yahoo.android.comp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastRegistry extends BaseObject {

    private Context context;
    private List<BroadcastReceiver> onCreateReceivers;
    private List<BroadcastReceiver> onStartReceivers;
    private List<BroadcastReceiver> onResumeReceivers;

    public BroadcastRegistry(Context context) {
        this.context = context;
    }

    public void register(BroadcastReceiver broadcastReceiver, int broadcastResourceId, BroadcastScope scope) {
        final String broadcast = context.getString(broadcastResourceId);
        // A resource that resolves to whitespace only is rejected here, before the Context
        // registers anything.
        if (broadcast != null && broadcast.trim().length() != 0) {
            context.registerReceiver(broadcastReceiver, new IntentFilter(broadcast));
        } else {
            throw new IllegalStateException("The broadcast resource id you specified '" +
                    broadcastResourceId + "' is empty or not a string resource");
        }
        // The receiver is recorded only after registerReceiver returns. A receiver already
        // recorded in any scope is not recorded again, so cleanup unregisters it only once.
        if (!isRecorded(broadcastReceiver)) {
            getReceivers(scope).add(broadcastReceiver);
        }
    }

    private boolean isRecorded(BroadcastReceiver receiver) {
        return (onCreateReceivers != null && onCreateReceivers.contains(receiver))
                || (onStartReceivers != null && onStartReceivers.contains(receiver))
                || (onResumeReceivers != null && onResumeReceivers.contains(receiver));
    }

    /**
     * Searches the scopes in the order create, start, resume and stops at the first list that held
     * the receiver. Returns false, without touching the Context, when the receiver is not recorded
     * in any scope.
     */
    public boolean unregister(BroadcastReceiver broadcastReceiver) {
        boolean removed;
        removed = onCreateReceivers != null && onCreateReceivers.remove(broadcastReceiver);

        if (removed) {
            context.unregisterReceiver(broadcastReceiver);
        } else {
            removed = onStartReceivers != null && onStartReceivers.remove(broadcastReceiver);
            if (removed) {
                context.unregisterReceiver(broadcastReceiver);
            } else {
                removed = onResumeReceivers != null && onResumeReceivers.remove(broadcastReceiver);
                if (removed) {
                    context.unregisterReceiver(broadcastReceiver);
                }
            }
        }
        return removed;
    }

    /**
     * Only RESUME_PAUSE receivers are released here; START_STOP and CREATE_DESTROY receivers stay
     * registered until stop and destroy.
     */
    public void pause() {
        cleanup(BroadcastScope.RESUME_PAUSE);
    }

    public void stop() {
        cleanup(BroadcastScope.START_STOP);
    }

    public void destroy() {
        cleanup(BroadcastScope.CREATE_DESTROY);
    }

    /**
     * Creates the list for a scope on first request, so register never adds to a null list.
     */
    private List<BroadcastReceiver> getReceivers(BroadcastScope scope) {
        List<BroadcastReceiver> receivers;
        switch (scope) {
            case CREATE_DESTROY:
                if (onCreateReceivers == null) {
                    onCreateReceivers = new ArrayList<BroadcastReceiver>();
                }
                receivers = onCreateReceivers;
                break;
            case START_STOP:
                if (onStartReceivers == null) {
                    onStartReceivers = new ArrayList<BroadcastReceiver>();
                }
                receivers = onStartReceivers;
                break;
            case RESUME_PAUSE:
                if (onResumeReceivers == null) {
                    onResumeReceivers = new ArrayList<BroadcastReceiver>();
                }
                receivers = onResumeReceivers;
                break;
            // Not reached with the three current constants; a constant added to the enum without a
            // case here would end up in this branch.
            default:
                throw new UnsupportedOperationException("Invalid scope: " + scope);
        }
        return receivers;
    }

    private void cleanup(BroadcastScope scope) {
        switch (scope) {
            case CREATE_DESTROY:
                cleanup(onCreateReceivers);
                break;
            case START_STOP:
                cleanup(onStartReceivers);
                break;
            case RESUME_PAUSE:
                cleanup(onResumeReceivers);
                break;
            default:
                throw new UnsupportedOperationException("Invalid scope: " + scope);
        }
    }

    /**
     * A null list means no receiver of that scope was ever recorded, so nothing is unregistered.
     * The list is cleared after the loop rather than during it, which keeps the for-each iterator
     * valid.
     */
    private void cleanup(List<BroadcastReceiver> receivers) {
        if (receivers != null) {
            for (BroadcastReceiver recv : receivers) {
                CompBaseLogger.getInstance(getClass()).verbose("Unregistering BroadcastReceiver: %s", recv);
                context.unregisterReceiver(recv);
            }
            receivers.clear();
        }
    }

    /**
     * Each constant names the callback pair that bounds a receiver's registration; the second
     * callback of the pair triggers its cleanup.
     */
    public enum BroadcastScope {
        CREATE_DESTROY,
        START_STOP,
        RESUME_PAUSE
    }
}
