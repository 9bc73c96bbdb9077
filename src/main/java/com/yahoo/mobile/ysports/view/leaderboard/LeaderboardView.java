/*
 * Abstract base for the leaderboard views. It inflates a vertical container that subclasses fill,
 * and it holds the current event id. While attached, it listens to screen events: selecting an
 * event stores its id and calls render, and a refresh request calls render alone. Subclasses
 * implement render to load and show data for eventId.
 */
package com.yahoo.mobile.ysports.view.leaderboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * Listeners are subscribed on attach and unsubscribed on detach, so render is triggered by screen
 * events only while the view is in a window.
 */
public abstract class LeaderboardView extends BaseLinearLayout {
 
    //----------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------
    
    protected final static long MOST_USEFUL_EVENT = -1L;
    
    //----------------------------------------------------------------
    // Local Members
    //----------------------------------------------------------------
    
    private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);
    /**
     * This starts at the sentinel -1, which means no specific event has been chosen. Each subclass
     * decides how to resolve it.
     */
    protected long eventId = MOST_USEFUL_EVENT;
    /**
     * This is the container looked up from the inflated layout. Subclasses add their content views
     * to it and clear it again.
     */
    protected final LinearLayout mainBody;
    /**
     * The listeners are created once and kept, so the same instances that were subscribed are the
     * ones unsubscribed on each detach.
     */
    private ScreenEventManager.OnEventSelectedListener eventListener;
    private ScreenEventManager.OnRefreshRequestedListener refreshListener;
    
    //----------------------------------------------------------------
    // Abstract methods
    //----------------------------------------------------------------
    
    /**
     * This is the method that must be called when you want the leaderboard UI to refresh its model. 
     */
    public abstract void render();

    //----------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------
    
    public LeaderboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Layout
        LayoutInflater.from(context).inflate(R.layout.default_linearlayout_vertical_ff, this, true);
        // The layout must define a LinearLayout with id container, or the cast or later uses of
        // mainBody fail.
        mainBody = (LinearLayout) findViewById(R.id.container);
    }
    
    //----------------------------------------------------------------
    // Lifecycle
    //----------------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // listen to the screen events
        if (this.eventListener == null) {
            // The null check means repeated attach and detach cycles reuse one listener rather
            // than building a new one each time.
            this.eventListener = new ScreenEventManager.OnEventSelectedListener() {
                @Override
                public void onEventSelected(final long eventId) {
                    try {
                        // The id is stored before render runs, so render loads the newly selected
                        // event.
                        setEventId(eventId);
                        render();
                    } catch (Exception e) {
                        // Exceptions are logged here and not passed on to the event manager that
                        // delivered the event.
                        SLog.e(e);
                    }
                }
            };
        }
        // A refresh re-renders with the current eventId and ignores whether the user started it.
        if (this.refreshListener == null) {
            this.refreshListener = new ScreenEventManager.OnRefreshRequestedListener() {
                @Override
                public void onRefreshRequested(final boolean isUserRefresh) {
                    try {
                        render();
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            };
        }
        
        // Subscribing happens on every attach. It is paired with the unsubscribe calls in
        // onDetachedFromWindow.
        screenEvents.get().subscribe(eventListener);
        screenEvents.get().subscribe(refreshListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        screenEvents.get().unsubscribe(this.eventListener);
        screenEvents.get().unsubscribe(this.refreshListener);
    }

    //----------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------
    
    public void setEventId(final long eventId) {
        // This only stores the id. Nothing loads until render is called, either directly or
        // through the event listener.
        this.eventId = eventId;
    }
    
    
}
