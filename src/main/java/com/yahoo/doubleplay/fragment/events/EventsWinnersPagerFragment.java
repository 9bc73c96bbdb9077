/*
 * Shows event winners in an endless, self-advancing pager backed by a cursor loader. onCreateView
 * starts the loader. Each finished load either builds a fresh adapter or keeps the new cursor
 * until the pager next goes idle. A timed PulseTask calls onPulse to step one page, and each idle
 * scroll state schedules the next pulse; canSwitchPage and canAutoScroll stop that loop while the
 * user drags, while a load is applied and after onStop. A local nominee-fetch success broadcast,
 * heard only between onResume and onPause, forces a reload, and onResume also asks the stream
 * controller to fetch nominee extras.
 */
package com.yahoo.doubleplay.fragment.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.EventsWinnersPagerAdapter;
import com.yahoo.doubleplay.adapter.content.InfinitePagerAdapter;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.task.EventsWinnersFeedTask;
import com.yahoo.mobile.common.views.InfiniteViewPager;

public class EventsWinnersPagerFragment extends Fragment implements EventNomineesPulseTaskHandler, ViewPager.OnPageChangeListener {
    private InfiniteViewPager winnersPager;
    private View eventsView;
    private Loader<Cursor> streamLoader = null;
    private EventsWinnersPagerAdapter adapter;
    private InfinitePagerAdapter wrappedAdapter;
    private Cursor winnersCursor;
    private StreamController streamController;
    private OnWinnerPresentListener winnerPresentListener;
    private OnWinnerPresentListener winnerTitleUpdateListener;
    /**
     * Gates onPulse. It is cleared while dragging or settling, while a load is applied, after
     * onStop and on menu-visibility changes, and set again when the pager reaches idle or a load
     * finishes.
     */
    private boolean canSwitchPage = true;
    /**
     * Set when a load leaves a cursor of more than 3 rows that has not been flagged yet; the next
     * idle scroll state swaps it into the adapter and clears this.
     */
    private boolean isMoreDataAvailable = false;
    /**
     * Last cursor flagged as new data, so the same cursor instance is never flagged twice.
     */
    private Cursor newDataCursor = null;
    /**
     * Becomes true once the current cursor has more than 3 rows and is never reset here.
     */
    private Boolean canAutoScroll = false;
    public static final int COLUMN_WINNER = 0;
    public static final int COLUMN_NOMINEE_NAME = 1;
    public static final int COLUMN_NOMINEE_TITLE = 2;
    public static final int COLUMN_THUMBNAIL = 3;

    /**
     * Registered only while resumed; by then onCreateView has already set streamLoader, so
     * forceLoad has a loader to act on.
     */
    private final BroadcastReceiver refreshNomineesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            streamLoader.forceLoad();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void fetchNominees() {
        streamController.fetchTentpoleEventsExtra();
    }

    /**
     * The listener given here is replaced by the parent fragment on the first adapter build in
     * onLoadFinished.
     */
    public static EventsWinnersPagerFragment newInstance(EventsNomineesFragment nomineeFragment) {
        EventsWinnersPagerFragment instance = new EventsWinnersPagerFragment();
        instance.setOnWinnerPresentListener(nomineeFragment);
        return instance;
    }


    public void setOnWinnerPresentListener(OnWinnerPresentListener l) {
        winnerPresentListener = l;
    }

    public void setOnWinnerTitleUpdateListener(OnWinnerPresentListener l) {
        winnerTitleUpdateListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        eventsView = (View) inflater.inflate(R.layout.fragment_events_winners, container, false);
        winnersPager = (InfiniteViewPager) eventsView.findViewById(R.id.winnersViewPager);
        // initLoader must run before forceLoad because it assigns streamLoader; forceLoad then
        // asks for a fresh load each time the view is created.
        initLoader();
        streamLoader.forceLoad();
        return eventsView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        streamController = ControllerFactory.getStreamController(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the auto-advance loop: after 2 seconds the task calls onPulse on the main thread.
        PulseTask task = new PulseTask(this);
        task.execute(2);
        registerReceivers();

        //prefetch nominees details
        fetchNominees();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Keeps a pulse that is still pending from moving the pager after the fragment stops.
        canSwitchPage = false;
        super.onStop();

    }

    /*
     * Initialize the loader with query to get all nominees data
     */
    private void initLoader() {
        streamLoader = getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new EventsWinnersFeedTask(getActivity(), new EventsWinnersFeedTask.OnLoadListener() {

                    public void onLoad() {
                    }


                });
            }

            public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
                canSwitchPage = false;
                // Rebuilds the adapter when a non-empty cursor arrives and there is no usable
                // current data, or whenever the new cursor has 1 to 9 rows. For example, a first
                // load of 12 rows builds the adapter, a later load of 15 rows takes the else
                // branch and waits for idle, and a later load of 5 rows rebuilds at once.
                if (((winnersCursor == null || winnersCursor.getCount() == 0 || winnersPager.getAdapter() == null) && (c != null && c.getCount() > 0))
                        || (c != null && c.getCount() > 0 && c.getCount() < 10)) {

                    winnersCursor = c;
                    adapter = new EventsWinnersPagerAdapter(getChildFragmentManager(), winnersCursor);
                    winnersPager.setScrollDurationFactor(3);
                    wrappedAdapter = new InfinitePagerAdapter(adapter);
                    winnersPager.setAdapter(wrappedAdapter);
                    winnersPager.setCurrentItem(0);
                    // The parent fragment and the activity must both implement
                    // OnWinnerPresentListener or these casts throw; both are told a winner is now
                    // shown.
                    winnerPresentListener = (OnWinnerPresentListener) getParentFragment();
                    winnerPresentListener.onWinnerPresent();

                    winnerTitleUpdateListener = (OnWinnerPresentListener) getActivity();
                    winnerTitleUpdateListener.onWinnerPresent();

                    winnersPager.setOnPageChangeListener(EventsWinnersPagerFragment.this);
                } else if (c != null && c.getCount() != 0) {
                    // An adapter already exists here, because the first test failed with c
                    // non-empty, so the cursor is only kept for the swap at idle.
                    winnersCursor = c;
                }

                // A first load of 12 rows also sets the flag, so the first idle re-swaps that same
                // cursor and waits 4 seconds.
                if (winnersCursor != null && winnersCursor.getCount() != 0 && winnersCursor.getCount() > 3
                        && winnersCursor != newDataCursor) {
                    newDataCursor = winnersCursor;
                    isMoreDataAvailable = true;
                }
                if (winnersCursor != null && winnersCursor.getCount() > 3) {
                    canAutoScroll = true;
                }
                // Reset on every path, including a null or empty cursor.
                canSwitchPage = true;
            }

            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * Register broadcast receiver
     */
    private void registerReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NOMINEES_SUCCESS");
        broadcastManager.registerReceiver(refreshNomineesReceiver, refreshIntentFilter);
    }

    /**
     * Unregister broadcast receiver
     */
    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(refreshNomineesReceiver);
    }

    /**
     * Steps one page forward. No pulse is scheduled here, only from an idle scroll state or
     * onResume. canAutoScroll implies a cursor of more than 3 rows, which exists only once an
     * adapter has been built, so adapter is set. With 5 rows in the inner adapter, item 3 moves to
     * 4, and item 4 stays because 5 < 5 fails.
     */
    public void onPulse() {
        if (canSwitchPage && canAutoScroll) {
            if (winnersPager.getCurrentItem() + 1 < adapter.getCount()) {
                winnersPager.setCarousalCurrentItem(winnersPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * One-shot timer: sleeps the given number of seconds off the main thread, then calls the
     * handler's onPulse. An interrupt is printed and still ends in a pulse.
     */
    private class PulseTask extends AsyncTask<Integer, Integer, String> {

        private EventNomineesPulseTaskHandler handler;

        public PulseTask(EventNomineesPulseTaskHandler h) {
            handler = h;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String done) {
            handler.onPulse();
        }

        @Override
        protected String doInBackground(Integer... params) {
            int delayValue = params[0];
            // Seconds to milliseconds, so 2 becomes 2000.
            long l = delayValue * 1000;
            try {
                Thread.sleep(l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";

        }
    }

    public void onPageScrollStateChanged(int mode) {
        switch (mode) {
        case ViewPager.SCROLL_STATE_IDLE:
            // When new data is waiting, it is swapped into the inner adapter and both the wrapping
            // adapter and the parent listener are refreshed; the next step then waits 4 seconds
            // instead of 2.
            if (isMoreDataAvailable) {
                canSwitchPage = false;
                adapter.swapCursor(winnersCursor);
                wrappedAdapter.notifyDataSetChanged();
                winnerPresentListener.refreshAdapter();
                isMoreDataAvailable = false;
                PulseTask pulse = new PulseTask(this);
                pulse.execute(4);
            } else {

                PulseTask pulse = new PulseTask(this);
                pulse.execute(2);
            }
            // Pulses are allowed again after idle, whichever branch ran.
            canSwitchPage = true;
            break;
        case ViewPager.SCROLL_STATE_DRAGGING:
            // Dragging and settling both block pulses, so an automatic step cannot start while a
            // scroll is in progress.
            canSwitchPage = false;
            break;
        case ViewPager.SCROLL_STATE_SETTLING:
            canSwitchPage = false;
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        // Any visibility change stops auto-advance until the pager next reaches idle or a load
        // finishes.
        canSwitchPage = false;
        super.setMenuVisibility(visible);
    }

    public interface OnWinnerPresentListener {

        public void onWinnerPresent();

        public void refreshAdapter();
    }
}
