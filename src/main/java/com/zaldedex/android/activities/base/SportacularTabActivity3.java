/*
 * Builds a tabbed screen for subclasses. buildContentView inflates the tab layout and prepares its
 * TabHost, subclasses then add tabs through addTab, and the activity listens for tab changes to
 * recolor the tab titles. buildContentView must run before addTab, getTabHost or onRefresh,
 * because the tabHost field stays null until then. Refresh messages are passed on to the current
 * tab's view when that view is a BaseComponent.
 */
package com.zaldedex.android.activities.base;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseComponent;

public abstract class SportacularTabActivity3 extends SportacularActivity implements TabHost.OnTabChangeListener {
    private final Lazy<LayoutInflater> layoutInflater =  Lazy.attain(this, LayoutInflater.class);
    /**
     * Set only in buildContentView, then shared by the tab helpers, the tab-change listener and
     * onRefresh.
     */
    private TabHost tabHost;
    private static final int TEXT_COLOR_ACTIVE   = R.color.primary;
    private static final int TEXT_COLOR_INACTIVE = R.color.secondary;

    public TabHost getTabHost(){
        return tabHost;
    }

    @Override
    public final ViewGroup buildContentView(){
        ViewGroup vg = (ViewGroup) layoutInflater.get().inflate(R.layout.base_tabs, null);
        tabHost = (TabHost) vg.findViewById(android.R.id.tabhost);
        // Take control to update highlight
        tabHost.setOnTabChangedListener(this);
        // A TabHost found through findViewById needs setup() before any tab can be added to it.
        tabHost.setup();

        return vg;
    }


    /////////////////////////
    // Tab utilities
    //
    public TabHost.TabSpec addTab(String title, TabHost.TabContentFactory tabContentFactory) {
        return addTab(title, title, tabContentFactory);
    }
    /**
     * tabName is the tag given to newTabSpec, while title is the header text. Each header starts
     * in the inactive color and is recolored on the next tab change.
     */
    public TabHost.TabSpec addTab(String tabName, String title, TabHost.TabContentFactory tabContentFactory) {
        TabHost tabHost = getTabHost();
        View tabHeader  = createTabHeader(title);
        TabHost.TabSpec tabSpec = tabHost
                .newTabSpec(tabName)
                .setIndicator(tabHeader)
                .setContent(tabContentFactory);
        tabHost.addTab(tabSpec);
        return tabSpec;
    }
    @Override
    public void onTabChanged(String t) {
        int count = tabHost.getTabWidget().getTabCount();
        int currentTab = tabHost.getCurrentTab();
        // The loop compares positions, not the tag in t. With three tabs and current tab 1, tabs 0
        // and 2 get the secondary color and tab 1 gets the primary one.
        for(int i=0; i < count; i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tabtext);
            if( currentTab != i )
                tv.setTextColor(getResources().getColor(TEXT_COLOR_INACTIVE)); //unselected
            else
                tv.setTextColor(getResources().getColor(TEXT_COLOR_ACTIVE)); //selected
        }
    }
    protected View createTabHeader(String text){
        View tabIndicator = layoutInflater.get().inflate(R.layout.tabs, null);
        TextView tabText = (TextView) tabIndicator.findViewById(R.id.tabtext);
        tabText.setText(text);
        tabText.setTextColor(getResources().getColor(TEXT_COLOR_INACTIVE));
        return tabIndicator;
    }
    @Override
    public void onRefresh(final Message msg) {
        super.onRefresh(msg);
        TabHost tabHost = getTabHost();
        View tabView = tabHost.getCurrentView();
        // Views that are not BaseComponent instances get no refresh call.
        if (tabView instanceof BaseComponent){
            BaseComponent comp = (BaseComponent)tabView;
            comp.onRefresh();
        }
    }


}
