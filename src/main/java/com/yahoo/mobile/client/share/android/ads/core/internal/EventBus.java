/*
 * Dispatches integer-coded events to the listeners registered for each code, holding every
 * listener only through a weak reference, so registering does not by itself keep a listener alive.
 * registerListener inserts into a per-code list kept sorted by ascending getPriority. sendEvent
 * walks that list in order and calls onMessage on each live listener. Every tenth send to a code
 * that has a list triggers clean, which drops cleared references and empty lists. A single shared
 * instance is created lazily by getInstance.
 */
package com.yahoo.mobile.client.share.android.ads.core.internal;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Class used to register and send events.
 */
public class EventBus {

    private static EventBus instance = null;

    /**
     * Counts only sends that found a registered list; sends for unknown codes do not advance it.
     */
    private int sendCounter = 0;

    private SparseArray<ArrayList<WeakReference<EventListener>>> registry
            = new SparseArray<ArrayList<WeakReference<EventListener>>>();

    private EventBus() {}

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    /**
     * Interface used for event listeners.
     *
     * This class should hold a WeakReference of implementation of this interface
     * to avoid memory leaks.
     *
     */
    public static interface EventListener {

        void onMessage(int event, Object sender, Event data);

        int getPriority();
    }

    public static class Event {

        public Event() {}
    }

    public void registerListener(int messageCode, EventListener listener) {
        // create a weak reference
        ArrayList<WeakReference<EventListener>> listenerRegistry = registry.get(messageCode);
        WeakReference<EventListener> listenerReference = new WeakReference<EventListener>(listener);
        if (listenerRegistry == null) {
            listenerRegistry = new ArrayList<WeakReference<EventListener>>();
            registry.put(messageCode, listenerRegistry);
        }
        // The comparator dereferences the weak references, so ordering uses priorities at insert
        // time. A match inserts ahead of the equal element, otherwise at the insertion point.
        // Example: for priorities 1, 5, 9, a new 5 gets index 1, giving 1, 5(new), 5, 9.
        int index = Collections.binarySearch(listenerRegistry, listenerReference, new EventComparator());
        if (index >= 0) {
            listenerRegistry.add(index, listenerReference);
        } else {
            // keep the list ordered by priority
            listenerRegistry.add(-(index + 1), listenerReference);
        }
    }

    public void sendEvent(int messageCode, Object sender, Event data) {
        ArrayList<WeakReference<EventListener>> listenerRegistery = registry.get(messageCode);
        if (listenerRegistery != null) {
            Iterator<WeakReference<EventListener>> i = listenerRegistery.iterator();
            while (i.hasNext()){
                WeakReference<EventListener> listenerReference = i.next();
                EventListener listener = listenerReference.get();
                // A collected listener is skipped here, but its entry stays in the list until
                // clean runs.
                if (listener != null) {
                    listener.onMessage(messageCode, sender, data);
                }
            }
            sendCounter++;
            if (sendCounter >= 10) {
                clean();
                sendCounter = 0;
            }
        }
    }

    public void clean() {
        for (int i = 0; i < registry.size(); i++) {
            int key = registry.keyAt(i);
            ArrayList<WeakReference<EventListener>> listenerRegistry = registry.get(key);
            Iterator<WeakReference<EventListener>> referenceIterator = listenerRegistry.iterator();
            while (referenceIterator.hasNext()) {
                WeakReference<EventListener> listenerReference = referenceIterator.next();
                if (listenerReference.get() == null) {
                    referenceIterator.remove();
                }
            }

            if (listenerRegistry.isEmpty()) {
                registry.remove(key);
                // Removing the key shifts later entries down one position, so the index steps back
                // to avoid skipping the entry that moved into this slot.
                i--;
            }
        }
    }

    /**
     * Unlike clean, this drops every registration for every code, whether the listener is live or
     * not.
     */
    public void clear() {
        registry.clear();
    }

    public class EventComparator implements Comparator<WeakReference<EventListener>> {

        @Override
        public int compare(WeakReference<EventListener> lhs, WeakReference<EventListener> rhs) {
            // The result is the sign of the priority difference, not the difference itself. When
            // either reference is null or cleared, the cleared side sorts first, and two cleared
            // sides compare equal.
            int result = 1;
            EventListener llistener = null;
            if (lhs != null) {
                llistener = lhs.get();
            }
            EventListener rlistener = null;
            if (rhs != null) {
                rlistener = rhs.get();
            }
            if (llistener != null && rlistener != null) {
                int diff = llistener.getPriority() - rlistener.getPriority();
                if (diff > 0) {
                    result = 1;
                } else if (diff < 0) {
                    result = -1;
                } else {
                    result = 0;
                }
            } else {
                // cleared references sort before live ones
                if (llistener == null) {
                    result = rlistener != null ? -1 : 0;
                } else {
                    result = llistener != null ? 1 : 0;
                }
            }

            return result;
        }
    }
}
