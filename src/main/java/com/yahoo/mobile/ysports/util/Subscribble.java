package com.yahoo.mobile.ysports.util;

import com.yahoo.citizen.common.SLog;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Subscribbles let clients subscribe to specific interests and get called back when a given event fires.
 * 
 * eg shared between contexts, fragments at different times will subscribe, wait for data to come in, and get called back.
 * 
 * Processing happens on the calling thread, but you can do whatever you like inside the event callback. Eg
 * spawn a new thread and do a network fetch.
 * 
 * The Subscribble is able to retain and re-post the last event posted in case clients want to be notified immediately
 * of the last event that occurred.
 * 
 */
public class Subscribble {

    /**
     * All three maps start null and are created on first use, and unsubscribeAll sets them back to
     * null.
     */
    private ConcurrentHashMap<String, EventCallback<? extends Event>> uniqueCallbacks; // unique subscribe callbacks, keyed by subscription key
    private ConcurrentHashMap<Class<? extends Event>, ConcurrentLinkedQueue<EventCallback<? extends Event>>> subscribers;
    private ConcurrentHashMap<Class<? extends Event>, Event> events;

    /**
     * This is true once subscribe with this key has succeeded. unsubscribe(callback) never clears
     * the key, so only unsubscribeAll lets the key subscribe again.
     */
    public boolean isSubscribed(String subscriptionKey) {
        return getCallback(subscriptionKey) != null;
    }

    /**
     * Subscribe to an event while guaranteeing that only one version of this subscription exists
     * @param subscriptionKey
     * @param callback
     * @param doOnceNeeded
     */
    public void subscribe(String subscriptionKey, EventCallback callback, boolean doOnceNeeded) {
        boolean added;
        synchronized (this) {
            added = !isSubscribed(subscriptionKey);
            if (added) {
                putCallback(subscriptionKey, callback);
            }
        }
        if (added) {
            subscribe(callback, doOnceNeeded);
        }
    }

    /**
     * Call this to instantiate the calling classes interest in an event. Your callback code will be executed whenever it happens.
     * 
     * @param callback
     * @param onceNeededReplay
     */
    public void subscribe(EventCallback callback, boolean onceNeededReplay) {

        // Note, we need to sync the subscribe and the process call since we want to avoid the condition where
        // a process call comes along, after we decide its a needed replay, but beat the the parent to adding to the queue.
        Class<? extends Event> subscribeToEvent = callback.getEventType();
        // The lock is the event's Class object, which every Subscribble instance shares for that
        // type. Replay and add happen under it, so processCallbackQueue cannot post between them
        // and the new callback neither misses an event nor gets it twice.
        synchronized (subscribeToEvent) {

            // Do now call now if needed
            if (onceNeededReplay) {
                // Replay the last saved event of this type, if any
                Event event = getEvent(callback.eventType);
                if (event != null) {
                    // A replay counts toward maxCalls, yet the callback is still added to the
                    // queue afterwards.
                    callback.doEvent(event);
                }
            }

            // Add to the list to be called in the future
            synchronized (this) {
                if (subscribers == null) {
                    subscribers = new ConcurrentHashMap<Class<? extends Event>, ConcurrentLinkedQueue<EventCallback<? extends Event>>>();
                }
            }
            ConcurrentLinkedQueue<EventCallback<? extends Event>> list = subscribers.get(subscribeToEvent);
            if (list == null) {
                list = new ConcurrentLinkedQueue<EventCallback<? extends Event>>();
                subscribers.put(subscribeToEvent, list);
            }
            list.add(callback);
        }
    }

    /**
     * Unsubscribe this particular callback from the list.
     * 
     * @param callback
     */
    public void unsubscribe(EventCallback<? extends Event> callback) {
        // Sync it with calling subscribe
        Class<? extends Event> unsubFromEvent = callback.getEventType();
        synchronized (unsubFromEvent) {
            try {
                Collection<EventCallback<? extends Event>> callbacks = getCallbacks(unsubFromEvent);
                callbacks.remove(callback);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }

    public void unsubscribeAll() {
        // This drops the callbacks, the keys and the saved last events, so getEvent returns null
        // until the next post.
        this.subscribers = null;
        this.events = null;
        this.uniqueCallbacks = null;
    }

    /**
     * Call this when the event occurred and all listeners will be notified. The onEvent() method in the listeners will be called at this point.
     * 
     * @param event
     */
    public void processCallbackQueue(Event event) {
        Class<? extends Event> eventType = event.eventType;
        // Callbacks run on the caller's thread while the lock is held, so a slow onEvent delays
        // subscribe and unsubscribe for this type.
        synchronized (eventType) {

            Collection<EventCallback<? extends Event>> callbacks = getCallbacks(eventType);

            // Callback interested parties. The queue allows removal while iterating
            for (EventCallback callback: callbacks) {
                callback.doEvent(event);

                // See if this callback wants to be cleared out immediately.
                if (callback.isLastCall()) {
                    // ConcurrentLinkedQueue iterators tolerate removal during the loop.
                    callbacks.remove(callback);
                }
            }

            // The event is saved after the callbacks run, so a callback calling getEvent still
            // sees the previous event of this type.
            putEvent(eventType, event);
        }
    }

    /**
     * Return a list of callbacks that you can iterate over. Dont forget to sync on the eventType when doing that.
     */
    private Collection<EventCallback<? extends Event>> getCallbacks(Class<? extends Event> eventType) {
        // Returns the live queue, or an immutable empty list when there is none. Callers that
        // iterate must hold the eventType lock.
        synchronized (eventType) {
            Collection<EventCallback<? extends Event>> callbacks;
            if (subscribers == null) {
                callbacks = Collections.emptyList();
            } else {
                callbacks = subscribers.get(eventType);
                if (callbacks == null) {
                    callbacks = Collections.emptyList();
                }
            }
            return callbacks;
        }
    }

    private void putEvent(Class<? extends Event> eventType, Event event) {
        synchronized (this) {
            if (events == null) {
                events = new ConcurrentHashMap<Class<? extends Event>, Subscribble.Event>();
            }
        }
        events.put(eventType, event);
    }

    /**
     * Returns the event associated and saved with the current subscribble.
     * 
     * @param eventType - event type
     * @return - event object
     */
    public Event getEvent(Class<? extends Event> eventType) {
        return (events == null) ? null : events.get(eventType);
    }

    /**
     * Return the callback based on the key
     * @param subscriptionKey
     * @return - EventCallback or null if not found
     */
    private EventCallback<? extends Event> getCallback(String subscriptionKey) {
        return (this.uniqueCallbacks == null) ? null : this.uniqueCallbacks.get(subscriptionKey);
    }

    private void putCallback(String subscriptionKey, EventCallback<? extends Event> callback) {
        if (this.uniqueCallbacks == null) {
            this.uniqueCallbacks = new ConcurrentHashMap<String, Subscribble.EventCallback<? extends Event>>();
        }
        this.uniqueCallbacks.put(subscriptionKey, callback);
    }

    public static abstract class EventCallback<T extends Event> {

        private int timesCalled = 0;
        /**
         * A value of 0 or less means unlimited calls.
         */
        private int maxCalls = 0;
        private final Class<T> eventType;

        public EventCallback(Class<T> eventType, int maxCalls) {
            this.eventType = eventType;
            this.maxCalls = maxCalls;
        }

        public EventCallback(Class<T> eventType) {
            this(eventType, 0);
        }

        protected final Class<T> getEventType() {
            return this.eventType;
        }

        public void doEvent(T event) {
            // Calls beyond maxCalls are dropped silently. The count rises only after onEvent
            // returns normally.
            boolean okToRun = (this.maxCalls <= 0) || this.timesCalled < this.maxCalls;
            if (okToRun) {
                onEvent(event);
                this.timesCalled++;
            }
        }

        /**
         * Called when the subscribed to event took place.
         * 
         * @param event
         */
        public abstract void onEvent(T event);

        public int getTimesCalled() {
            return this.timesCalled;
        }

        public int getMaxCalls() {
            return this.maxCalls;
        }

        public boolean isLastCall() {
            // This is true once the callback has been called maxCalls times. A callback with maxCalls 0
            // or less is never removed.
            return this.maxCalls > 0 && this.timesCalled >= this.maxCalls;
        }
    }

    /**
     * Noop class to be used as the event that gets passed around
     */
    public static class Event {
        /**
         * Routing uses this value, not getClass(), so the event goes to callbacks registered for
         * the class passed here.
         */
        private final Class<? extends Event> eventType;

        public Event(Class<? extends Event> eventType) {
            this.eventType = eventType;
        }
    }

}
