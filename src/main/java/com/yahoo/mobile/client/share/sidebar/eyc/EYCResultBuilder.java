/*
 * Turns EYC application and site responses into three sorted lists of sidebar menu items: featured
 * (level-one) apps, more apps and more sites. setApplications and setSites are the entry points.
 * Each fills only the lists its constructor flag asks for, using convertApplicationToMenuItem or
 * convertSiteToMenuItem to drop entries without an id or name. Each list is sorted by order and
 * then title. The more-apps list also loses any item whose activity matches a featured item or the
 * host app's package. The getters return read-only views of lists the builder still owns.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.client.share.eyc.model.Market;
import com.yahoo.mobile.client.share.eyc.model.Site;
import com.yahoo.mobile.client.share.eyc.model.Sites;
import com.yahoo.mobile.client.share.sidebar.AppManager;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EYCResultBuilder {

    /**
     * Shared empty result returned by the converters when there is nothing to convert; callers
     * only copy from it with addAll, so nothing is ever added to it.
     */
    protected static final List<SidebarMenuItem> EMPTY_LIST = new ArrayList<SidebarMenuItem>();

    private static final String TAG = "EYCResultBuilder";

    private static final String TYPE_APP = "App";

    private static final String TYPE_LINK = "Link";

    private static final String TYPE_REFERRAL = "Referral";

    /**
     * Key looked up in the market's base-URL map to get the prefix that getLogoURLPrefix supplies
     * for relative logo URLs.
     */
    protected static final String ICON_URL = "iconURL";

    /**
     * Query parameter names that getATTApplicationLink appends to the link item's URL, in the
     * order referer, os, installedapps.
     */
    private static final String ATT_URL_PARAMETR_REFERER = "referer";

    private static final String ATT_URL_PARAMETR_OS = "os";

    private static final String ATT_URL_PARAMETR_INSTALLED_APPS = "installedapps";

    /**
     * Referer values chosen by getAttRefererId by matching the host package name; no match gives
     * an empty referer.
     */
    private static final String ATT_REFERER_ID_HOMERUN = "attLiveApp";

    private static final String ATT_REFERER_ID_MAIL = "attMailApp";

    private static final String UNDERSCORE = "_";

    /**
     * Product scheme passed to determineIsFeaturedSetOrder to decide which apps go into the
     * level-one list.
     */
    protected static final String SIDEBAR_APPID = "sb";

    /**
     * Output lists; the setters refill them and the getters expose them read-only.
     */
    private final List<SidebarMenuItem> l1Apps = new ArrayList<SidebarMenuItem>();
    private final List<SidebarMenuItem> moreApps = new ArrayList<SidebarMenuItem>();
    private final List<SidebarMenuItem> moreSites = new ArrayList<SidebarMenuItem>();

    /**
     * A false flag leaves its list empty, because the setter still clears the list before checking
     * the flag.
     */
    private final boolean requireL1Apps;
    private final boolean requireMoreApps;
    private final boolean requireMoreSites;

    private final Context context;
    /**
     * Host app package, read once; getAttRefererId uses it, and filterOutSelf uses it to keep the
     * host app out of more apps.
     */
    private final String currentAppPackageName;

    public EYCResultBuilder(Context ctx, boolean requireL1Apps, boolean requireMoreApps,
            boolean requireMoreSites) {
        this.context = ctx;
        this.currentAppPackageName = context.getPackageName();
        this.requireL1Apps = requireL1Apps;
        this.requireMoreApps = requireMoreApps;
        this.requireMoreSites = requireMoreSites;
    }

    public List<SidebarMenuItem> getL1Apps() {
        // A live view rather than a copy: a later setApplications call changes what a caller
        // already holding it sees.
        return Collections.unmodifiableList(l1Apps);
    }

    public List<SidebarMenuItem> getMoreApps() {
        return Collections.unmodifiableList(moreApps);
    }

    public List<SidebarMenuItem> getMoreSites() {
        return Collections.unmodifiableList(moreSites);
    }

    /**
     * True only when all three lists are empty; EYCTask checks it to decide whether there is
     * anything to build a menu from.
     */
    public boolean isEmpty() {
        return (l1Apps.isEmpty() && moreApps.isEmpty() && moreSites.isEmpty());
    }

    public void setApplications(Applications apps) {
        // A null or empty response returns before any clear, so earlier results survive a response
        // with no applications.
        if (apps == null || apps.getApplications() == null || apps.getApplications().isEmpty()) {
            return;
        }
        // Clear existing apps
        l1Apps.clear();
        // The featured list must be filled before the more-apps step, because filterOutFeatured
        // compares against it; with requireL1Apps false it stays empty and nothing is removed as
        // featured.
        if (requireL1Apps) {
            l1Apps.addAll(convertApplicationsLevelOneToMenuItems(apps));
        }

        moreApps.clear();
        if (requireMoreApps) {
            List<SidebarMenuItem> levelTwo = convertMoreApplicationsToMenuItems(apps);
            levelTwo = filterOutFeatured(l1Apps, levelTwo);
            filterOutSelf(levelTwo);
            moreApps.addAll(levelTwo);
        }
    }

    public void setSites(Sites sites) {
        // Same early return as setApplications, keeping earlier sites; only moreSites is touched
        // here.
        if (sites == null || sites.getSites().isEmpty()) {
            return;
        }
        moreSites.clear();
        if (requireMoreSites) {
            moreSites.addAll(convertSitesToMenuItems(sites));
        }
    }

    /**
     * Only apps featured for the "sb" scheme are kept. One name set is shared across the whole
     * loop, so a later app whose display name was already taken is skipped and the first one wins.
     */
    private List<SidebarMenuItem> convertApplicationsLevelOneToMenuItems(Applications applications) {
        if (applications == null || Util.isEmpty(applications.getApplications())) {
            return EMPTY_LIST;
        }

        // get the path prefix of images/logos
        String logoURLPrefix = getLogoURLPrefix(applications.getMarket());

        List<SidebarMenuItem> output = new ArrayList<SidebarMenuItem>();
        Set<String> siteNames = new HashSet<String>();
        for (Application application : applications.getApplications()) {
            // Only add applications that are marked as "featured" for the
            // product scheme "sb"
            if (application.determineIsFeaturedSetOrder(EYCResultBuilder.SIDEBAR_APPID)) {
                SidebarMenuItem menuItem = convertApplicationToMenuItem(logoURLPrefix, application,
                        siteNames, applications);
                if (menuItem != null) {
                    menuItem.setOrder(application.getOrder());
                    output.add(menuItem);
                }
            }
        }
        Collections.sort(output, new SideBarMenuItemOrderComparator());
        return output;
    }

    /**
     * Builds the URL for a Link item from the whole response. The last Link entry's appId becomes
     * the base URL. Referral apps installed on the device contribute their urlTitle values, joined
     * by underscores. Example: installed referral titles "a" and "b", with the host matching the
     * mail package, give base?referer=attMailApp&os=android&installedapps=a_b. With no Link entry
     * the result is "".
     */
    private String getATTApplicationLink(Applications applications) {
        String attBaseUrl = null;
        ArrayList<String> attAppsInstalledOnDevice = new ArrayList<String>();
        String attBrowserRefId;

        for (Application application : applications.getApplications()) {
            // Installation can only be checked with a context; without one, referral apps are left
            // out of the installed list.
            if (application.getType().equalsIgnoreCase(TYPE_REFERRAL) && context != null
                    && AppManager.isAppInstalled(context, application.getAppId())) {
                attAppsInstalledOnDevice.add(application.getUrlTitle());
            }
            if (application.getType().equalsIgnoreCase(TYPE_LINK)) {
                attBaseUrl = application.getAppId();
            }
        }

        String attApplicationLink = "";
        if (attBaseUrl != null) {
            Uri.Builder builder = Uri.parse(attBaseUrl).buildUpon();
            attBrowserRefId = getAttRefererId();
            builder.appendQueryParameter(ATT_URL_PARAMETR_REFERER, attBrowserRefId);
            builder.appendQueryParameter(ATT_URL_PARAMETR_OS, "android");
            StringBuilder installedAppsStringBuilder = new StringBuilder();
            // The first title is written without a separator and every later one gets an
            // underscore in front, so the result has no leading or trailing underscore.
            if (!attAppsInstalledOnDevice.isEmpty()) {
                installedAppsStringBuilder.append(attAppsInstalledOnDevice.get(0));
                for (int i = 1; i < attAppsInstalledOnDevice.size(); i++) {
                    installedAppsStringBuilder.append(UNDERSCORE);
                    installedAppsStringBuilder.append(attAppsInstalledOnDevice.get(i));
                }
            }
            // The parameter is always appended, even as an empty value when no referral app is
            // installed.
            builder.appendQueryParameter(ATT_URL_PARAMETR_INSTALLED_APPS,
                    installedAppsStringBuilder.toString());
            attApplicationLink = builder.build().toString();
        }
        return attApplicationLink;
    }

    /**
     * Compares the host package with two string resources, ignoring case; any other package gets
     * an empty referer.
     */
    private String getAttRefererId() {
        String refererId = "";

        if (context != null && currentAppPackageName != null) {
            Resources res = context.getResources();

            if (currentAppPackageName.equalsIgnoreCase(res.getString(R.string.sb_pkg_att_live_app))) {
                refererId = ATT_REFERER_ID_HOMERUN;
            } else if (currentAppPackageName
                    .equalsIgnoreCase(res.getString(R.string.sb_pkg_att_mail_app))) {
                refererId = ATT_REFERER_ID_MAIL;
            }
        }

        return refererId;
    }

    /**
     * Unlike the featured list, this takes every app whatever its featured flag. Overlap with
     * featured items and the host app is removed afterwards in setApplications.
     */
    private List<SidebarMenuItem> convertMoreApplicationsToMenuItems(Applications applications) {
        if (applications == null || Util.isEmpty(applications.getApplications())) {
            return EMPTY_LIST;
        }

        List<SidebarMenuItem> output = new ArrayList<SidebarMenuItem>();

        // get the path prefix of images/logos
        String logoURLPrefix = getLogoURLPrefix(applications.getMarket());

        for (Application application : applications.getApplications()) {
            SidebarMenuItem menuItem = convertApplicationToMenuItem(logoURLPrefix, application,
                    new HashSet<String>(), applications);
            if (menuItem != null) {
                output.add(menuItem);
            }
        }
        Collections.sort(output, new SideBarMenuItemOrderComparator());
        return output;
    }

    /**
     * Returns null for an empty appId, an empty display name, a name already in applicationNames,
     * or type Referral. The name is recorded before the type check, so a skipped Referral still
     * blocks a later entry with the same name in the same set.
     */
    protected SidebarMenuItem convertApplicationToMenuItem(String logoURLPrefix,
            Application application, Set<String> applicationNames, Applications applications) {

        SidebarMenuItem menuItem = null;

        if (Util.isEmpty(application.getAppId())) {
            Log.w(TAG, "AppId is empty");
            return null;
        }

        if (Util.isEmpty(application.getDisplayName())) {
            Log.w(TAG, "DisplayName is empty");
            return null;
        }

        String displayName = application.getDisplayName();
        // The display name is compared and shown untrimmed here, while site names are trimmed.
        if (applicationNames.contains(displayName)) {
            return null;
        }
        applicationNames.add(displayName);

        String appid = application.getAppId().trim();

        menuItem = new SidebarMenuItem(null);
        menuItem.setTitle(displayName);

        if (!Util.isEmpty(application.getProductProtocol())) {
            menuItem.setTrackingTitle(extractProductScheme(application.getProductProtocol()));
        } else if (!Util.isEmpty(application.getPropertyName())) {
            menuItem.setTrackingTitle(application.getPropertyName().trim());
        } else {
            menuItem.setTrackingTitle(displayName);
        }

        // Every item starts with the placeholder drawable; a logo fetched later through iconUrl
        // replaces it.
        menuItem.setIcon(context.getResources().getDrawable(R.drawable.sidebar_icon_placeholder));
        // An App uses its trimmed appId as the activity with an empty URL. A Link gets the built
        // URL and an empty activity. Any other type falls through with neither set.
        if (application.getType().equalsIgnoreCase(TYPE_APP)) {
            menuItem.setUrl("");
            menuItem.setActivity(appid);
        } else if (application.getType().equalsIgnoreCase(TYPE_LINK)) {
            menuItem.setItemId(R.id.sidebar_item_app_with_link);
            // Rebuilt from the full response for each Link item, because it depends on the
            // Referral entries as well.
            menuItem.setUrl(getATTApplicationLink(applications));
            menuItem.setActivity("");
        } else if (application.getType().equalsIgnoreCase(TYPE_REFERRAL)) {
            // referral apps only feed the installed-apps list of the link item
            return null;
        }
        menuItem.setSelectable(false);

        // Only the logo URL is stored here; the image itself is loaded later by whoever fetches
        // item icons.
        String logoUrl = application.getLogoUrl();
        addLogoToMenuItem(logoURLPrefix, menuItem, logoUrl);
        menuItem.setOrder(application.getOrder());
        return menuItem;
    }

    private List<SidebarMenuItem> convertSitesToMenuItems(Sites sites) {
        if (sites == null || Util.isEmpty(sites.getSites())) {
            return EMPTY_LIST;
        }

        final List<SidebarMenuItem> result = new ArrayList<SidebarMenuItem>();
        for (Site site : sites.getSites()) {
            // A fresh name set per site means duplicate site names are all kept.
            SidebarMenuItem menuItem = convertSiteToMenuItem(site, new HashSet<String>());
            if (menuItem != null) {
                result.add(menuItem);
            }
        }
        Collections.sort(result, new SideBarMenuItemOrderComparator());
        return result;
    }

    /**
     * Returns null when the URL or display name is empty. Both are trimmed before use, and the
     * tracking title falls back from propertyName to the display name.
     */
    private SidebarMenuItem convertSiteToMenuItem(Site site, Set<String> sitesName) {
        SidebarMenuItem menuItem = null;

        if (Util.isEmpty(site.getUrl())) {
            Log.w(TAG, "URL is empty");
            return null;
        }

        String url = site.getUrl().trim();

        if (Util.isEmpty(site.getDisplayName())) {
            Log.w(TAG, "DisplayName is empty");
            return null;
        }
        String displayName = site.getDisplayName().trim();
        if (sitesName.contains(displayName)) {
            return null;
        }
        sitesName.add(displayName);

        menuItem = new SidebarMenuItem(null);
        menuItem.setTitle(displayName);

        if (!Util.isEmpty(site.getPropertyName())) {
            menuItem.setTrackingTitle(site.getPropertyName().trim());
        } else {
            menuItem.setTrackingTitle(displayName);
        }
        menuItem.setUrl(url);
        menuItem.setActivity("");
        menuItem.setOrder(site.getOrder());
        return menuItem;
    }

    /**
     * Keeps the more-apps items whose activity matches no featured item, in a new list. If either
     * list is null, the input is returned unchanged. Link items all have an empty activity, so a
     * Link in more apps is dropped whenever featured also holds a Link.
     */
    private List<SidebarMenuItem> filterOutFeatured(List<SidebarMenuItem> featured,
            List<SidebarMenuItem> moreApps) {
        List<SidebarMenuItem> tempMoreApps = moreApps;

        if (featured != null && moreApps != null) {
            tempMoreApps = new ArrayList<SidebarMenuItem>();
            for (SidebarMenuItem item : moreApps) {
                if (containsItemWithSameActivity(featured, item)) {
                    Log.d(TAG, "remove " + item.getActivity() + " as it's featured");
                } else {
                    tempMoreApps.add(item);
                }
            }
        }

        return tempMoreApps;
    }

    /**
     * Removes items in place, through the iterator, whose activity equals the host package, so the
     * host app never lists itself.
     */
    private void filterOutSelf(List<SidebarMenuItem> levelTwo) {
        Iterator<SidebarMenuItem> it = levelTwo.iterator();
        while (it.hasNext()) {
            SidebarMenuItem item = it.next();
            if (currentAppPackageName == null ? item.getActivity() == null
                    : currentAppPackageName.equals(item.getActivity())) {
                it.remove();
            }
        }
    }

    /**
     * Returns null when the market, its base-URL map, or the iconURL entry is missing.
     */
    protected String getLogoURLPrefix(Market market) {
        String logoURLPrefix = null;
        if (market != null) {
            Map<String, String> baseurls = market.getBaseurls();
            if (baseurls != null) {
                logoURLPrefix = baseurls.get(ICON_URL);
            }
        }
        return logoURLPrefix;
    }

    /**
     * Absolute http or https logo URLs are used as given. A relative one gets the trimmed prefix
     * in front, so ".../icons/" and "mail.png" give ".../icons/mail.png". A relative URL with no
     * prefix is stored unchanged, and an empty logo leaves iconUrl unset.
     */
    protected void addLogoToMenuItem(String logoURLPrefix, SidebarMenuItem menuItem, String logoUrl) {
        if (!Util.isEmpty(logoUrl)) {
            logoUrl = logoUrl.trim();
            if (!URLUtil.isHttpUrl(logoUrl) && !URLUtil.isHttpsUrl(logoUrl)
                    && !Util.isEmpty(logoURLPrefix)) {
                // non-absolute url, append logoURLPrefix in front
                logoUrl = logoURLPrefix.trim() + logoUrl;
            }
            menuItem.setIconUrl(logoUrl);
        }
    }

    /**
     * Returns the text before the first "://", or null when the protocol has none.
     */
    private String extractProductScheme(String productProtocol) {
        String productScheme = null;
        if (!Util.isEmpty(productProtocol) && productProtocol.contains("://")) {
            productScheme = productProtocol.substring(0, productProtocol.indexOf("://"));
        }
        return productScheme;
    }

    private boolean containsItemWithSameActivity(List<SidebarMenuItem> appItems,
            SidebarMenuItem item) {
        if (appItems != null) {
            for (SidebarMenuItem l1 : appItems) {
                if (item.getActivity().equals(l1.getActivity())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ascending by order, with ties broken by title and null titles first. Example: orders 2 and 5
     * give 2 - 5 = -3, so the order-2 item comes first.
     */
    protected static class SideBarMenuItemOrderComparator implements Comparator<SidebarMenuItem> {

        @Override
        public int compare(SidebarMenuItem lhs, SidebarMenuItem rhs) {
            if (lhs.getOrder() != rhs.getOrder()) {
                return lhs.getOrder() - rhs.getOrder();
            }
            // same order, sort by title
            if (lhs.getTitle() == null && rhs.getTitle() == null) {
                return 0;
            } else if (lhs.getTitle() != null && rhs.getTitle() == null) {
                return 1;
            } else if (lhs.getTitle() == null && rhs.getTitle() != null) {
                return -1;
            } else {
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        }
    }
}
