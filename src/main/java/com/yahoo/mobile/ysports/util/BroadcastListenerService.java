package com.yahoo.mobile.ysports.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class to register local broadcast listeners and deregister them when the activity goes in the bkgd. This
 * is called "lifecycle" aware in terms of activities in the app. A traditional register/unregister paradigm is not
 * used here for convenience reasons. Typically "lifecycle" aware broadcast receivers will register in onCreate and
 * deregister in onDestroy. This causes broadcasts coming in when the app or more importantly, activity is in the bkgd,
 * not on top, to all of a sudden do something. This is counterintuitive and hard to reason about when multiple activity
 * levels are involved in the stack. Only the top most activity can respond to broadcasts.
 *
 * The functionality with this service is such that these local broadcast receivers can live as long as the activity
 * they are owned by lives but will only be associated to the the activity when it is in the fgd or active.
 */
@ContextSingleton
public class BroadcastListenerService extends BaseObject {

    private final Lazy<Context> context = Lazy.attain(this, Context.class);
    private final List<BroadcastReceiverAndFilter> broadcastReceivers = Lists.newArrayList();
    private boolean active = false;

    public void onResume() {
        try {
            // active is set only after every receiver registered; if one throws, the loop stops
            // and active stays false.
            registerAllReceivers();
            active = true;
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void onPause() {
        try {
            // Each receiver is unregistered in its own try, so one failure does not leave the
            // others registered.
            unregisterAllReceivers();
            active = false;
        } catch (Exception e) {
            SLog.e(e);
        }
    }


    public void registerReceiver(IntentFilter filter, BroadcastReceiver receiver) {
        // While paused the receiver is only stored; the next onResume registers it.
        if (active) {
            context.get().registerReceiver(receiver, filter);
        }
        broadcastReceivers.add(new BroadcastReceiverAndFilter(filter, receiver));
    }


    public void unregisterReceiver(BroadcastReceiver receiver) {
        // While paused it is already unregistered with the context, so only the list entry is
        // removed.
        if (active) {
            context.get().unregisterReceiver(receiver);
        }
        removeBroadcastReceiver(receiver);
    }


    private void unregisterAllReceivers() {
        for (BroadcastReceiverAndFilter rAndF : broadcastReceivers) {
            try {
                // Receivers are held weakly; one the caller has dropped is skipped here and in
                // registerAllReceivers.
                BroadcastReceiver receiver = rAndF.getReceiver().get();
                if (receiver != null) {
                    context.get().unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }

    private void registerAllReceivers() {
        for (BroadcastReceiverAndFilter rAndF : broadcastReceivers) {
            BroadcastReceiver receiver = rAndF.getReceiver().get();
            if (receiver != null) {
                context.get().registerReceiver(receiver, rAndF.getFilter());
            }
        }
    }


    private void removeBroadcastReceiver(BroadcastReceiver receiver) {
        Iterator<BroadcastReceiverAndFilter> iter = broadcastReceivers.iterator();
        while (iter.hasNext()) {
            BroadcastReceiverAndFilter rAndF = iter.next();
            BroadcastReceiver r = rAndF.getReceiver().get();
            // Removes every entry for this receiver, so a receiver added twice is fully removed.
            if (r != null && r.equals(receiver)) {
                iter.remove();
            }
        }
    }


    private static class BroadcastReceiverAndFilter {

        private final IntentFilter filter;
        private final WeakReference<BroadcastReceiver> receiver;


        public BroadcastReceiverAndFilter(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = new WeakReference<>(receiver);
        }


        public IntentFilter getFilter() {
            return filter;
        }


        WeakReference<BroadcastReceiver> getReceiver() {
            return receiver;
        }
    }

}
