/*
 * Shows a game's plays split by period in a pager, with one sub-nav button per period, and reloads
 * on resume and on an auto-refresh timer. retrieveData fetches the per-period play lists and both
 * teams on a background task. Back on the UI thread, checkSubNav swaps in a button bar with
 * overtime buttons when there are more periods than buttons, and updateComponents creates or
 * refills one FootballPlaysComponent per page. The pager adapter reads the shared pages list,
 * while onClick and updateButtons keep the selected button and the shown page in step. A pull on
 * any page's list runs the same refresh.
 */
package com.zaldedex.sportacular.component.football;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.ComponentPagerAdapter;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.view.buttons.SubNavButton;
import com.yahoo.android.comp.CompAutoRefresher;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.FootballGamePlayDetail;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.util.ConnUtil;
import com.yahoo.mobile.ysports.view.common.ControlSwipeynessViewPager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FootballPlaysPagerComponent extends UIViewComponent2 implements View.OnClickListener {
    private final Sport sport;
    private final GameYVO game;
    /**
     * Resolved on first get, which happens on the background thread in retrieveData.
     */
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<TeamWebDao> teamWebDao = Lazy.attain(this, TeamWebDao.class);
    private final List<SubNavButton> quartersButtons;
    private ControlSwipeynessViewPager pager;
    private FootballPlaysPagerAdapter adapter;
    private TextView text;
    private TeamMVO awayTeam;
    private TeamMVO homeTeam;
    /**
     * Top visible row of whichever page's list scrolled last; all pages share it, and onRefresh
     * reads it.
     */
    private int firstVisibleItem = 0;
    /**
     * Index of the selected page and button; checkSubNav selects the button at this index.
     */
    private int quarter;
    private List<List<FootballGamePlayDetail>> playsByQuarter;
    /**
     * Set after the first non-empty load so later refreshes leave the user's chosen page alone.
     */
    private boolean hasSetTabSelection = false;
    /**
     * Holds one component per page, created in period order and reused across refreshes; the pager
     * adapter reads its size and items.
     */
    private final List<FootballPlaysComponent> pages;

    public FootballPlaysPagerComponent(SportacularActivity activity, Sport sport, GameYVO game) {
        super(activity, R.layout.footballplayspager);
        this.sport = sport;
        this.game = game;
        this.quartersButtons = Lists.newArrayList();
        this.playsByQuarter = Lists.newArrayList();
        this.pages = Lists.newArrayList();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Refreshes at the connection-dependent suggested interval while this component is active.
        CompAutoRefresher autoRefresher = new CompAutoRefresher(this, ConnUtil.getRefreshIntervalSuggested());
        activate(autoRefresher);

        text = (TextView) vtk().findViewById(R.id.text);

        setupQuarters();

        adapter = new FootballPlaysPagerAdapter();

        pager = (ControlSwipeynessViewPager) vtk().findViewById(R.id.football_plays_pager);
        // Swiping is off, so pages change only through the sub-nav buttons.
        pager.setSwipeable(false);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Keeps the button selection in step with the page shown, including when the first
                // load jumps to the last page.
                updateButtons(position);
            }
        });

        quarter = 0;

        text.setVisibility(View.VISIBLE);
        // The text view shows until data arrives.
        pager.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fireRefreshEvent();
    }

    @Override
    protected void onRefresh() {
        // only retrieve data if we're talking the most recent play events
        if (firstVisibleItem <= 2) {
            retrieveData();
        }
        super.onRefresh();
    }

    private void setupQuarters() {
        // Cleared first because checkSubNav calls this again after replacing the button bar.
        // Button order sets the page index: the four quarters, then OT and then 2OT when the
        // current layout has those buttons.
        quartersButtons.clear();
        quartersButtons.add((SubNavButton) vtk().findViewById(R.id.subnav1));
        quartersButtons.add((SubNavButton) vtk().findViewById(R.id.subnav2));
        quartersButtons.add((SubNavButton) vtk().findViewById(R.id.subnav3));
        quartersButtons.add((SubNavButton) vtk().findViewById(R.id.subnav4));
        SubNavButton subnavOT1 = (SubNavButton) vtk().findViewById(R.id.subnavOT); // nullable
        if (subnavOT1 != null) {
            quartersButtons.add(subnavOT1);
        }

        SubNavButton subnavOT2 = (SubNavButton) vtk().findViewById(R.id.subnav2OT); // nullable
        if (subnavOT2 != null) {
            quartersButtons.add(subnavOT2);
        }

        for (View quarterView : quartersButtons) {
            quarterView.setOnClickListener(this);
        }
    }

    /**
     * Marks only the button at the given index as selected.
     */
    private void updateButtons(int quarter) {
        this.quarter = quarter;
        for (int i = 0; i < quartersButtons.size(); i++) {
            SubNavButton btn = quartersButtons.get(i);
            btn.setSelected((i == this.quarter));
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked button to its index and shows that page; a view that is not in the list
        // does nothing.
        for (int i = 0; i < quartersButtons.size(); i++) {
            SubNavButton btn = quartersButtons.get(i);
            if (v == btn) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }

    private void checkSubNav() {
        // New buttons are needed only when there are more periods than buttons. Five periods get
        // the overtime layout and six get the two-overtime layout. Seven or more also get the
        // overtime layout, since updateComponents folds every period past the fifth into the fifth
        // page. Any other size is logged with a breadcrumb and gets the normal layout.
        if (quartersButtons.size() < playsByQuarter.size()) {
            ViewGroup newButtons;
            if (playsByQuarter.size() == 5 || playsByQuarter.size() >= 7) {
                newButtons = (ViewGroup) getLayoutInflater().inflate(R.layout.quarters_container_overtime, null);
            } else if (playsByQuarter.size() == 6) {
                newButtons = (ViewGroup) getLayoutInflater().inflate(R.layout.quarters_container_2ot, null);
            } else {
                SportTracker.leaveBreadCrumb(String.format("quarters size was %s", playsByQuarter.size()));
                SLog.e(new IllegalStateException("bad plays by quarter size - check breadcrumb"));
                newButtons = (ViewGroup) getLayoutInflater().inflate(R.layout.quarters_container_normal, null);
            }
            ViewGroup parent = (ViewGroup) vtk().getRootView();
            // The button bar is taken to be the root's first child and is replaced in place;
            // setupQuarters then collects and wires the new buttons.
            parent.removeViewAt(0);
            parent.addView(newButtons, 0);
            setupQuarters();
        }
        // Requires quarter to be below the button count.
        quartersButtons.get(quarter).setSelected(true);
    }

    private void updateComponents() {
        for (int i = 0; i < playsByQuarter.size(); i++) {
            // Only missing pages are created; pages that already exist are reused and refilled.
            if (pages.size() <= i) {
                FootballPlaysComponent playsComp =
                new FootballPlaysComponent(getActivity(), new FootballPlaysComponent.OnRefreshCallback() {
                    public void onRefresh() {
                        // A pull on any page reloads the whole game, subject to the same scroll
                        // check.
                        FootballPlaysPagerComponent.this.onRefresh();
                    }
                }).init(sport, game, i, awayTeam, homeTeam);
                playsComp.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                        FootballPlaysPagerComponent.this.firstVisibleItem = firstVisibleItem;
                    }
                });
                pages.add(playsComp);
            }

            FootballPlaysComponent playsComponent = pages.get(i);
            // Copied so that reversing and merging leave playsByQuarter untouched.
            List<FootballGamePlayDetail> quarterPlays = Lists.newArrayList(playsByQuarter.get(i));
            // With seven or more period lists, the fifth page also takes every later list; for
            // example, 8 lists give page index 4 the plays of lists 4 to 7.
            boolean lastOt = playsByQuarter.size() >= 7 && i == 4;

            // if we have more than 2OT - add rest of the arrays here
            if (lastOt) {
                // This reuses the outer index, so after merging i equals the list size and the
                // outer loop ends; no page is built past index 4.
                for (i = i + 1; i < playsByQuarter.size(); i++) {
                    quarterPlays.addAll(playsByQuarter.get(i));
                }
            }

            // Reversed so the newest play sits at the top, which the scroll check in onRefresh
            // depends on.
            Collections.reverse(quarterPlays);
            playsComponent.updatePlays(quarterPlays);
            // Ends the refresh spinner on every page that received data, whether or not a pull
            // started it.
            playsComponent.onRefreshComplete();
        }
        // Lets the pager pick up any pages added on this pass.
        adapter.notifyDataSetChanged();
    }

    private void retrieveData() {
        new AsyncTaskSimple<Void>() {
            private List<List<FootballGamePlayDetail>> loadedPlays;
            private TeamMVO loadedAwayTeam;
            private TeamMVO loadedHomeTeam;

            @Override
            protected void onPreExecute() {
                // Paired with decLoading in onPostExecute's finally block, so the action bar's
                // loading count stays balanced on both success and failure.
                getActivity().getYActionBar().incLoading();
            }

            @Override
            protected Void doInBackground(Map<String, Object> map) throws Exception {
                // These task fields are written on the background thread and then copied to the
                // component in onPostExecute on the UI thread.
                loadedPlays = webDao.get().getFootballGamePlays(game.getSport(), game.getGameId(), false);
                loadedAwayTeam = teamWebDao.get().getTeamByCsnId(game.getAwayTeamCsnId());
                loadedHomeTeam = teamWebDao.get().getTeamByCsnId(game.getHomeTeamCsnId());
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, Object> map, AsyncPayload<Void> load) {
                try {
                    // A failure in doInBackground is thrown here and caught below, which shows the
                    // failure message.
                    load.rethrowIfHasException();
                    playsByQuarter = loadedPlays;
                    awayTeam = loadedAwayTeam;
                    homeTeam = loadedHomeTeam;

                    // Zero periods shows the no-plays message and hides the pager.
                    if (playsByQuarter.size() == 0) {
                        text.setVisibility(View.VISIBLE);
                        pager.setVisibility(View.GONE);
                        text.setText(getResources().getString(R.string.no_plays_avail));
                    } else {
                        // update ot subnav thang as needed
                        checkSubNav();

                        // update components
                        updateComponents();

                        text.setVisibility(View.GONE);
                        pager.setVisibility(View.VISIBLE);

                        // only do this when we first load, so as not to interfere with user navigation
                        if (!hasSetTabSelection) {
                            // The first load opens the last period, which holds the most recent
                            // plays.
                            pager.setCurrentItem(playsByQuarter.size() - 1);
                            hasSetTabSelection = true;
                        }
                    }
                } catch (Exception e) {
                    SLog.e(e);
                    text.setVisibility(View.VISIBLE);
                    pager.setVisibility(View.GONE);
                    text.setText(getResources().getString(R.string.failed_loading_plays));
                } finally {
                    getActivity().getYActionBar().decLoading();
                }
            }
        }.execute();
    }

    private class FootballPlaysPagerAdapter extends ComponentPagerAdapter {
        /**
         * The page count follows the pages list, so it grows as updateComponents adds pages.
         */
        public int getCount() {
            return pages.size();
        }

        public Object instantiateItem(View container, int position) {
            // Adds the page's existing view to the container and returns the component itself as
            // the page key.
            FootballPlaysComponent component = pages.get(position);
            ((ViewGroup) container).addView(component.getView());
            return component;
        }
    }
}
