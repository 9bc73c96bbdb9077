package com.yahoo.mobile.ysports.view.transfers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.frag.SportacularDoublePlayFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.data.transfers.TransferCertaintyFilter;
import com.yahoo.mobile.ysports.nav.PagerTab;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.SlidingTabLayout;
import com.yahoo.mobile.ysports.view.common.ControlSwipeynessViewPager;

import java.util.List;

/**
 * A page with sliding tabs between the full soccer transfers list and the filtered transfer lists.
 */
public class SoccerTransfersSlidingTabsView extends BaseLinearLayout {
    
    Lazy<SportacularActivity> sActivity = Lazy.attain(getContext(), SportacularActivity.class);
	Lazy<RTConf> rtConf = Lazy.attain(getContext(), RTConf.class);

    private final SlidingTabLayout slidingTabs;
    private final ControlSwipeynessViewPager pager;
    private final TransfersSlidingTabsAdapter pagerAdapter;
    
    public SoccerTransfersSlidingTabsView(Context context, AttributeSet attrs, boolean swipeable) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.screen_slidingtab_viewpager, this);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        pager = (ControlSwipeynessViewPager) this.findViewById(R.id.pager);
        pager.setSwipeable(swipeable);
        pagerAdapter = new TransfersSlidingTabsAdapter();
    }
    
    /**
     * Rebuilds the pages on each call: the all, rumors and confirmed lists, plus a news page only
     * when team is null. The previously selected position is then reselected.
     */
    public void setSportAndTeam(Sport sport, TeamMVO team) {
        try {
            // Keep track of what tab was selected
            final int oldIndex = pager.getCurrentItem();
            // Remove the pages
            pagerAdapter.removeAll();
            // Add all transfers tab
            pagerAdapter.addTab(R.string.transfer_tab_all, "TRANSFER_TAB_ALL",
	                new SoccerTransfersList320w(getContext(), null), null);
	        // Add rumors tab
	        pagerAdapter.addTab(R.string.transfer_tab_rumors, "TRANSFER_TAB_RUMORS",
			        new SoccerTransfersList320w(getContext(), null), TransferCertaintyFilter.RUMORED);
	        // Add confirmed tab
	        pagerAdapter.addTab(R.string.transfer_tab_confirmed, "TRANSFER_TAB_CONFIRMED",
			        new SoccerTransfersList320w(getContext(), null), TransferCertaintyFilter.CONFIRMED);
	        // Load the tabs; the news tab is only added when no team is given
            pagerAdapter.renderTabsAndAddNewsIfNoTeam(sport, team);
            pager.setAdapter(pagerAdapter);
            // With at most four pages, a limit of 3 keeps every page alive from any position. The
            // lists are then not re-added, and the news fragment is not removed while swiping.
            pager.setOffscreenPageLimit(3);
            slidingTabs.setViewPager(pager); 
            // Restore the previously selected tab
            pager.setCurrentItem(oldIndex);
        } catch (Exception e) {
            SLog.e(e);
        }
    }
    
    /**
     * PagerAdapter for the transfer tabs plus an optional news tab; the news fragment is removed
     * from the fragment manager when its page is destroyed.
     */
    private class TransfersSlidingTabsAdapter extends PagerAdapter {
    	
        /**
         * This must equal the number of transfer tabs added in setSportAndTeam. The news page is
         * always the one after them, and tabs has no entry for it.
         */
        private static final int NEWS_TAB_INDEX = 3;
        private static final String TRANSFER_NEWS_FRAG = "transfer_news_frag";
        
        private Sport sport;
        private final List<SoccerTransfersPagerTab> tabs = Lists.newArrayList();
        private boolean hasNewsTab = false;

        public void removeAll() {
            tabs.clear();
        }
        
        /**
         * A null certainty means the list is not filtered by certainty.
         */
        public void addTab(int titleRes, String tag, SoccerTransfersList320w view, TransferCertaintyFilter certainty) {
            tabs.add(new SoccerTransfersPagerTab(titleRes, tag, view, certainty));
        }
        
        /*
         * This method returns the title of the tab; overriding the super class method
         */
        @Override
        public CharSequence getPageTitle(int position) {
            try {
            	return (position == NEWS_TAB_INDEX) ? getResources().getString(R.string.news_label) : 
			            getResources().getString(tabs.get(position).getTitleRes());
            } catch (Exception e) {
                SLog.e(e);
            }
            return "";
        }
        
        /*
         * This method returns the total number of tabs the slider has;
         * overriding the super class method
         */
        @Override
        public int getCount() {
            // The news page is not in tabs, so it is counted separately.
            int tabCount = tabs.size();
            if (hasNewsTab) tabCount++;
            return tabCount;
        }
        
        /*
         * This method creates a view/page for the tab at position;
         * overriding the super class method
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
	        View view = null;
            try {
            	// A fresh container and news fragment are made each time this page is
            	// instantiated.
            	if (position == NEWS_TAB_INDEX) view = addNewsFrag();
                else view = tabs.get(position).getView();
                
                ((ViewPager) container).addView(view);
            } catch (Exception ex) {
                SLog.e(ex);
                view = new View(getContext());
            }
            return view;
        }

        /*
         * Removes the tab at position;
         * overriding the super class method
         */
        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            View view = (View) obj;
            ((ViewPager) collection).removeView(view);
            // The news fragment is removed with its page. Otherwise it would stay in the fragment
            // manager, tied to a container that is no longer in the pager.
            if (position == NEWS_TAB_INDEX) {
	            final FragmentManager fragmentManager = sActivity.get().getSupportFragmentManager();
	            final Fragment oldFrag = fragmentManager.findFragmentByTag(TRANSFER_NEWS_FRAG);
	            if (oldFrag != null) fragmentManager.beginTransaction().remove(oldFrag).commit();
            }
        }
        
        /*
         * This checks whether the view and object passed in belong to one another;
         * overriding the super class method
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself.
            return view == object;
        }

        @SuppressWarnings("ConstantConditions")
        public void renderTabsAndAddNewsIfNoTeam(Sport newSport, TeamMVO team) {
        	// Cache the sport for the news tab
        	sport = newSport;
        	final boolean noTeam = (team == null);
            try {
            	// Add  the news tab if not on a team screen
            	hasNewsTab = noTeam;
                // Each list starts its own background fetch. Only certainty differs between the
                // lists.
                for (SoccerTransfersPagerTab tab : tabs) {
                	// If a team is selected, use the team id for filtering, otherwise don't filter at all
                	final String csnid = (team == null) ? null : team.getCsnid();
                	((SoccerTransfersList320w)(tab.getView())).render(sport, csnid, tab.getCertainty());
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }

	    private View addNewsFrag() {
	        FrameLayout view = new FrameLayout(sActivity.get());
            // The fragment is placed by this id, so the container must carry it.
            view.setId(R.id.transfer_news_frag_container);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            try {
	            // The league comes from runtime config when that is non-empty, otherwise from the
	            // cached sport's symbol. If neither is available it stays empty.
	            String leagueId = "";
            	// Add the news article feed for the transfers page
            	final String startupValuesTransfersLeagueId = rtConf.get().getTransfersNewsLeagueId();
	            if (StrUtl.isNotEmpty(startupValuesTransfersLeagueId)) {
	            	leagueId = startupValuesTransfersLeagueId;
	            } else if (sport != null) {
		            leagueId = sport.getSportacularSymbolModern();
	            }
		        SportacularDoublePlayFragment.createLeagueNewsDoublePlayFragment(sActivity.get(),
				        R.id.transfer_news_frag_container, TRANSFER_NEWS_FRAG, leagueId);
            } catch (Exception ex) {
                SLog.e(ex);
            }
		    return view;
	    }
        
    }
    
    /**
     * A pager tab that also carries the certainty filter for its list. Null means all transfers.
     */
    private class SoccerTransfersPagerTab extends PagerTab {
        
        private final TransferCertaintyFilter certainty;
        
        public SoccerTransfersPagerTab(int titleRes, String tag, View view, TransferCertaintyFilter certainty) {
            super(titleRes, tag, view);
            this.certainty = certainty;
        }
        
	    public TransferCertaintyFilter getCertainty() {
	        return certainty;
        }
    }

}
