/*
 * Builds the ordered list of apps shown on the share sheet and hands a clicked provider the item
 * it should share. The constructor reads package names from resources, fills a package-to-order
 * map and, unless a partner name is configured, seeds one featured mail entry that has no icon
 * yet. setupApplicationList asks the package manager which activities accept ACTION_SEND, turns
 * each into an installed entry, drops featured entries whose app is installed, adds featured
 * entries that already have an icon, and sorts by order. createAppIntentProviderList wraps the
 * sorted rows in providers. loadFeaturedYApps fetches icons for featured entries and rebuilds the
 * UI as each arrives, and closeAppsLoader stops that fetch.
 */
package com.yahoo.android.sharing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.yahoo.android.sharing.eyc.YahooAppListener;
import com.yahoo.android.sharing.eyc.YahooAppsLoader;
import com.yahoo.android.sharing.layout.SharingUI;
import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YShareAssist {
    /**
     * Holds no state, so one instance serves every sort.
     */
    private static final ShareListComparator COMPARATOR = new ShareListComparator();
    private ShareItemBean mShareItemBean;
    /**
     * Package name to the item that replaces mShareItemBean for that app.
     */
    private Map<String, ShareItemBean> mCustomShareItems = new HashMap<String, ShareItemBean>();
    private Context mContext;
    private String mTwitterPackage;
    private String mFacebookPackage;
    private String mYmailPackage;
    private String mYmail;
    private String mTumblrPackage;
    private String mFlickrPackage;
    /**
     * Share sheet rows in display order, rebuilt by buildShareSheetList and extended by the icon
     * loader callback.
     */
    private List<ApplicationInfo> mShareApplications = new ArrayList<ApplicationInfo>();
    /**
     * Package name to sort order; packages missing here get 7 in buildShareSheetList.
     */
    private Map<String, Integer> mAppPositionMap = new HashMap<String, Integer>();
    /**
     * Featured entries whose app is not installed, keyed by package. An entry removed because its
     * app turned out to be installed does not return for the life of this object.
     */
    private Map<String, ApplicationInfo> mFeaturedAppMap = new HashMap<String, ApplicationInfo>();
    private String mPartnerApp = "";
    private YahooAppsLoader appsLoader;
    
    public YShareAssist(Context context, ShareItemBean shareItem, Map<String, ShareItemBean> customShareItems) {
        mContext = context;
        mShareItemBean = shareItem;
        // The package strings must be read first, because positions and featured entries are keyed
        // by them.
        initializeAppStrings();
        initializeAppPositioning();
        initializeFeaturedApps();
        // The caller's map object itself is kept, so items it adds later are used at click time.
        if (customShareItems != null) {
            mCustomShareItems = customShareItems;
        }
    }

    private void initializeAppStrings() {
        mFacebookPackage = getContext().getResources().getString(R.string.sharing_facebook_package);
        mTumblrPackage = getContext().getResources().getString(R.string.sharing_tumblr_package);
        mYmail = getContext().getResources().getString(R.string.sharing_yahoo_mail_app_name);
        mYmailPackage= getContext().getResources().getString(R.string.sharing_yahoo_mail_package);
        mTwitterPackage = getContext().getResources().getString(R.string.sharing_twitter_package);
        mFlickrPackage = getContext().getResources().getString(R.string.sharing_flickr_package);
    }

    /**
     * Set the priority ordering of applications, 1 through 7
     */
    private void initializeAppPositioning() {
        // Lower numbers sort first. Putting the same package again overwrites its value, so the
        // repeated mTumblrPackage call still leaves 4.
        setAppPosition(mFacebookPackage, 3);
        setAppPosition(mTumblrPackage, 4);
        setAppPosition(mYmailPackage, 1);
        setAppPosition(mTumblrPackage, 4);
        setAppPosition(mTwitterPackage, 2);
        setAppPosition(mFlickrPackage, 5);
    }
    
    /**
     * Set applications that provide dedicated sharing functionality
     */
    private void initializeFeaturedApps() {
        if (!isPartnerApp()) {
            // The entry starts without an icon, so it only reaches the sheet once
            // loadFeaturedYApps supplies one.
            addFeaturedAppToShareSheet(mYmailPackage, mYmail, 1);
        }
    }
    
    /**
     * Determine to show the Yahoo Mail app as a featured app
     * @return true if app is a partner app
     */
    private boolean isPartnerApp() {
        // Also stores the configured name in mPartnerApp as a side effect.
        mPartnerApp = ApplicationBase.getStringConfig("SB_PARTNER_NAME");
        // A null or blank name, or the literal default value, means this is not a partner app, so
        // the featured entry is added; any other name suppresses it.
        if (mPartnerApp == null || mPartnerApp.trim().equals("")
                || mPartnerApp.equals("yahoo")) { return false; }
        return true;
    }

    /**
     * Query the Android OS for application that can provide share functionality.
     */
    protected void setupApplicationList() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The runtime type picks the MIME type, so an image item lists only apps that accept JPEG
        // images.
        if (mShareItemBean instanceof ShareImageItemBean) {
            shareIntent.setType("image/jpeg");
        } else {
            shareIntent.setType("text/plain");
        }
        // Flags 0 returns every matching activity, so an app with several share activities gives
        // several rows with the same package and order.
        List<ResolveInfo> installedAppList = getContext()
                .getPackageManager().queryIntentActivities(shareIntent, 0);
        buildShareSheetList(installedAppList);
    }
    
    /**
     * Create {@link AppIntentServiceProvider} objects according to the determined applications.
     * @return A List containing a provider for each application
     */
    protected List<AppIntentServiceProvider> createAppIntentProviderList() {
        // Each position is the 0-based index in the current sorted list, e.g. three rows give 0, 1
        // and 2. Call this after setupApplicationList so the rows are current.
        List<AppIntentServiceProvider> appServiceProviders = new ArrayList<AppIntentServiceProvider>(mShareApplications.size());
        int pos = 0;
        for (ApplicationInfo appInfo : mShareApplications) {
            appServiceProviders.add(new AppIntentServiceProvider(appInfo, pos++));
        }
        return appServiceProviders;
    }
    
    /**
     * Create chooser objects out of applications installed on the device.
     * 
     * @param instAppList List of installed apps, as determined by Android OS
     */
    private void buildShareSheetList(List<ResolveInfo> instAppList) {
        // Start empty so that repeated resumes do not duplicate rows.
        mShareApplications.clear();
        PackageManager packageManager = getContext().getPackageManager();
        for (ResolveInfo info : instAppList) {
            String appPackage = info.activityInfo.applicationInfo.packageName;
            // An installed app replaces its featured placeholder, so the same package is not
            // listed twice.
            mFeaturedAppMap.remove(appPackage);
            int appPriority;
            if (mAppPositionMap.containsKey(appPackage)) {
                // Example: a package mapped to 2 gets 2, while an unmapped one gets 7 and sorts
                // after every mapped app.
                appPriority = mAppPositionMap.get(appPackage);
            } else {
                appPriority = 7;
            }
            addInstalledAppToShareSheet(packageManager, appPackage, info, appPriority);
        } 
        for (ApplicationInfo nonInstalledAppBean : mFeaturedAppMap.values()) {
            // Featured entries without an icon are held back until the loader supplies one.
            if (nonInstalledAppBean.getAppDrawableIcon() != null) {
                mShareApplications.add(nonInstalledAppBean);
            }
        }
        // Sorts ascending by order. Collections.sort is stable, so equal orders keep the query
        // order, with installed apps ahead of featured ones.
        Collections.sort(mShareApplications, COMPARATOR);
    }  

    /**
     * Add items to the shareSheet from a non-installed application.
     * 
     * @param appPackage
     *            Package name of the application
     * @param appName
     *            Name of the application
     * @param priority
     *            Position of the application on the ShareSheet
     */
    private void addFeaturedAppToShareSheet(String appPackage, String appName, int priority) {
        ApplicationInfo appInfoBean = new ApplicationInfo();
        appInfoBean.setAppInstalled(false);
        appInfoBean.setAppName(appName);
        appInfoBean.setPackageName(appPackage);
        appInfoBean.setAppOrder(priority);
        // Putting the same package again replaces the earlier entry. No icon is set here.
        mFeaturedAppMap.put(appPackage, appInfoBean);
    }

    /**
     * Add items to the shareSheet from an installed application.
     * 
     * @param packageManager
     *            PackageManager to get an application's name and icon
     * @param appPackage
     *            String representing the package name of an application
     * @param info
     *            The Intent.ResolveInfo object for a particular application
     */
    private void addInstalledAppToShareSheet(PackageManager packageManager,
            String appPackage, ResolveInfo info, int priority) {
        ApplicationInfo appInfoBean = new ApplicationInfo();
        appInfoBean.setAppInstalled(true);
        appInfoBean.setPackageName(appPackage);
        // The label and icon are loaded up front for every matching activity.
        appInfoBean.setAppName(info.loadLabel(packageManager).toString());
        appInfoBean.setAppDrawableIcon(info.loadIcon(packageManager));
        appInfoBean.setResolveInfo(info);
        appInfoBean.setAppOrder(priority);
        mShareApplications.add(appInfoBean);
    }
    
    protected void loadFeaturedYApps(Dialog dialog, final SharingUI sharingUI, final SharingUI.ServiceProviderListener listener) {
        Set<String> appsToFetch = new HashSet<String>();
        for (Map.Entry<String, ApplicationInfo> featuredApp : mFeaturedAppMap.entrySet()) {
            // Only entries still missing an icon are fetched.
            if (featuredApp.getValue().getAppDrawableIcon() == null) {
                appsToFetch.add(featuredApp.getKey());
            }
        }
        
        // The previous loader is closed first, so at most one is open for this object at any time.
        if (appsLoader != null) {
            appsLoader.close();
            appsLoader = null;
        }
        if (!appsToFetch.isEmpty()) {
            appsLoader = new YahooAppsLoader(getContext(), appsToFetch, new YahooAppListener() {
                public void onAppReady(String packageName, String name, Bitmap logo) {
                    // Results are ignored when no image came back or the share UI is no longer
                    // showing.
                    if (logo == null || sharingUI == null || !sharingUI.isShowing()) { return; }
                    ApplicationInfo featuredApp = mFeaturedAppMap.get(packageName);
                    // Skips packages that were removed as installed or that already have an icon,
                    // so a repeated callback does not change an entry twice.
                    if (featuredApp == null || featuredApp.getAppDrawableIcon() != null) { return; }
                    featuredApp.setAppName(name);
                    featuredApp.setAppDrawableIcon(new BitmapDrawable(getContext().getResources(), logo));
                    // The entry may already be in the list if setupApplicationList ran after its
                    // icon arrived. Otherwise it is added and the list re-sorted, so an order-1
                    // entry moves to the top.
                    if(!mShareApplications.contains(featuredApp)) {
                        mShareApplications.add(featuredApp);
                        Collections.sort(mShareApplications, COMPARATOR);
                    }
                    // Rebuilds the whole UI with freshly numbered providers, since positions shift
                    // after the insert.
                    sharingUI.createShareUI(YShareAssist.this.createAppIntentProviderList(), listener);
                }
            });
            appsLoader.load("yahoo");
        }
    }
    
    /**
     * Assign ordering to position of an application in the ShareSheet. 1 will
     * appear at the top of the list, while 7 or greater will appear at the
     * bottom.
     * 
     * @param packageName
     *            Application package name
     * @param position
     *            Integer value representing the placement on the ShareSheet
     */
    private void setAppPosition(String packageName, Integer position) {
        mAppPositionMap.put(packageName, position);
    }
    
    private Context getContext() {
        return mContext;
    }
    
    public void onServiceProviderClicked(SharingServiceProvider provider) {
        if (provider == null) {
            // Nothing is shared when the provider is null.
            Log.w("Share", "Share provider is null");
        } else {
            provider.setContext(getContext());
            ShareItemBean shareItem = mShareItemBean;
            if (provider instanceof AppIntentServiceProvider) {
                String packageName = ((AppIntentServiceProvider)provider)
                                .getApplicationInfo().getPackageName();
                // A custom item keyed by the app's package takes precedence over the default item.
                // Other provider kinds always get mShareItemBean.
                if (mCustomShareItems.get(packageName) != null) {
                    shareItem = mCustomShareItems.get(packageName);
                }
            }
            provider.handleShareItem(shareItem);
        }
    }
    
    public void closeAppsLoader() {
        // A second call finds null and does nothing.
        if (appsLoader != null) {
            appsLoader.close();
            appsLoader = null;
        }
    }
    
    /**
     * Sorting class to re-arrange the share sheet order
     *
     */
    private static class ShareListComparator implements Comparator<ApplicationInfo> {
        public int compare(ApplicationInfo lhs, ApplicationInfo rhs) {
            // Sorts ascending: orders 1 and 7 give -6, so the order-1 app comes first.
            return lhs.getAppOrder() - rhs.getAppOrder();
        }
    }

}
