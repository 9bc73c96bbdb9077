/*
 * Provides an action bar mode whose upper fragment is a single, lazily created TitleModeUpper,
 * with title changes queued until that fragment's view exists. setTitle submits work to
 * upperQueue, and onPostCreateView hands the queue to dequeue only when the created fragment is
 * that same upper instance. Before the view is created, the mode shows the menu button or the back
 * button according to the activity's sidebar setting.
 */
package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.actionbar.frag.TitleModeUpper;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.ui.yactionbar.FragActQueue;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;
import com.yahoo.citizen.config.SportFactory;

/**
 * Action bar mode with a title that can be altered. Shows the menu button when the sidebar is enabled,
 * otherwise the back button.
 */
public class TitleModeBasic extends SportacularActionBarMode {

    private final Lazy<SportFactory> sportFactory = Lazy.attain(FuelInjector.getApp(), SportFactory.class);

    /**
     * Protected so that subclasses submit their own upper-fragment actions to this queue, and
     * those actions are dequeued alongside titles.
     */
    protected FragActQueue upperQueue = new FragActQueue();

    private TitleModeUpper upper;

    public TitleModeBasic(final Context context) {
        super(context);
    }

    /**
     * Returns this for chaining; the title reaches the fragment only when the queue is dequeued,
     * so it may be called before the view exists.
     */
    public TitleModeBasic setTitle(final String title) {
        upperQueue.submit(new FragActQueue.FragAction() {
            @Override
            public void run(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
                getUpperFragment().setTitle(title);
            }
        });
        return this;
    }

    public void refresh() {
    }

    /**
     * Caches one instance; the identity check in onPostCreateView relies on this always returning
     * the same object.
     */
    @Override
    public TitleModeUpper getUpperFragment() {
        if (upper == null) {
            upper = new TitleModeUpper();
        }
        return upper;
    }

    @Override
    public void onPreCreateView(FragmentActivity activity, YActionBarBase actionbar) {
        showSidebarOrBack(activity, actionbar);
    }

    private void showSidebarOrBack(FragmentActivity fragActivity, YActionBarBase actionbar) {
        // Precondition: the hosting activity must be a SportacularActivity, otherwise this cast
        // throws ClassCastException.
        SportacularActivity activity = (SportacularActivity) fragActivity;
        if (activity.isSidebarEnabled()) {
            actionbar.showMenuButton();
        } else {
            actionbar.showBackButton();
        }
    }

    @Override
    public void onPostCreateView(final FragmentActivity activity, final YActionBarBase actionbar, final YActionBarFrag frag) {
        // The callback can arrive for other fragments, such as a lower one; only the cached upper
        // instance triggers dequeue.
        if (frag == upper) {
            upperQueue.dequeue(activity, actionbar, frag);
        }
    }

    @Override
    protected void onRefresh(FragmentActivity activity, YActionBarBase actionbar) {
    }
}
