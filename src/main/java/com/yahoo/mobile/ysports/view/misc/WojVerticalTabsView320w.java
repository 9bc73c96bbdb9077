/*
 * Builds a swipeable tab strip with a news page and, when the runtime config enables it, a video
 * page. On each attach to the window it creates fresh page views and wraps them in PagerTab
 * entries. It hands these to a pager adapter, and the sliding tab layout is then linked to that
 * pager. The adapter adds each tab's prebuilt view to the pager when a page is instantiated,
 * removes it when the page is destroyed, and uses the view itself as the page key. Any setup error
 * goes to the core exception handler with the hosting activity.
 */
package com.yahoo.mobile.ysports.view.misc;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.nav.PagerTab;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;
import com.yahoo.mobile.ysports.view.SlidingTabLayout;

import java.util.List;

public class WojVerticalTabsView320w extends BaseLinearLayout {

    private WojVerticalPagerAdapter adapter;
    private final SlidingTabLayout slidingTabs;
    private final ViewPager pager;
    private final String TAG_NEWS = "TAG_WOJ_NEWS";
    private final String TAG_VIDEO = "TAG_WOJ_VIDEO";
    private final Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

    public WojVerticalTabsView320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sliding_tabs, this, true);
        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // A new list and new page views are built on every attach, and the new adapter
            // replaces any earlier one.
            List<PagerTab> tabs = Lists.newArrayList();
            // News tab
            tabs.add(new PagerTab(R.string.news_label, TAG_NEWS, new WojVerticalNews320w(this.getContext(), null)));

            //If woj video is enabled
            if (rtConf.get().isWojVideoSectionEnabled()) {
                // Video tab
                tabs.add(new PagerTab(R.string.video_label, TAG_VIDEO, new WojVerticalVideo320w(this.getContext(), null)));
            }

            adapter = new WojVerticalPagerAdapter(tabs);
            pager.setAdapter(adapter);
            // Linked after the pager has its adapter, so the tabs are set up against a pager that
            // already holds its pages.
            slidingTabs.setViewPager(pager);

        } catch (Exception e) {
            CoreExceptionHandler.handleError(sActivity.get(), e);
        }
    }

    private class WojVerticalPagerAdapter extends PagerAdapter {

        private List<PagerTab> tabs;

        public WojVerticalPagerAdapter(List<PagerTab> tabs) {
            this.tabs = tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PagerTab tab = tabs.get(position);
            // Titles come from each tab's string resource, resolved with the outer view's context.
            return getContext().getString(tab.getTitleRes());
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PagerTab tab = tabs.get(position);
            // The same prebuilt view is handed out on every instantiation, which is why
            // destroyItem removes it from the pager before it can be added again.
            View view = tab.getView();
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object obj) {
            View view = (View) obj;
            ((ViewPager) collection).removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }
}
