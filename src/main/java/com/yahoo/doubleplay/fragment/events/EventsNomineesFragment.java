/*
 * Shows the event's nominee list under a header that holds a countdown timer fragment and a
 * winners pager fragment as child fragments. onCreateView builds the header and starts a loader
 * whose results are appended to the adapter. While the fragment is resumed, a local
 * nominees-fetched broadcast forces that loader to run again. Visibility changes and scrolling
 * drive the action bar through OnActionBarPropertyListener, which must be set before either
 * happens because both paths call it without a null check. A row click reads the view's JSON tag
 * and asks the hosting activity, cast to EventsPagerFragmentHost, for the intent to start.
 */
package com.yahoo.doubleplay.fragment.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.EventNomineesAdapter;
import com.yahoo.doubleplay.io.controller.StreamController;
import com.yahoo.doubleplay.io.factory.ControllerFactory;
import com.yahoo.doubleplay.io.task.EventsNomineesFeedTask;
import com.yahoo.doubleplay.model.content.EventsFeed;
import com.yahoo.doubleplay.model.content.EventsNominees;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.YI13N;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsNomineesFragment extends Fragment implements AbsListView.OnScrollListener,
        View.OnClickListener, EventsTimerFragment.OnEventStartedListener,
        EventsWinnersPagerFragment.OnWinnerPresentListener {

    /**
     * Callbacks into whatever owns the action bar: the click handler for the title, whether the
     * caret shows, and the title text tracked while scrolling.
     */
    public interface OnActionBarPropertyListener {
        void setOnclickListener(View.OnClickListener listener);

        void shouldShowCarot(Boolean isVisible);

        void onChangeTitle(String category);
    }

    ListView lvNominees;

    EventNomineesAdapter adapter;

    private Loader<EventsFeed> streamLoader = null;

    EventsTimerFragment eventsTimerFragment;

    private View timer;

    private StreamController streamController;

    private Context context;

    /**
     * Null until setMenuVisibility first runs, and onScroll unboxes it, so onScroll relies on that
     * call coming first.
     */
    private Boolean fragmentVisible;

    EventsWinnersPagerFragment eventsWinnersFragment;

    private OnActionBarPropertyListener actionBarPropertyChange;

    /**
     * The list has exactly one header, the timer view, so list position p maps to adapter row p -
     * numHeaders; list position 3 is adapter row 2.
     */
    private int numHeaders = 1;

    /**
     * Set on the first finished load and never cleared; until then onScroll only shows the default
     * title.
     */
    private boolean isAdapterPopulated = false;

    /**
     * Adapter view type that marks a category title row.
     */
    private final int ROW_TITLE = 0;

    private FrameLayout flTimer, flWinners;

    Long milliseconds;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events_nominees, container, false);
        // Inflated without a parent because the ListView takes it as a header view below.
        timer = inflater.inflate(R.layout.timer_header_view, null);
        flTimer = (FrameLayout) timer.findViewById(R.id.flTimer);
        flWinners = (FrameLayout) timer.findViewById(R.id.flWinners);
        eventsTimerFragment = EventsTimerFragment.newInstance();
        eventsTimerFragment.setOnEventStartedListener(this);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A committed transaction can't be reused, so the winners fragment gets its own
        // transaction; each child fragment fills its own FrameLayout inside the header.
        ft.replace(R.id.flTimer, eventsTimerFragment).commit();

        eventsWinnersFragment = EventsWinnersPagerFragment.newInstance(this);
        ft = fm.beginTransaction();
        ft.replace(R.id.flWinners, eventsWinnersFragment).commit();

        lvNominees = (ListView) v.findViewById(R.id.nominees);
        // The header is added before setAdapter, which older platform versions require.
        lvNominees.addHeaderView(timer);

        initLoader();
        // forceLoad makes the feed task fetch now, so the first load doesn't wait on the loader's
        // own start logic.
        streamLoader.forceLoad();

        adapter = new EventNomineesAdapter(getActivity(), R.id.nominees);
        // Setting up the adapter
        lvNominees.setAdapter(adapter);
        lvNominees.setOnScrollListener(this);
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        streamController = ControllerFactory.getStreamController(getActivity());
        streamController.fetchTentpoleEventsExtra();
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        // When the pager makes this page current, the action bar title opens category navigation
        // in the host, the caret is shown and a tab click is logged.
        if (menuVisibility) {
            fragmentVisible = true;
            actionBarPropertyChange.setOnclickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((EventsPagerFragmentHost) getActivity()).launchCategoryNavigation();
                }
            });
            actionBarPropertyChange.shouldShowCarot(true);
            PageParams pp = new PageParams();
            pp.put("content", "nominees");
            YI13N.getInstance().logEvent("click_tab", pp);
        } else {
            fragmentVisible = false;
        }
    }

    private void initLoader() {
        streamLoader = getLoaderManager().initLoader(0,
                null, new LoaderManager.LoaderCallbacks<EventsFeed>() {

                    @Override
                    public Loader<EventsFeed> onCreateLoader(int id, Bundle args) {
                        return new EventsNomineesFeedTask(getActivity(),
                                new EventsNomineesFeedTask.OnLoadListener() {

                                    @Override
                                    public void onLoad() {
                                    }

                                });
                    }

                    @Override
                    public void onLoadFinished(Loader<EventsFeed> loader, EventsFeed feed) {
                        // Each delivered feed is appended to what the adapter already holds, and
                        // the click listener is attached again after every load.
                        List<EventsNominees> newItems = feed.getNomineesContents();
                        adapter.append(newItems);
                        isAdapterPopulated = true;
                        adapter.setNomineeClickListener(EventsNomineesFragment.this);
                    }

                    @Override
                    public void onLoaderReset(Loader<EventsFeed> loader) {
                    }

                });
    }

    public void setOnActionBarPropertyListener(OnActionBarPropertyListener listener) {
        actionBarPropertyChange = listener;
    }

    /**
     * Registered in onResume and unregistered in onPause, so the receiver is live only while the
     * fragment is resumed.
     */
    private void registerReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter refreshIntentFilter = new IntentFilter();
        refreshIntentFilter
                .addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NOMINEES_SUCCESS");
        broadcastManager.registerReceiver(refreshNomineesReceiver, refreshIntentFilter);
    }

    private final BroadcastReceiver refreshNomineesReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-runs the feed task; its result arrives through onLoadFinished like the first
            // load.
            streamLoader.forceLoad();
        }
    };

    /**
     * Posted so the selection is applied after the list has laid out. numHeaders is added to skip
     * the header: if categorySelectionPositions holds 10 for the given index, the list jumps to
     * position 11.
     */
    public void setNomineeSelection(final int selection) {
        lvNominees.post(new Runnable() {

            @Override
            public void run() {
                lvNominees.setSelection(EventNomineesAdapter.categorySelectionPositions
                        .get(selection) + numHeaders);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();

    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Nominee views are expected to carry a JSONObject tag with "position" and
            // "category_name". If reading fails, whichever values were not read stay at 0 and "".
            JSONObject tag = (JSONObject) view.getTag();
            int imagePosition = 0;
            String categoryName = "";
            try {
                imagePosition = JsonUtils.getInt(tag, "position");
                categoryName = JsonUtils.getString(tag, "category_name");
            } catch (JSONException e) {
            }

            // No tag means nothing is launched.
            if (tag != null) {
                Intent intent = ((EventsPagerFragmentHost) getActivity()).launchNominee(
                        categoryName, imagePosition);
                startActivity(intent);
                // Set right after startActivity so it applies to the transition that startActivity
                // begins.
                getActivity().overridePendingTransition(R.anim.scale_small_to_full,
                        R.anim.slide_left_out);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: with the header at the top, firstVisibleItem 0 gives 0 - 1 < 0 and the default
        // title is shown. With firstVisibleItem 4, adapter row 3 is checked; if it is a title row,
        // getItemAtPosition(4) returns it, since that call takes header-inclusive list positions.
        // A hidden page or an empty adapter also falls back to the default title.
        if (fragmentVisible && isAdapterPopulated
                && (firstVisibleItem - numHeaders >= 0)) {
            if (adapter.getItemViewType(firstVisibleItem - numHeaders) == ROW_TITLE) {
                EventsNominees nominee = (EventsNominees) lvNominees
                        .getItemAtPosition(firstVisibleItem);
                actionBarPropertyChange.onChangeTitle(nominee.getTitle().toString());
            }
        } else {
            actionBarPropertyChange.onChangeTitle(getResources().getString(
                    R.string.dpsdk_oscars_coverage_no_trans));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onEventStarted() {
        // Once the countdown reports the event started, the timer area is removed from the header
        // layout.
        flTimer.setVisibility(View.GONE);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(refreshNomineesReceiver);
    }

    @Override
    public void onWinnerPresent() {
        // The winners area is revealed only when the winners fragment reports it has content.
        flWinners.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
