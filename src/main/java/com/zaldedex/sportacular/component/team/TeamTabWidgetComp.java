/*
 * Builds a team screen as a swipeable pager of tabs linked to a sliding tab strip, and sends
 * screen refresh requests to the tab currently on screen. onCreate wires the pager, adapter and
 * tab strip, subscribes a refresh listener, then adds tabs in a fixed order: info, transfers when
 * enabled, schedule and roster. Each tab's view is kept in the adapter's list. Tabs that can
 * refresh are also stored in a map under the same tag, which fireRefresh looks up from the pager's
 * current position.
 */
package com.zaldedex.sportacular.component.team;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.news.DoublePlayTeamNews320w;
import com.zaldedex.sportacular.activities.team.TeamIdentifiable;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.nav.PagerTab;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.SlidingTabLayout;
import com.yahoo.mobile.ysports.view.team.TeamRoster320w;
import com.yahoo.mobile.ysports.view.transfers.SoccerTransfersSlidingTabsView;

import java.util.List;
import java.util.Map;

public class TeamTabWidgetComp extends UIViewComponent2{

	/**
	 * Pages kept alive on each side of the current one; with at most four tabs added here, any tab
	 * on screen keeps every neighbour within two positions built.
	 */
	private static final int TEAM_OFFSCREEN_TAB_LIMIT = 2;
    /**
     * These tags name tabs in the adapter and are the keys of refreshableViewMap; the transfers
     * tag is never put in the map, so fireRefresh never refreshes that tab.
     */
    public static final String TAB_SCHEDULE = "schedule";
    public static final String TAB_TEAM_INFO = "info";
    public static final String TAB_TEAM_ROSTER = "roster";
    public static final String TAB_TRANSFERS = "transfers";

    private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);
    /**
     * Tab tag to refreshable content, filled as tabs are added and read only by fireRefresh.
     */
    private final Map<String, IRefreshableView> refreshableViewMap = Maps.newHashMap();

    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    private ViewPager pager;
    private DoublePlayTeamNews320w teamInfoTabContent;
    private SlidingTabLayout slidingTabs;
    private ScreenEventManager.OnRefreshRequestedListener refreshListener;
    private TeamTabsPagerAdapter pagerAdapter;

    public TeamTabWidgetComp(SportacularActivity activity, Sport sport) {
    	super(activity, R.layout.screen_slidingtab_viewpager);
	}

    @Override
    protected void onCreate() {
    	super.onCreate();

    	pager = (ViewPager)vtk().findViewById(R.id.pager);
        pagerAdapter = new TeamTabsPagerAdapter();
        // The adapter is set before the tab strip is linked, and addTab links the strip again
        // after each tab so its titles follow the adapter's list.
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(TEAM_OFFSCREEN_TAB_LIMIT);

    	int dimensionPixels = getResources().getDimensionPixelSize(R.dimen.pagerPageMargin);
    	pager.setPageMargin(dimensionPixels);

    	slidingTabs = (SlidingTabLayout) vtk().findViewById(R.id.sliding_tabs);
        slidingTabs.setViewPager(pager);

		// Every refresh request, whether or not the user started it, refreshes only the visible
		// tab; the flag is ignored.
		refreshListener = new ScreenEventManager.OnRefreshRequestedListener() {
		    @Override
		    public void onRefreshRequested(boolean isUserRefresh) {
		        fireRefresh();
		    }
		};
        screenEvents.get().subscribe(refreshListener);

        // 1st tab
        kickTeamInfoTab();
        setupTabs();
    }

    /**
     * Finds the tag at the pager's current position and calls doRefresh on the matching view; a
     * tag with no map entry, or the empty string from getTagAt, does nothing, and any exception is
     * logged instead of reaching the event manager.
     */
    private void fireRefresh() {
		try {
			    String tag = pagerAdapter.getTagAt(pager.getCurrentItem());
			    if (refreshableViewMap.containsKey(tag)) {
			        refreshableViewMap.get(tag).doRefresh();
			    }
		    } catch (Exception e) {
		    SLog.e(e, "Exception while refreshing team page");
		    }
	}

	/**
	 * Creates and renders the info content before any tab exists; addTeamInfoTab renders it again
	 * and then adds it, and a render failure here is only logged.
	 */
	private void kickTeamInfoTab(){
        // Out of order kickoff
        teamInfoTabContent = new DoublePlayTeamNews320w(getContext(), null);
        try {
            teamInfoTabContent.render(getTeam());
        } catch (Exception e) {
            SLog.e(e);
        }
    }


    /**
     * The info tab is added only if kickTeamInfoTab created its content; a failed render is logged
     * and the tab is still added.
     */
    private void addTeamInfoTab() {
        if (teamInfoTabContent != null) {
            try {
                teamInfoTabContent.render(getTeam());
            } catch (Exception e) {
                SLog.e(e);
            }
            pagerAdapter.addTab(R.string.team_tab_info, TAB_TEAM_INFO, teamInfoTabContent);
            refreshableViewMap.put(TAB_TEAM_INFO, teamInfoTabContent);
        }
    }

    private void addTransfersTab(){
        // The transfers view gets the sport and team but is not put in refreshableViewMap.
        SoccerTransfersSlidingTabsView teamInfoTransferCentral = new SoccerTransfersSlidingTabsView(getContext(), null, false);
        teamInfoTransferCentral.setSportAndTeam(getActivity().getSport(), getTeam());
        pagerAdapter.addTab(R.string.transfers, TAB_TRANSFERS, teamInfoTransferCentral);
    }

    private void addScheduleTab(){
        // The schedule component is activated through the activity's manager; its wrapper view
        // becomes the page, while the component itself is the refreshable entry.
        TeamScheduleComp teamSchedComp = new TeamScheduleComp(getActivity());
        getActivity().getMgrComp().activate(teamSchedComp); //todo check if this is necessary
        pagerAdapter.addTab(R.string.schedule_label, TAB_SCHEDULE, teamSchedComp.getViewWrapper());
        refreshableViewMap.put(TAB_SCHEDULE, teamSchedComp);
    }

    private void addRosterTab(){
        TeamRoster320w teamRoster = new TeamRoster320w(getContext(), null);
        // The data context must be set before doGetDataThenShow so that the fetch is for this
        // team.
        teamRoster.setDataContext(getTeam());
        teamRoster.doGetDataThenShow();
        pagerAdapter.addTab(R.string.roster, TAB_TEAM_ROSTER, teamRoster);
        refreshableViewMap.put(TAB_TEAM_ROSTER, teamRoster);
    }

    /**
     * The call order fixes pager positions: with transfers, info is 0, transfers 1, schedule 2 and
     * roster 3; without, schedule is 1 and roster 2.
     */
    private void setupTabs(){
        addTeamInfoTab();
        if (shouldShowTransferTab()){
            addTransfersTab();
        }
        addScheduleTab();
        addRosterTab();
    }

    private boolean shouldShowTransferTab(){
        // The tab needs both a sport that has transfers and the runtime config flag turned on.
        return getActivity().getSport().hasTransfers() && rtConf.get().isSoccerTransfersV2Enabled();
    }

	private TeamMVO getTeam() {
		// The hosting activity must implement TeamIdentifiable, or this cast throws
		// ClassCastException.
		return ((TeamIdentifiable) getActivity()).getTeam();
	}

	private class TeamTabsPagerAdapter extends PagerAdapter {

        List<PagerTab> tabs = Lists.newArrayList();

        public TeamTabsPagerAdapter() {
        }

        /**
         * Each call appends a tab, tells the pager the count changed and links the strip again so
         * it draws the new title.
         */
        public void addTab(int titleRes, String tag, View view){
            tabs.add(new PagerTab(titleRes, tag, view));
            notifyDataSetChanged();
            slidingTabs.setViewPager(pager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // If the title lookup fails, the error is logged and an empty title is returned.
            String title = "";
            try {
                title = getResources().getString(tabs.get(position).getTitleRes());
            } catch (Exception e) {
                SLog.e(e);
            }
            return title;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v;
            // Pages are the views already held in tabs, attached to the container rather than
            // built here; on failure an empty placeholder View is returned so the pager still has
            // an object for the position.
            try {
                v = tabs.get(position).getView();
                ((ViewPager) container).addView(v);
            } catch (Exception e) {
                SLog.e(e);
                v = new View(getContext());
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The view is only detached; it stays in tabs, so instantiateItem can attach the same
            // instance again later.
            View v = (View) view;
            ((ViewPager) collection).removeView(v);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return (view == object);
        }

        public String getTagAt(int position) {
            // Positions at or past the end, and null entries, give an empty string, which matches
            // no key in refreshableViewMap.
            return position < getCount() && tabs.get(position) != null ? tabs.get(position).getTag() : "";
        }

    }
}
