/*
 * Runs one EYC fetch round for the sidebar. execute resets the flags, creates a fresh
 * EYCResultBuilder and starts the app and/or site queries, whose listeners fill that builder and
 * call onResponseReceived. On a successful, uncancelled, non-empty result, the apps section
 * builder builds the menu and gets this task as its IconFetcher, which loads logos and refreshes
 * the display one icon at a time. cancel only stops the menu build; it does not stop queries
 * already sent.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.yahoo.mobile.client.share.eyc.EYCClient;
import com.yahoo.mobile.client.share.eyc.EYCException;
import com.yahoo.mobile.client.share.eyc.EYCLogoListener;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

import java.util.List;
import java.util.Map;

public class EYCTask implements EYCCallback, IconFetcher {

    private final EYCClient eycClient;
    private final SidebarMenuDisplay sidebarMenuDisplay;
    private final Context context;
    /**
     * Status flags, reset at the start of each execute and read through isCancelled, isDone and
     * hasError.
     */
    private boolean cancelled;
    private boolean done;
    private boolean hasError;
    private AppsSectionBuilder appsSectionBuilder;
    private EYCResultBuilder resultBuilder;

    public EYCTask(SidebarMenuDisplay sidebarMenuDisplay, EYCClient eycClient) {
        if (sidebarMenuDisplay == null || eycClient == null) {
            throw new NullPointerException("sidebar menu display and EYC client must not be null");
        }
        this.sidebarMenuDisplay = sidebarMenuDisplay;
        context = sidebarMenuDisplay.getThemedContext();
        this.eycClient = eycClient;
    }

    /**
     * @param doL1Apps execute task for L1 apps
     * @param doMoreApps execute task for more apps
     * @param doMoreSites execute task for more sites
     * @param partner the partner whose apps and sites should be returned; null means "yahoo"
     * @param appsSection the section to be built with the found apps
     */
    public void execute(boolean doL1Apps, boolean doMoreApps, boolean doMoreSites, String partner,
            AppsSectionBuilder appsSection, Map<String, String> additionalQueryStringParameters) {
        // A null partner is replaced by a default value before both queries are sent.
        if (partner == null) {
            partner = "yahoo";
        }
        cancelled = false;
        done = false;
        hasError = false;
        appsSectionBuilder = appsSection;
        // A new builder per run keeps results from an earlier run out of this one; getResult
        // returns the latest builder.
        resultBuilder = new EYCResultBuilder(context, doL1Apps, doMoreApps, doMoreSites);
        // One applications query serves both the level-one and the more-apps lists.
        if (doL1Apps || doMoreApps) {
            eycClient.queryApplications(
                    new EYCApplicationsListener(resultBuilder, this, partner),
                    additionalQueryStringParameters, partner);
        }
        if (doMoreSites) {
            eycClient.querySites(new EYCSitesListener(resultBuilder, this), partner);
        }
        // When nothing is requested, no listener will call back, so the task is marked done here.
        if (!(doL1Apps || doMoreApps || doMoreSites)) {
            done = true;
        }
    }

    public void cancel() {
        cancelled = true;
        done = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isDone() {
        return done;
    }

    public boolean hasError() {
        return hasError;
    }

    public EYCResultBuilder getResult() {
        return resultBuilder;
    }

    @Override
    public void onResponseReceived(boolean success) {
        // A failure sets the error and done flags. A success with data and no cancel builds the
        // menu. A cancelled run or an empty result is simply marked done.
        if (!success) {
            hasError = true;
            done = true;
        }
        else if (!cancelled && !resultBuilder.isEmpty()) {
            // the UI hasn't been canceled,
            // the result builder has some data so let's initialize the UI
            SidebarMenu menu = sidebarMenuDisplay.getMenu();
            // If the display has no menu yet or no section builder was given, done stays false
            // after a successful response.
            if (menu != null && appsSectionBuilder != null) {
                appsSectionBuilder.buildMenu(resultBuilder, this);
                sidebarMenuDisplay.notifyMenuChanged();
                done = true;
            }
        }
        else {
            done = true;
        }
    }

    @Override
    public void fetchItemIcons(List<SidebarMenuItem> items) {
        if (items != null) {
            for (final SidebarMenuItem item : items) {
                final String iconUrl = item.getIconUrl();
                if (iconUrl != null) {
                    // Each item with an icon URL gets its own asynchronous request. On success the
                    // placeholder is replaced and the display refreshed once per logo; a failure
                    // is only logged and leaves the placeholder in place.
                    eycClient.getLogo(item.getActivity(), iconUrl, new EYCLogoListener() {

                        @Override
                        public void onLogoReady(Bitmap bitmap) {
                            item.setIcon(new BitmapDrawable(context.getResources(), bitmap));
                            sidebarMenuDisplay.notifyMenuChanged();
                        }

                        @Override
                        public void onError(EYCException e) {
                            Log.e("Sidebar - EYCTask", "Error getting icon at " + iconUrl);
                        }
                    });
                }
            }
        }
    }

}
