/*
 * Hosts the team screen's tabs: a ViewPager with a sliding tab strip whose pages are built once
 * and kept as PagerTab entries. render must be called after construction; it attaches the adapter
 * and tab strip, subscribes to screen refresh requests and then adds the info, optional transfers,
 * schedule and roster tabs in that order. Tabs that can refresh are also stored in
 * refreshableViewMap by tag, and a refresh request reloads only the page currently shown. The team
 * comes from the activity, which must implement TeamIdentifiable for the cast in getTeam.
 */
package com.zaldedex.sportacular.component.team;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.news.DoublePlayTeamNews320w;
import com.zaldedex.sportacular.activities.team.TeamIdentifiable;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.nav.PagerTab;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.IRefreshableView;
import com.yahoo.mobile.ysports.view.SlidingTabLayout;
import com.yahoo.mobile.ysports.view.team.TeamRoster320w;
import com.yahoo.mobile.ysports.view.transfers.SoccerTransfersSlidingTabsView;

import java.util.List;
import java.util.Map;

/**
 * Main container for the tab ViewPager in Team Screen
 * 
 */
public class TeamSlidingTabsView extends BaseLinearLayout {

    /**
     * ViewPager keeps this many pages on each side of the current one attached, so pages within
     * two steps of the current tab are not destroyed.
     */
    private static final int TEAM_OFFSCREEN_TAB_LIMIT = 2;

    /**
     * Tab tags: they key refreshableViewMap and choose the per-tab binding in instantiateItem.
     */
    public static final String TAB_TEAM_INFO = "info";
    public static final String TAB_TEAM_ROSTER = "roster";
    public static final String TAB_SCHEDULE = "schedule";
    public static final String TAB_TRANSFERS = "transfers";

    private final ViewPager pager;
    private final SlidingTabLayout slidingTabs;
    private final TeamTabsPagerAdapter pagerAdapter;
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<ScreenEventManager> screenEvents = Lazy.attain(this, ScreenEventManager.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);
    private final Map<String, IRefreshableView> refreshableViewMap = Maps.newHashMap();
    private ScreenEventManager.OnRefreshRequestedListener refreshListener;

    public TeamSlidingTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.screen_slidingtab_viewpager, this, true);

        pager = (ViewPager) findViewById(R.id.pager);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        pagerAdapter = new TeamTabsPagerAdapter();

    }

    public void render() {
        // Set adapter
        pager.setAdapter(pagerAdapter);

        pager.setOffscreenPageLimit(TEAM_OFFSCREEN_TAB_LIMIT);

        // Page margin (in pixel)
        int dimensionPixels = getResources().getDimensionPixelSize(R.dimen.pagerPageMargin);
        pager.setPageMargin(dimensionPixels);

        // Tabs
        slidingTabs.setViewPager(pager);
        
        refreshListener = new ScreenEventManager.OnRefreshRequestedListener() {
            @Override
            public void onRefreshRequested(boolean manuallyRefreshed) {
                fireRefresh();
            }
        };
        // Subscribed before any tab exists; a request arriving with no tabs gets an empty tag from
        // getTagAt and refreshes nothing.
        screenEvents.get().subscribe(refreshListener);
        
        setupTabs();
    }

    /**
     * Refresh the UI that is currently being displayed by the ViewPager
     */
    private void fireRefresh() {
        try {
            // Only the visible page is refreshed; tabs missing from the map ignore the request.
            String currTag = pagerAdapter.getTagAt(pager.getCurrentItem());
            if (refreshableViewMap.containsKey(currTag)) {
                refreshableViewMap.get(currTag).doRefresh();
            }
        } catch (Exception ex) {
            SLog.e(ex, "Exception while refreshing team page");
        }
    }

    /**
     * Add the team info tab
     */
    private void addTeamInfoTab() {
        DoublePlayTeamNews320w teamInfoTabContent = new DoublePlayTeamNews320w(getContext(), null);
        pagerAdapter.addTab(R.string.team_tab_info, TAB_TEAM_INFO, teamInfoTabContent);
        refreshableViewMap.put(TAB_TEAM_INFO, teamInfoTabContent);
    }

    /**
     * Add the team transfer tab if active
     */
    private void addTransfersTab() {
        SoccerTransfersSlidingTabsView teamInfoTransferCentral = new SoccerTransfersSlidingTabsView(getContext(), null, false);
        teamInfoTransferCentral.setSportAndTeam(sActivity.get().getSport(), getTeam());
        // Unlike the other tabs, this one is not registered in refreshableViewMap.
        pagerAdapter.addTab(R.string.transfers, TAB_TRANSFERS, teamInfoTransferCentral);
    }

    /**
     * Add the schedule tab
     */
    private void addScheduleTab() {
        TeamScheduleComp teamSchedComp = new TeamScheduleComp(sActivity.get());
        // The component is activated through the activity's component manager; its view wrapper,
        // not the component itself, becomes the page, while the component is what the map
        // refreshes.
        sActivity.get().getMgrComp().activate(teamSchedComp);
        pagerAdapter.addTab(R.string.schedule_label, TAB_SCHEDULE, teamSchedComp.getViewWrapper());
        refreshableViewMap.put(TAB_SCHEDULE, teamSchedComp);
    }

    /**
     * Add the roster tab
     */
    private void addRosterTab() {
        TeamRoster320w teamRoster = new TeamRoster320w(getContext(), null);
        teamRoster.setDataContext(getTeam());
        // The roster's data request is started when the tab is built, before its page is
        // instantiated.
        teamRoster.doGetDataThenShow();

        pagerAdapter.addTab(R.string.roster, TAB_TEAM_ROSTER, teamRoster);
        refreshableViewMap.put(TAB_TEAM_ROSTER, teamRoster);
    }

    /**
     * Setup the appropriate tabs based on feature flag flags
     */
    private void setupTabs() {
        addTeamInfoTab();
        // The transfers tab appears only when the sport has transfers and the runtime flag is on;
        // when it does, it sits between info and schedule.
        if (shouldShowTransferTab()) {
            addTransfersTab();
        }
        addScheduleTab();
        addRosterTab();
    }

    private boolean shouldShowTransferTab() {
        return sActivity.get().getSport().hasTransfers() && rtConf.get().isSoccerTransfersV2Enabled();
    }

    private TeamMVO getTeam() {
        return ((TeamIdentifiable) sActivity.get()).getTeam();
    }

    /**
     * Adapter for TeamSlidingTabsView
     * 
     */
    private class TeamTabsPagerAdapter extends PagerAdapter {
        /**
         * Tabs are only appended, never removed, so a position keeps its tab once added.
         */
        List<PagerTab> tabs = Lists.newArrayList();
        
        protected TeamTabsPagerAdapter() {
        }

        public void addTab(int titleRes, String tag, View view) {
            tabs.add(new PagerTab(titleRes, tag, view));
            // After each added tab the adapter is notified and the tab strip rebound to the pager,
            // so the strip shows the new tab count.
            notifyDataSetChanged();
            slidingTabs.setViewPager(pager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String tabTitle;
            try {
                // A bad title resource yields an empty title instead of an exception.
                tabTitle = getResources().getString(tabs.get(position).getTitleRes());
            } catch (Exception sce) {
                SLog.e(sce);
                tabTitle = "";
            }
            return tabTitle;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            try {
                String tagStr = tabs.get(position).getTag();
                // The same View object stored in the tab is reused each time the page is
                // instantiated; destroyItem only detaches it.
                view = tabs.get(position).getView();

                ((ViewPager) container).addView(view);

                // inject and bind data to views
                switch (tagStr) {
                    case TeamSlidingTabsView.TAB_TEAM_INFO:
                        DoublePlayTeamNews320w teamInfoTabContent = (DoublePlayTeamNews320w) view;
                        // The info tab is rendered with the team each time its page is created;
                        // the other tags need no binding here.
                        teamInfoTabContent.render(getTeam());
                        break;

                    case TeamSlidingTabsView.TAB_TRANSFERS:
                    case TeamSlidingTabsView.TAB_SCHEDULE:
                    case TeamSlidingTabsView.TAB_TEAM_ROSTER:
                    default:
                        break;
                }
            } catch (Exception ex) {
                SLog.e(ex);

                // On any failure an empty View is returned as the page object.
                view = new View(getContext());
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            View view = (View) obj;

            ((ViewPager) collection).removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so an identity
            // comparison matches them.
            return view == object;
        }

        public String getTagAt(int position) {
            // Positions past the end, as with no tabs, give an empty tag, which no map entry uses.
            return position < getCount() && tabs.get(position) != null ? tabs.get(position).getTag() : "";
        }
    }
}
