package com.yahoo.mobile.client.share.sidebar.eyc;

import android.content.Context;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.SidebarStyleable;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds the Apps section for the {@link SidebarMenu} from an {@link EYCResultBuilder}.
 */
public class AppsSectionBuilder {

    private final Context context;
    private final SidebarMenu menu;
    private String partner = "yahoo";

    /**
     * Each icon list is fetched at most once per builder, even when buildMenu runs again with new
     * items.
     */
    private AtomicBoolean fetchingL1AppsIcons = new AtomicBoolean(false);
    private AtomicBoolean fetchingMoreAppsIcons = new AtomicBoolean(false);

    public AppsSectionBuilder(Context ctx, SidebarMenu menu, String partner) {
        context = ctx;
        if (partner != null) {
            // Override the default
            this.partner = partner;
        }
        this.menu = menu;
    }

    /**
     * @param result Data result from the EYC client.
     * @param iconFetcher Helper for asynchronously fetching application icons.
     */
    public void buildMenu(EYCResultBuilder result, IconFetcher iconFetcher) {

        // Nothing is built unless both a result and an icon fetcher are given.
        if (result == null || iconFetcher == null) {
            return;
        }

        SidebarMenuSection appsSection;
        // Only the exact partner "yahoo" uses the main apps section; any other name uses the
        // partner section.
        if (partner.equals("yahoo")) {
            appsSection = menu.addAppsSection(context);
        } else {
            appsSection = menu.addPartnerAppsSection(context);
            if (appsSection != null) {
                // If partner apps section and partner name has been declared,
                // replace apps section title with "Partner Apps"
                if (!Util.isEmpty(ApplicationBase.getStringConfig("SB_PARTNER_DISPLAY_NAME"))) {
                    String partnerSectionTitle = context.getString(R.string.sidebar_partner_apps);
                    appsSection.setSectionTitle(String.format(partnerSectionTitle, ApplicationBase.getStringConfig("SB_PARTNER_DISPLAY_NAME")));
                }
            }
        }

        if (appsSection != null) {
            List<SidebarMenuItem> subItems = result.getL1Apps();
            int l1AppsNum = 0;
            if (subItems != null && !subItems.isEmpty()) {
                // Present L1 apps reset the title to Apps, overriding any partner title set above.
                appsSection.setSectionTitle(context.getString(R.string.sidebar_apps));
                l1AppsNum = subItems.size();
                if (!fetchingL1AppsIcons.getAndSet(true)) {
                    iconFetcher.fetchItemIcons(subItems);
                }
                addApps(appsSection, subItems);
            }

            subItems = result.getMoreApps();
            if (subItems != null && !subItems.isEmpty()) {
                if (!fetchingMoreAppsIcons.getAndSet(true)) {
                    iconFetcher.fetchItemIcons(subItems);
                }
                addApps(appsSection, subItems);
            }

            // Assume this section might get built more than once in its lifetime.
            // We should remove old state on each build.

            subItems = result.getMoreSites();
            if (subItems != null && !subItems.isEmpty()) {
                // The more sites entry is removed first so a rebuild does not add a second one.
                if (appsSection.hasItem(R.id.sidebar_item_more_sites)) {
                    appsSection.removeItem(R.id.sidebar_item_more_sites);
                }
                // If no items, set apps section title to Sites
                if (appsSection.getItems().isEmpty()){
                    appsSection.setSectionTitle(context.getString(R.string.sidebar_sites));
                }
                SidebarMenuItem moreSites = new SidebarMenuItem(appsSection);
                moreSites.setItemId(R.id.sidebar_item_more_sites);
                moreSites.setIcon(SidebarStyleable.getDrawable(context, R.styleable.SidebarTheme_sidebarMoreSitesIcon));
                moreSites.setTitle(context.getString(R.string.sidebar_more_sites));
                moreSites.setTrackingTitle(Analytics.Dest.MORE_SITES.toString());
                moreSites.setSubItems(subItems);
                moreSites.setOrder(999);
                moreSites.setSelectable(false);
                appsSection.addItem(moreSites);
            }

            // Collapse only when items exceed the L1 apps plus the more sites entry, e.g. 3 L1
            // apps need at least 5 items, and collapse to 3.
            if(l1AppsNum > 0 && appsSection.getItems().size() > l1AppsNum + 1) {
                appsSection.enableShowMoreLess(l1AppsNum);
            }
        }
    }

    private void addApps(SidebarMenuSection appsSection, List<SidebarMenuItem> subItems) {

        String currentApp = context.getPackageName();
        for(SidebarMenuItem menuItem : subItems) {

            String activity = menuItem.getActivity();
            // An item needs an activity or a URL to be shown.
            if (Util.isEmpty(activity)) {
                if (Util.isEmpty(menuItem.getUrl())) {
                    continue;
                }
            }

            // Skips the entry for this app itself, and every entry when the package name is null.
            if (currentApp == null || currentApp.equals(activity)) {
                continue;
            }

            addOrReplaceExisting(appsSection, menuItem);
        }
    }

    /**
     * Matches on activity only; the first match is replaced. Items with a null activity never
     * match, so they are appended on each build.
     */
    private void addOrReplaceExisting(SidebarMenuSection appsSection, SidebarMenuItem menuItem) {
        Iterator<SidebarMenuItem> iter = appsSection.getItems().iterator();

        while(iter.hasNext()) {
            // Check for existing.
            SidebarMenuItem existing = iter.next();
            if (existing.getActivity() != null && existing.getActivity().equals(menuItem.getActivity())) {
                // Replace the item with the similar one from the latest config.
                appsSection.replaceItem(existing, menuItem);
                return;
            }
        }

        // Reached if nothing was in the list to begin with, or if we were unable to find duplicate.
        appsSection.addItem(menuItem);
    }
}
