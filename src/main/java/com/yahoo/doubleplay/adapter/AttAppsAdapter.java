/*
 * Lists related apps and links from a list of Application entries, showing each one's name and
 * logo and turning a tap into a launch. getView binds a row and attaches a click listener that
 * passes the entry's type and id to openAttAppOrLink. That method opens a link in the mini browser
 * or through a view intent, launches an installed package, or sends the user to an app store. Link
 * URLs get tracking query parameters from createAttLinkParams, including the ids in
 * attAppsInstalledOnDevice joined by underscores. Each launch path logs its destination through
 * TrackingUtil before starting the activity.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.storedetect.AppStore;
import com.yahoo.android.storedetect.StoreDetect;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Market;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.common.tracking.AttAppDest;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttAppsAdapter extends BaseAdapter {

    private Context context;

    /**
     * Static, so every instance shares it and each constructor call reassigns it.
     */
    private static LayoutInflater inflater;

    private static final int layoutResource = R.layout.att_app_list_item;

    private List<Application> attApps = new ArrayList<Application>();

    /**
     * Package ids reported as installed; they are only read when building link parameters, and
     * createAttLinkParams reads the list's size, so it has to be non-null by then.
     */
    private List<String> attAppsInstalledOnDevice = new ArrayList<String>();

    /**
     * Supplies the base URL under the "iconURL" key, which is put in front of logo values that are
     * not https URLs.
     */
    private Market market;

    /**
     * Row views from the most recent getView call; they are looked up again on every call, so they
     * hold no row between calls.
     */
    private LinearLayout llAttAppContainer;

    private TextView tvAttAppName;

    private ImageView ivAttAppLogo;

    public AttAppsAdapter(Context context, List<Application> attApps, Market market,
                          List<String> attAppsInstalledOnDevice) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attApps = attApps;
        this.market = market;
        this.attAppsInstalledOnDevice = attAppsInstalledOnDevice;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return attApps != null ? attApps.size() : 0;
    }

    @Override
    public Application getItem(int position) {
        return attApps != null ? attApps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(layoutResource, parent, false);
        }

        llAttAppContainer = (LinearLayout) view.findViewById(R.id.llAttAppContainer);
        tvAttAppName = (TextView) view.findViewById(R.id.tvAttAppName);
        ivAttAppLogo = (ImageView) view.findViewById(R.id.ivAttAppLogo);

        // With this bounds check, an out-of-range position returns the row without binding it.
        if (attApps != null && position >= 0 && attApps.size() > position) {
            final Application currentApp = attApps.get(position);

            if (currentApp != null) {

                String baseUrl = null;

                if (market != null) {
                    Map<String, String> baseUrls = market.getBaseurls();

                    if (baseUrls != null) {
                        baseUrl = baseUrls.get("iconURL");
                    }
                }

                String logoUrl = currentApp.getLogoUrl();

                // Only an https logo URL is used as is; when a base URL exists, any other value is
                // appended to it, e.g. base B and logo L give BL. Without a base URL the logo
                // value is passed on unchanged.
                if (!URLUtil.isHttpsUrl(logoUrl) && baseUrl != null) {
                    logoUrl = baseUrl + logoUrl;
                }

                tvAttAppName.setText(currentApp.getDisplayName());
                ImageFetcher.getInstance().displayImageWithUri(logoUrl, ivAttAppLogo);

                // The listener captures this row's app, so a recycled row's container gets a new
                // listener bound to its new entry.
                llAttAppContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAttAppOrLink(currentApp.getType(), currentApp.getAppId());
                    }
                });
            }
        }

        return view;
    }

    /**
     * Dispatches on type, ignoring case: "Link" treats attAppId as a URL, "App" treats it as a
     * package name, and any other type, including null, does nothing.
     */
    public void openAttAppOrLink(String type, final String attAppId) {
        if ("Link".equalsIgnoreCase(type)) {

            String attLinkUrl = attAppId;

            if (attAppId != null) {
                attLinkUrl = createAttLinkParams(attAppId);
            }

            Intent browserIntent;

            // The mini browser intent is used when DoublePlay enables it; otherwise the system
            // picks a handler for the URL.
            if (DoublePlay.getInstance().isMiniBrowserEnabled()) {
                browserIntent = YMobileMiniBrowserActivity.getIntent(context, attLinkUrl);
            } else {
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attLinkUrl));
            }

            // Flurry log the link destination
            TrackingUtil.flurryLogAttAppLaunch(attAppId, AttAppDest.BROWSER);

            // The launch logged just above records the raw attAppId, not the URL with the added
            // parameters.
            context.startActivity(browserIntent);

        } else if ("App".equalsIgnoreCase(type)) {

            // A null launch intent means the package is not installed or has no launchable
            // activity.
            final Intent intent = context.getPackageManager().getLaunchIntentForPackage(attAppId);

            if (intent != null) {
                // App is installed. Flurry log the launch
                TrackingUtil.flurryLogAttAppLaunch(attAppId, AttAppDest.APP);

                context.startActivity(intent);
            } else {
                // App is not installed. Send the user to the app store.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                // Uses the store the app was installed from, or one that is available on the
                // device; when none maps to an AppStore, the Google store is used.
                AppStore appStore = AppStore.find(StoreDetect.detectInstallerOrAvailableAppStore(context));

                if (appStore == null) {
                    appStore = AppStore.GOOGLE;
                }

                intent2.setData(appStore.getIntentUri(attAppId));
                AttAppDest dest = AttAppDest.APPSTORE;

                // Checks whether any activity can handle the store URI; if none can, the intent is
                // pointed at the same store's web page and the logged destination becomes BROWSER.
                List<ResolveInfo> pkgAppsList = context.getPackageManager()
                        .queryIntentActivities(intent2, 0);

                // No store app can handle the intent, fall back to the store's web page
                if (pkgAppsList.isEmpty()) {
                    String url = appStore.getWebUrl(attAppId);
                    dest = AttAppDest.BROWSER;
                    intent2.setData(Uri.parse(url));
                }

                // Flurry log android market / browser launch
                TrackingUtil.flurryLogAttAppLaunch(attAppId, dest);

                context.startActivity(intent2);
            }
        }
    }

    /**
     * Adds referer, os and installedapps query parameters to the given URL, e.g. installed ids a,
     * b and c give installedapps=a_b_c. An empty list still adds installedapps, with an empty
     * value. The Uri builder encodes each value.
     */
    private String createAttLinkParams(String attBaseUrl) {

        Uri.Builder builder = Uri.parse(attBaseUrl).buildUpon();
        builder.appendQueryParameter("referer", "attLiveApp");
        builder.appendQueryParameter("os", "android");

        StringBuilder installedAppsStringBuilder = new StringBuilder();

        if (!attAppsInstalledOnDevice.isEmpty()) {
            installedAppsStringBuilder.append(attAppsInstalledOnDevice.get(0));
            // Starts at 1 because the first id is appended without a leading separator.
            for (int i = 1; i < attAppsInstalledOnDevice.size(); i++) {
                installedAppsStringBuilder.append("_");
                installedAppsStringBuilder.append(attAppsInstalledOnDevice.get(i));
            }
        }

        builder.appendQueryParameter("installedapps", installedAppsStringBuilder.toString());

        return builder.build().toString();
    }

}
