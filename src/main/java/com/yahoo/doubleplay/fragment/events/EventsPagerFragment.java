/*
 * Holds the event's four tabs (nominees or winners, photos, videos, news) in a ViewPager under a
 * sliding tab strip. The start time, given as a string of epoch milliseconds, and a stored
 * announced flag choose the first set of titles. onWinnerPresent switches the titles to winners
 * once. The action bar listener must be set before onCreateView, because the pager adapter built
 * there hands it to the nominees fragment. onActivityCreated also starts ProcessorService to fetch
 * nominee details.
 */
package com.yahoo.doubleplay.fragment.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.io.service.ProcessorService;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.views.PagerSlidingTabStrip;
import com.yahoo.uda.yi13n.PageParams;

import java.util.Date;

public class EventsPagerFragment extends Fragment implements
        EventsTimerFragment.EventTimerStart, EventsWinnersPagerFragment.OnWinnerPresentListener,
        PagerSlidingTabStrip.OnEventsPageChangeListener {
    private EventsFragmentPagerAdapter adapter;

    private ViewPager eventsViewPager;

    private PagerSlidingTabStrip tabs;

    private String eventStartTime;

    private EventsNomineesFragment.OnActionBarPropertyListener actionBarListener;

    public EventsNomineesFragment.OnActionBarPropertyListener getActionBarListener() {
        return actionBarListener;
    }

    public void setActionBarListener(EventsNomineesFragment.OnActionBarPropertyListener actionBarListener) {
        this.actionBarListener = actionBarListener;
    }

    /**
     * Both title arrays hold four entries, matching getItem's four cases; getCount is taken from
     * the array length.
     */
    private static final String[] TITLES_NOMINEES = new String[] {
            "Nominees", "Photos", "Videos", "News"
    };

    private static final String[] TITLES_WINNERS = new String[] {
            "Winners", "Photos", "Videos", "News"
    };

    private static final int VIEW_PAGER_GAP_IN_DP = 5;

    private boolean isWinnerSet = false;

    /**
     * The start time must parse as a long, or setPagerTitle throws NumberFormatException.
     */
    public static EventsPagerFragment newInstance(String eventStartTime) {
        EventsPagerFragment f = new EventsPagerFragment();
        Bundle args = new Bundle();
        args.putString("key_event_start_time", eventStartTime);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments Bundle, so instances should come from newInstance.
        eventStartTime = getArguments().getString("key_event_start_time");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_events, container, false);
        eventsViewPager = (ViewPager) v.findViewById(R.id.events_pager);
        // The pager gets its adapter before the tab strip is attached to it.
        setPagerTitle();

        eventsViewPager.setPageMargin(DisplayUtils.toPixels(inflater.getContext(),
                VIEW_PAGER_GAP_IN_DP));
        // Defining PagerSlidingTabStrip
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        tabs.setViewPager(eventsViewPager);
        tabs.setShouldExpand(true);
        tabs.setOnEventsPageChangeListener(this);
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent detail_intent = new Intent(getActivity(), ProcessorService.class);
        detail_intent
                .setAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_TENTPOLE_EVENTS_NOMINEES_DETAILS");
        getActivity().startService(detail_intent);
    }

    public void setCurrentTabIndex(int index) {
        eventsViewPager.setCurrentItem(index);
    }

    /**
     * Goes to the nominees fragment the pager actually shows, so it works after the fragments are
     * recreated.
     */
    public void setNomineeSelection(int position) {
        adapter.getNomineesFragment().setNomineeSelection(position);
    }

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void onStart() {
        super.onStart();

        PageParams pp = new PageParams();
        pp.put("content", "nominees");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setPagerTitle() {
        Date eventStart = new Date(Long.parseLong(eventStartTime));
        Long milliseconds = eventStart.getTime();
        // Example: with start "1000", a current time of 2000 and the stored flag true, winner
        // titles are used. A future start or a false flag keeps the nominee titles.
        if (System.currentTimeMillis() > milliseconds
                && SharedStore.getInstance().getBoolean(
                        "events_winner_announced", false)) {
            adapter = new EventsFragmentPagerAdapter(getChildFragmentManager(),
                    TITLES_WINNERS, actionBarListener);
        } else {
            adapter = new EventsFragmentPagerAdapter(getChildFragmentManager(),
                    TITLES_NOMINEES, actionBarListener);
        }
        eventsViewPager.setAdapter(adapter);
    }

    @Override
    public void onWinnerPresent() {
        // Repeated winner callbacks switch the titles only once.
        if (!isWinnerSet) {
            adapter.changeToWinners();
            isWinnerSet = true;
        }
    }

    @Override
    public void refreshAdapter() {

    }

    /**
     * Builds four fixed fragment instances. FragmentPagerAdapter calls getItem only when the
     * fragment manager has no fragment for a position, so after recreation instantiateItem may
     * return a restored fragment rather than these fields.
     */
    private class EventsFragmentPagerAdapter extends FragmentPagerAdapter {
        private final EventsNomineesFragment nomineesFragment = new EventsNomineesFragment();

        private EventsNomineesFragment shownNomineesFragment;

        private final EventsImagesFragment imageFragment = new EventsImagesFragment();

        private final EventsVideosFragment videoFragment = new EventsVideosFragment();

        private final EventsNewsFragment newsFragment = new EventsNewsFragment();

        private String[] titles = null;

        public EventsFragmentPagerAdapter(FragmentManager fm, String[] titles,
                EventsNomineesFragment.OnActionBarPropertyListener listener) {
            super(fm);
            this.titles = titles;
            nomineesFragment.setOnActionBarPropertyListener(listener);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Only the titles change; the count stays four and the same fragments remain, and the tab
         * strip is told to redraw.
         */
        public void changeToWinners() {
            this.titles = TITLES_WINNERS;
            tabs.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
                case 0:
                    return nomineesFragment;
                case 1:
                    return imageFragment;
                case 2:
                    return videoFragment;
                case 3:
                    return newsFragment;
            }
            // Not reached by the pager, since getCount limits positions to 0–3.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Keeps the nominees fragment actually placed in the pager, which may be a restored
            // instance, and gives it the current action bar listener.
            if (position == 0 && item instanceof EventsNomineesFragment) {
                shownNomineesFragment = (EventsNomineesFragment) item;
                shownNomineesFragment.setOnActionBarPropertyListener(actionBarListener);
            }
            return item;
        }

        public EventsNomineesFragment getNomineesFragment() {
            return shownNomineesFragment != null ? shownNomineesFragment : nomineesFragment;
        }

    }

    /**
     * Asks the host activity to reset its events header view.
     */
    @Override
    public void resetListener() {
        ((EventsPagerFragmentHost) getActivity()).resetEventsHeaaderView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
