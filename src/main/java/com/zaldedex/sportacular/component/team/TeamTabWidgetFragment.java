/*
 * Builds a tab host whose tabs each hold a placeholder, and fills a placeholder with its team
 * fragment the first time that tab is selected. The news flag from the arguments decides the set
 * of tabs before setupTabs runs. onTabChanged records the selected index and adds the fragment.
 * onActivityCreated restores that index and adds the info fragment. The instance is retained, so
 * the index in mCurrentTab survives a configuration change.
 */
package com.zaldedex.sportacular.component.team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.news.TeamNewsFragment;
import com.zaldedex.sportacular.fragment.SportacularFragment;
import com.zaldedex.sportacular.sportcfg.SportConfig;

/**
 * Tab host for the team screens: info, news (if the sport has news), schedule and settings.
 */
public class TeamTabWidgetFragment extends SportacularFragment implements TabHost.OnTabChangeListener {

	public static final String TAB_TEAM_INFO = "info";
	public static final String TAB_SCHEDULE = "schedule";
	public static final String TAB_SETTINGS = "settings";
	public static final String TAB_NEWS = "news";

	private View mRoot;
	private TabHost mTabHost;
	/**
	 * Index in tab order, which must match setupTabs: info is 0, news is 1 when present, then
	 * schedule and settings follow.
	 */
	private int mCurrentTab;
	private static final String ARG_HAS_NEWS = "hasNews";
	/**
	 * Fixed at construction and kept in the arguments, so a fragment the system recreates reads
	 * the same value. It decides whether the news tab exists and so shifts the index of every
	 * later tab.
	 */
	private boolean hasNews;

	public TeamTabWidgetFragment() { super(); }

	public TeamTabWidgetFragment(SportConfig sportConfig) { 
		super();
		Bundle args = new Bundle();
		args.putBoolean(ARG_HAS_NEWS, sportConfig.hasNews());
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Read before setupTabs, which uses it to decide whether to add the news tab.
		hasNews = getArguments().getBoolean(ARG_HAS_NEWS);
		mRoot = inflater.inflate(R.layout.team_tabs_fragment, null);
		mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);

		setupTabs(inflater);

		return mRoot;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(mCurrentTab);

		// Added explicitly because info is the default tab, and the tab host sends no change
		// callback for the tab it already shows.
		updateTab(TAB_TEAM_INFO, R.id.team_tab_team_info, new TeamInfoFragment());

	}

	private void setupTabs(LayoutInflater inflater) {
		// A TabHost found through findViewById needs setup before tabs can be added.
		mTabHost.setup(); // important!

		mTabHost.addTab(newTab(inflater,TAB_TEAM_INFO, R.string.team_tab_info, R.id.team_tab_team_info));

		if(hasNews) {
			mTabHost.addTab(newTab(inflater,TAB_NEWS, R.string.team_tab_news, R.id.team_tab_news));
		}

		mTabHost.addTab(newTab(inflater,TAB_SCHEDULE, R.string.team_tab_schedule, R.id.team_tab_schedule));
		mTabHost.addTab(newTab(inflater,TAB_SETTINGS, R.string.team_tab_settings, R.id.team_tab_settings));

	}

	private TabHost.TabSpec newTab(LayoutInflater inflater, String tag, int labelId, int tabContentId) {
		View indicator = inflater.inflate(R.layout.tabs, null);
		TextView tabText = (TextView) indicator.findViewById(R.id.tabsText);
		tabText.setText(labelId);

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		// The content is a view in the inflated layout, and it serves as the container that
		// updateTab fills with a fragment.
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	@Override
	public void onTabChanged(String tabId) {

		if(TAB_TEAM_INFO.equals(tabId)){
			updateTab(tabId, R.id.team_tab_team_info, new TeamInfoFragment());
			mCurrentTab = 0;
		}
		else if(TAB_NEWS.equals(tabId)){
			updateTab(tabId, R.id.team_tab_news, new TeamNewsFragment());
			mCurrentTab = 1;
		}
		else if(TAB_SCHEDULE.equals(tabId)){
			updateTab(tabId, R.id.team_tab_schedule, new TeamScheduleFragment());
			// the news tab is only present for some sports, so later indices shift
			mCurrentTab = hasNews ? 2 : 1;
		}
		else if(TAB_SETTINGS.equals(tabId)){
			updateTab(tabId, R.id.team_tab_settings, new TeamSettingsFragment());
			mCurrentTab = hasNews ? 3 : 2;
		}
	}

	private void updateTab(String tabId, int placeHolder, Fragment list) {
		FragmentManager fm = getFragmentManager();

		// A tag already in the fragment manager means this tab was filled before. The existing
		// fragment is kept, and the fresh one passed in is dropped.
		if (fm.findFragmentByTag(tabId) == null) {
			fm.beginTransaction()
			.replace(placeHolder, list, tabId)
			.commit();
		}
	}

}
