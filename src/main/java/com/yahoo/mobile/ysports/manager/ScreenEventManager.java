/*
 * Carries events within one screen through two channels. Typed listeners are filed in a map by the
 * class their getType returns. Events that have string ids or Event classes go to Subscribble.
 * Each fire method looks up the list for its listener type and calls every listener at once on the
 * caller's thread, in subscription order. When the Fuel context is destroyed only the Subscribble
 * subscriptions are cleared. The private ScreenEventListener constructor limits listener kinds to
 * the nested types declared here.
 */
package com.yahoo.mobile.ysports.manager;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.FuelContextDestroy;
import com.yahoo.android.fuel.FuelTrimMemory;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.util.Subscribble;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * This class manages events that occur on this screen from components other than the screen.
 * <p/>
 * For example, the SportacularActivity might fire an event indicating that the Sidebar went open or went closed. Various
 * components of the screen might want to respond accordingly.
 * <p/>
 * <p/>
 * This class basically abstracts away the implementation of this pattern. The client should use this class instead of
 * the more generic {@link Subscribble} class.
 */
@ContextSingleton
public class ScreenEventManager
{
    private final Lazy<Subscribble> subscribble = Lazy.attain(this, Subscribble.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    /**
     * Maps each listener type to its listeners. A list is made on the first subscribe for that
     * type and is never taken out, even when empty. Values are held as Object and cast back in
     * getListenersReadOnly.
     */
    private final ConcurrentHashMap<Class<? extends ScreenEventListener>, CopyOnWriteArrayList<Object>> eventListeners =
            new ConcurrentHashMap<Class<? extends ScreenEventListener>, CopyOnWriteArrayList<Object>>();

    @FuelContextDestroy
    private void onFuelContextDestroy()
    {
        try
        {
            SLog.d("ScreenEventManager.onFuelContextDestroy()");
            // Only Subscribble callbacks are dropped here, and typed listeners stay in
            // eventListeners. Errors are logged so that context teardown goes on.
            subscribble.get().unsubscribeAll();
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
    }

    @FuelTrimMemory
    private void onFuelTrimMemory()
    {
        // Nothing is released on trim; this only logs.
        SLog.d("ScreenEventManager.onFuelTrimMemory()");
    }

    /**
     * Returns a list of listeners for the given type. The caller should never call write operations on the list and
     * should never modify the listeners. The call is guaranteed to never return null.
     */
    private <T> List<T> getListenersReadOnly(Class<T> clazz)
    {
        final CopyOnWriteArrayList<Object> listeners = eventListeners.get(clazz);
        // The unchecked cast holds because subscribe files each listener under its getType(), and
        // each nested type returns its own class. A type with no subscribers ever gives an empty
        // immutable list.
        return (List<T>) (listeners == null ? Collections.emptyList() : listeners);
    }

    /**
     * Synchronized so that two first subscribers of one type cannot each make a list and have one
     * overwrite the other. There is no duplicate check: a listener subscribed twice is called
     * twice, and one unsubscribe removes only the first copy.
     */
    public synchronized <T extends ScreenEventListener> void subscribe(T listener)
    {
        CopyOnWriteArrayList<Object> out = eventListeners.get(listener.getType());
        if (out == null)
        {
            out = new CopyOnWriteArrayList<Object>();
            eventListeners.put(listener.getType(), out);
        }
        out.add(listener);
    }

    public <T extends ScreenEventListener> void unsubscribe(T listener)
    {
        if (listener == null)
        {
            // A null listener is only logged; nothing is thrown.
            SLog.w("null listener in ScreenEventListener.unsubscribe");
        }
        else
        {
            // A listener of a type that was never subscribed finds no list, and the call does
            // nothing.
            final CopyOnWriteArrayList<Object> out = eventListeners.get(listener.getType());
            if (out != null)
            {
                out.remove(listener);
            }
        }
    }

    public boolean isSubscribed(String eventId)
    {
        return subscribble.get().isSubscribed(eventId);
    }

    public boolean isNotSubscribed(String eventId)
    {
        return !subscribble.get().isSubscribed(eventId);
    }

    /**
     * The string-id and class-based subscriptions are passed straight to Subscribble; this class
     * adds no state of its own for them.
     */
    public void subscribe(String eventId, Subscribble.EventCallback<? extends Subscribble.Event> cb, boolean forceCallback)
    {
        subscribble.get().subscribe(eventId, cb, forceCallback);
    }

    public void subscribe(Subscribble.EventCallback<? extends Subscribble.Event> cb, boolean forceCallback)
    {
        subscribble.get().subscribe(cb, forceCallback);
    }

    public void unsubscribe(Subscribble.EventCallback<? extends Subscribble.Event> cb)
    {
        subscribble.get().unsubscribe(cb);
    }

    public Subscribble.Event getEvent(Class<? extends Subscribble.Event> eventClass)
    {
        return subscribble.get().getEvent(eventClass);
    }

    public void fireEvent(Subscribble.Event eventObject)
    {
        // The event goes to Subscribble's callback queue, not to the typed listeners above.
        subscribble.get().processCallbackQueue(eventObject);
    }

    //
    // OnConferenceSelectorClicked
    //

    /**
     * A generic choose conference listener. Let the receiver sort out what they should do.
     */
    public static abstract class OnConferenceSelectorClicked extends ScreenEventListener
    {
        public abstract void onConferenceSelectorClicked();

        /**
         * getType is package-private, so only code in this package can implement it. Subclasses
         * made elsewhere inherit this version.
         */
        Class<? extends ScreenEventListener> getType()
        {
            return OnConferenceSelectorClicked.class;
        }
    }

    public void fireConferenceSelectorClicked()
    {
        List<OnConferenceSelectorClicked> listeners = getListenersReadOnly(OnConferenceSelectorClicked.class);
        for (OnConferenceSelectorClicked listener : listeners)
        {
            // If a listener throws, the loop stops and later listeners are not called; the same
            // holds for each fire method.
            listener.onConferenceSelectorClicked();
        }
    }

    //
    // Open the PlayerCard
    //
    public void firePlayerPageOpen(PlayerPageActivity.PlayerPageActivityIntent pintent)
    {
        try
        {
            // Only sports with a player card open the page; for any other sport the call does
            // nothing. Exceptions, including a null intent or sport, are logged and not thrown.
            final boolean hasPlayerCard = pintent.getSport().hasPlayerCard();

            if (hasPlayerCard)
            {
                // The app starts the page from this screen's activity.
                app.get().startActivity(sActivity.get(), pintent);
            }
        }
        catch (Exception e)
        {
            SLog.e(e);
        }
    }

    /**
     * A generic sidebar changed notification.
     */
    public static abstract class OnSidebarChangedListener extends ScreenEventListener
    {
        public abstract void onSidebarChanged(boolean open);

        Class<? extends ScreenEventListener> getType()
        {
            return OnSidebarChangedListener.class;
        }
    }

    public void fireSidebarChanged(boolean nowOpen)
    {
        List<OnSidebarChangedListener> listeners = getListenersReadOnly(OnSidebarChangedListener.class);
        for (OnSidebarChangedListener listener : listeners)
        {
            listener.onSidebarChanged(nowOpen);
        }
    }

    /**
     * A generic conference drawer changed notification.
     */
    public static abstract class OnConferenceDrawerChangedListener extends ScreenEventListener
    {
        public abstract void onConferenceDrawerChanged(boolean open);

        Class<? extends ScreenEventListener> getType()
        {
            return OnConferenceDrawerChangedListener.class;
        }
    }

    public void fireConferenceDrawerChanged(boolean nowOpen)
    {
        List<OnConferenceDrawerChangedListener> listeners = getListenersReadOnly(OnConferenceDrawerChangedListener.class);
        for (OnConferenceDrawerChangedListener l : listeners)
        {
            l.onConferenceDrawerChanged(nowOpen);
        }
    }

    /**
     * This is an event for the Subscribble channel, not a typed listener. It passes its own class
     * to Event, which getEvent looks it up by.
     */
    public static class OnPriorityRenderingCompleteEvent extends Subscribble.Event
    {
        public OnPriorityRenderingCompleteEvent()
        {
            super(OnPriorityRenderingCompleteEvent.class);
        }
    }

    /**
     * A refresh was requested.
     */
    public static abstract class OnRefreshRequestedListener extends ScreenEventListener
    {
        public abstract void onRefreshRequested(boolean refreshOnAllThreads);

        Class<? extends ScreenEventListener> getType()
        {
            return OnRefreshRequestedListener.class;
        }
    }

    public void fireRefreshRequested(boolean refreshOnAllThreads)
    {
        List<OnRefreshRequestedListener> listeners = getListenersReadOnly(OnRefreshRequestedListener.class);
        for (OnRefreshRequestedListener l : listeners)
        {
            // The flag is handed to each listener unchanged; what it means is up to the receiver.
            l.onRefreshRequested(refreshOnAllThreads);
        }
    }

    //
    // Clicks
    //

    public static abstract class OnBackPressedListener extends ScreenEventListener
    {
        public abstract void onBackPressed();

        Class<? extends ScreenEventListener> getType()
        {
            return OnBackPressedListener.class;
        }
    }

    public void fireBackPressed()
    {
        List<OnBackPressedListener> listeners = getListenersReadOnly(OnBackPressedListener.class);
        for (OnBackPressedListener l : listeners)
        {
            l.onBackPressed();
        }
    }

    public static abstract class OnSportChangedListener extends ScreenEventListener
    {
        public abstract void onSportChanged(JSONObject payload);

        Class<? extends ScreenEventListener> getType()
        {
            return OnSportChangedListener.class;
        }
    }

    public void fireSportChanged(JSONObject payload)
    {
        List<OnSportChangedListener> listeners = getListenersReadOnly(OnSportChangedListener.class);
        for (OnSportChangedListener l : listeners)
        {
            l.onSportChanged(payload);
        }
    }

    public static abstract class OnEventSelectedListener extends ScreenEventListener
    {
        /**
         * Listeners get the game id as a primitive long, so it is never null.
         */
        public abstract void onEventSelected(long gameId);

        Class<? extends ScreenEventListener> getType()
        {
            return OnEventSelectedListener.class;
        }
    }

    public void fireEventSelected(long gameId)
    {
        List<OnEventSelectedListener> listeners = getListenersReadOnly(OnEventSelectedListener.class);
        for (OnEventSelectedListener l : listeners)
        {
            l.onEventSelected(gameId);
        }
    }

    //
    // Helper class to describe a listener
    //
    public static abstract class ScreenEventListener
    {
        /**
         * The nested abstract listener types can still call this constructor, because nested
         * classes share private access. Code outside this file extends those types instead.
         */
        private ScreenEventListener()
        {
        } // prevent subclassing except from this file

        /**
         * Its return value is the key that subscribe, unsubscribe and the fire methods use in
         * eventListeners.
         */
        abstract Class<? extends ScreenEventListener> getType();
    }
}
