/*
 * Shows a sliding drawer that lists a sport's scores-screen conferences and lets the user pick
 * one. initSlidingDrawer loads the list on a background task, then wires the row click, open/close
 * listeners and ScreenEventManager subscriptions, and builds the touch listener that doOpen and
 * doClose swap in and out. A different pick is passed to ScoresContextManager, the drawer closes
 * and an analytics event is logged. cleanup() should run after initSlidingDrawer to drop the two
 * event subscriptions it adds.
 */
package com.zaldedex.sportacular.activities.scores;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

import java.util.Collection;
import java.util.Map;

/**
 * Conference Drawer (Conference Selector) (as a sliding drawer) for the Scores
 * Screen
 */
public class ConferenceDrawer extends SlidingDrawer {

    private ListView drawerList;
    private Collection<ConferenceMVO> conferences;
    /**
     * Each Lazy helper is null when the view runs in the layout editor's preview mode, matching
     * the constructors, which skip injection there.
     */
    private final Lazy<ConferenceManager> confMgr = isInEditMode() ? null : Lazy.attain(this, ConferenceManager.class);
    private final Lazy<ScoresContextManager> scoresContextManager = isInEditMode() ? null : Lazy.attain(this, ScoresContextManager.class);
    private final Lazy<ScreenEventManager> screenEvents = isInEditMode() ? null : Lazy.attain(this, ScreenEventManager.class);
    private final Lazy<SportacularActivity> sActivity = isInEditMode() ? null : Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportTracker> tracker = !isInEditMode() ? Lazy.attain(this, SportTracker.class) : null;

    /**
     * Built in initSlidingDrawer; doOpen installs it on the drawer and doClose removes it, so it
     * is only active while the drawer is open.
     */
    private View.OnTouchListener closeDrawerListener;

    public ConferenceDrawer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            FuelInjector.ignite(context, this);
        }
    }

    public ConferenceDrawer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            FuelInjector.ignite(context, this);
        }
    }

    /**
     * Same as initSlidingDrawer(sport); the drawer reads conferences through its own
     * ConferenceManager, so the one passed in is not needed.
     */
    public void initSlidingDrawer(final ConferenceManager conferenceManager, final Sport sport) {
        initSlidingDrawer(sport);
    }

    /**
     * Inits the slider by fetching the conferences and adding them to the
     * list
     */
    public void initSlidingDrawer(final Sport sport) {
        // The fetch runs off the UI thread, while the listeners below attach at once, before the
        // list has any rows.
        new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(final Map<String, Object> keyvals) throws Exception {
                try {
                    // A failure is only logged here, leaving conferences at its earlier value
                    // (null on the first call).
                    conferences = confMgr.get().getConferences(sport, ConferenceMVO.ConferenceContext.SCORES);
                } catch (Exception e) {
                    SLog.e(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Map<String, Object> keyvals, final AsyncPayload<Void> payload) {
                try {
                    // Any exception carried by the payload jumps to the catch below, so no adapter
                    // is set and the visibility is not changed.
                    payload.rethrowIfHasException();
                    final ConferenceListAdapter adapter = new ConferenceListAdapter(getContext());
                    adapter.addAll(conferences);
                    getDrawerList().setAdapter(adapter);
                    // The drawer is made visible only after its list has an adapter.
                    setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }

        }.execute();

        // Hookup onclick
        getDrawerList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
                try {
                    // The list is fetched again and indexed by row position, which relies on it
                    // keeping the order used to fill the adapter.
                    ConferenceMVO selected = confMgr.get().getConferences(sport, ConferenceMVO.ConferenceContext.SCORES).get(pos);
                    ConferenceMVO prev = confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES);
                    // Picking the conference that is already active does nothing: the drawer stays
                    // open and no event is logged.
                    if (!ConferenceMVO.equal(selected, prev)) {
                        scoresContextManager.get().setConference(selected.getConferenceId());

                        // Scroll back on this (close drawer)
                        int scrollBackDips = (int) getDrawerList().getContext().getResources().getDimension(R.dimen.scrollBackConfSelector);
                        // setSelectionFromTop puts the row above the tapped one at scrollBackDips
                        // pixels from the top; e.g. tapping row 5 shows row 4 at that offset
                        // (getDimension returns pixels, truncated by the int cast).
                        getDrawerList().setSelectionFromTop(pos - 1, scrollBackDips);
                        doClose();
                        // This is changing the conference
                        final Map<String, Object> params = Maps.newHashMap();
                        // The analytics parameters record the previous and the new conference
                        // abbreviations under the current sport's symbol.
                        params.put("league_id", sActivity.get().getSport().getSportacularSymbolModern());
                        params.put("current_conf_id", prev.getConferenceAbbrev());
                        params.put("new_conf_id", selected.getConferenceAbbrev());
                        tracker.get().logEventUserAction("scores_conference-menu_select", params);
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        // Notify when the drawer is open/closed
        setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                // The screen event fires outside the try, so subscribers are told even if the
                // analytics lookup below fails.
                screenEvents.get().fireConferenceDrawerChanged(true);
                try {
                    final Map<String, Object> params = Maps.newHashMap();
                    params.put("league_id", sActivity.get().getSport().getSportacularSymbolModern());
                    params.put("current_conf_id", confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES).getConferenceAbbrev());
                    tracker.get().logEventUserAction("scores_conference-menu_open", params);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                // As with opening, subscribers are notified before the analytics call that might
                // throw.
                screenEvents.get().fireConferenceDrawerChanged(false);
                try {
                    final Map<String, Object> params = Maps.newHashMap();
                    params.put("league_id", sActivity.get().getSport().getSportacularSymbolModern());
                    params.put("current_conf_id", confMgr.get().getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES).getConferenceAbbrev());
                    tracker.get().logEventUserAction("scores_conference-menu_close", params);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });

        // "Remote controls" for opening/closing this drawer
        screenEvents.get().subscribe(confClicked);
        screenEvents.get().subscribe(sidebarChanged);

        // Steal access to the rest of the view
        closeDrawerListener = new View.OnTouchListener() {
            // Returning true consumes the touch, so while open any touch on the drawer view closes
            // it instead of reaching other handlers.
            public boolean onTouch(final View v, final MotionEvent event) {
                doClose();
                return true;
            }
        };
    }

    /**
     * Unhook/cleanup the drawer listener
     */
    public void cleanup() {
        // In preview mode screenEvents is null; the resulting exception is caught and logged.
        try {
            screenEvents.get().unsubscribe(sidebarChanged);
            screenEvents.get().unsubscribe(confClicked);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private ScreenEventManager.OnConferenceSelectorClicked confClicked = new ScreenEventManager.OnConferenceSelectorClicked() {
        public void onConferenceSelectorClicked() {
            doToggle();
        }
    };

    private ScreenEventManager.OnSidebarChangedListener sidebarChanged = new ScreenEventManager.OnSidebarChangedListener() {
        public void onSidebarChanged(final boolean open) {
            // Only a sidebar that opens closes the drawer; a sidebar that closes leaves it as it
            // is.
            if (open) {
                doClose();
            }
        }
    };

    /**
     * Opens/Closes the drawer
     */
    public void doToggle() {
        if (isOpened()) {
            doClose();
        } else {
            doOpen();
        }
    }

    /**
     * Opens the drawer
     */
    public void doOpen() {
        // animateOpen animates the slide, while doClose uses the non-animated close().
        animateOpen();
        setOnTouchListener(closeDrawerListener);
    }

    /**
     * Closes the drawer
     */
    public void doClose() {
        close();
        // Removing the listener stops touches from being swallowed once the drawer is shut.
        setOnTouchListener(null);
    }

    ListView getDrawerList() {
        // The list view is looked up once by its id and cached for later calls.
        if (drawerList == null) {
            drawerList = (ListView) findViewById(R.id.conf_selector_listview);
        }
        return drawerList;
    }
}
