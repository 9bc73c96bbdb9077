/*
 * Builds a tabbed landing screen for the activity's current sport: a ViewPager filled by
 * SportsLandingPagerAdapter, with a SlidingTabLayout above it, opening on the tab given to the
 * constructor. When a page is selected, a screen view is logged for known page ids and the adapter
 * is told which page is shown. For NCAA sports, a conference drawer is added to the activity's
 * sidebar. Four screen-event listeners are created once, subscribed on attach and unsubscribed on
 * detach, so they get events only while the view is in a window. They handle refresh, page
 * switching on event selection, back presses, and recording the current tab when the sport
 * changes.
 */
package com.yahoo.mobile.ysports.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularSidebar;
import com.zaldedex.sportacular.activities.scores.ConferenceDrawer;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.Constants;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.TimerService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.adapter.SportsLandingPagerAdapter;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class SportsLandingView extends BaseLinearLayout {
    /**
     * With 3, the pager keeps up to three pages on each side of the current page alive.
     */
    private static final int PAGER_OFFSCREEN_PAGE_LIMIT = 3;

    /**
     * These four fields are created on first attach and kept, so the same instances are
     * unsubscribed on detach and subscribed again on a later attach.
     */
    private ScreenEventManager.OnSportChangedListener sportChangedListener;
    private ScreenEventManager.OnBackPressedListener backPressedListener;
    private ScreenEventManager.OnEventSelectedListener eventSportListener;
    private ScreenEventManager.OnRefreshRequestedListener refreshListener;

    private final Lazy<SportacularActivity> sportacularActivity =
            Lazy.attain(this, SportacularActivity.class);
    private final Lazy<ScreenEventManager> screenEvents =
            Lazy.attain(this, ScreenEventManager.class);
    /**
     * Read once in the constructor and never updated afterwards.
     */
    private final Sport sport;

    private int defaultTabId;

    private SlidingTabLayout tabs;
    private ViewPager pager;
    private SportsLandingPagerAdapter adapter;
    private ConferenceDrawer confDrawer;

    public SportsLandingView(Context context, int defaultTabId) {
        super(context, null);
        // Inflated into this view before init looks up the tab and pager ids.
        LayoutInflater.from(context).inflate(R.layout.screen_sportslanding_scores_tab, this, true);
        setOrientation(VERTICAL);

        // Must be set before init runs, because init tests sport.isNCAA().
        sport = sportacularActivity.get().getSport();

        this.defaultTabId = defaultTabId;
        init();
    }

    private void init() {
        // Any setup failure is logged and passed to the core error handler instead of being thrown
        // from the constructor.
        try {
            tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            pager = (ViewPager) findViewById(R.id.pager);

            adapter = new SportsLandingPagerAdapter(sportacularActivity.get());
            pager.setAdapter(adapter);

            // keep neighbouring pages loaded
            pager.setOffscreenPageLimit(PAGER_OFFSCREEN_PAGE_LIMIT);

          SportacularSidebar sidebar =
                    sportacularActivity.get().getSportacularSidebar();


            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    try {
                        // A page id that matches no case logs no screen view, but it is still
                        // passed to the adapter below.
                        int pageId = adapter.getPageId(pos);

                        switch(pageId) {
                            case Constants.MENU_SCORES_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.HOME);
                                break;
                            }

                            case Constants.MENU_SCHEDULE_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.SCHEDULE);
                                break;
                            }

                            case Constants.MENU_TEAMS_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.STANDINGS);
                                break;
                            }

                            case Constants.MENU_NEWS_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.NEWS);
                                break;
                            }

                            case Constants.MENU_PLAYERS_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.PLAYERS);
                                break;
                            }

                            case Constants.MENU_FANTASY_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.FANTASY);
                                break;
                            }

                            case Constants.MENU_TOURNEY_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.TOURNEY);
                                break;
                            }

                            case Constants.MENU_VIDEO_ID: {
                                sportacularActivity.get().logScreenView(ScreenSpace.VIDEO);
                                break;
                            }
                        }

                        adapter.notifyDoublePlayWithPageId(pageId);
                    } catch (Exception e) {
                        SLog.e(
                                e
                                );
                    }
                }

                @Override
                public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The drawer is built only for NCAA sports; otherwise confDrawer stays null, and both
            // the back handler and onDetachedFromWindow check for that.
            if (sport.isNCAA()) {
                confDrawer = (ConferenceDrawer) getLayoutInflater().inflate(R.layout.conference_drawer, null);
                confDrawer.initSlidingDrawer(sport);
                sidebar.addViewToContent(confDrawer);
            }

            int pixels = getResources().getDimensionPixelSize(R.dimen.pagerPageMargin);
            pager.setPageMargin(pixels);
            // The page for defaultTabId is selected before the tabs are bound to the pager.
            pager.setCurrentItem(adapter.getIndexOf(defaultTabId));

            tabs.setViewPager(pager);

            TimerService.toggle("SportsLandingActivity.buildContentView");
        } catch (Exception e) {
            SLog.e(e);
            CoreExceptionHandler.handleError(sportacularActivity.get(), e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null checks keep a single instance of each listener across repeated attaches.
        if (refreshListener == null) {
            refreshListener = new ScreenEventManager.OnRefreshRequestedListener() {

                @Override
                public void onRefreshRequested(boolean isUserRefresh)  {
                    // Refreshes only the page currently shown.
                    adapter.fireRefresh(pager.getCurrentItem());
                }
            };
        }

        if (eventSportListener == null) {
            eventSportListener = new ScreenEventManager.OnEventSelectedListener() {

                // The event id is ignored; every selected event switches to the same page.
                @Override
                public void onEventSelected(long eventId) {
                    pager.setCurrentItem(adapter.getIndexOf(16));
                }
            };
        }

        if (backPressedListener == null) {
            backPressedListener = new ScreenEventManager.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    // Closes the drawer only when it exists and is open; otherwise this listener
                    // does nothing.
                    if (confDrawer != null) {
                        if (sport.isNCAA() && confDrawer.isOpened()) {
                            confDrawer.doClose();
                        }
                    }
                }
            };
        }

        if (sportChangedListener == null) {
            sportChangedListener = new ScreenEventManager.OnSportChangedListener() {
                @Override
                public void onSportChanged(JSONObject extras) {
                    try {
                        // Writes the current page's id into the extras under the default-tab key;
                        // a failing put is only logged.
                        extras.put("key_sports_landing_default_tab_id"
                                , adapter.getItemAt(pager.getCurrentItem()).getId());
                    } catch (Exception ex) {
                        SLog.e(ex);
                    }
                }
            };
        }

        // Subscribed on every attach and removed in onDetachedFromWindow.
        screenEvents.get().subscribe(refreshListener);
        screenEvents.get().subscribe(eventSportListener);
        screenEvents.get().subscribe(backPressedListener);
        screenEvents.get().subscribe(sportChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        screenEvents.get().unsubscribe(refreshListener);
        screenEvents.get().unsubscribe(eventSportListener);
        screenEvents.get().unsubscribe(backPressedListener);
        screenEvents.get().unsubscribe(sportChangedListener);

        // cleanup runs only when init built a drawer.
        if (confDrawer != null) {
            confDrawer.cleanup();
        }
    }
}
