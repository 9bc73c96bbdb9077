/*
 * Serves as the UI-side entry point to an AdManager. It creates ad unit view managers, one at a
 * time, as a map, or through a streaming manager, and starts loading each one it creates through
 * getOne. It also holds a shared LayoutLoader used by view managers for dynamic layouts. A
 * broadcast receiver registered in the constructor keeps a wifi flag up to date. The wifi flag and
 * the app's autoplay setting are read by AdViewManager for video decisions.
 */
package com.yahoo.mobile.client.share.android.ads.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.yahoo.mobile.client.share.android.ads.AdImageCache;
import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.AdStreamingManager;
import com.yahoo.mobile.client.share.android.ads.AdUIManager;
import com.yahoo.mobile.client.share.android.ads.AdUnitViewManager;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.internal.RequestScheduler;
import com.yahoo.mobile.client.share.android.layout.LayoutLoader;

import java.util.HashMap;
import java.util.Map;

public class DefaultAdUIManager implements AdUIManager {
    private static final String TAG = "YMAd-DAUIM";
    /**
     * False until the first network-state broadcast arrives.
     */
    private boolean isWifiConnected = false;
    /**
     * Autoplay is allowed until setCanAutoPlayVideoAppSetting turns it off.
     */
    private boolean canAutoPlayVideoAppSetting = true;
    private AdManager adManager;
    private LayoutLoader layoutLoader;
    private BroadcastReceiver netConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // A missing NetworkInfo, a disconnected network and any RuntimeException while
                // reading the intent all leave the flag false.
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (netInfo != null && netInfo.isConnected()) {
                    isWifiConnected = true;
                    adManager.getLogger().d(TAG, "wifi connected");
                } else {
                    isWifiConnected = false;
                    adManager.getLogger().d(TAG, "wifi disconnected");
                }
            } catch (RuntimeException re) {
                isWifiConnected = false;
                adManager.getLogger().d(TAG, "Error retrieving wifi status", re);
            }
        }
    };

    public DefaultAdUIManager(AdManager manager) {
        adManager = manager;
        new AdImageCache(manager.getAnalytics(), manager.getLogger());
        // A single loader is shared by every view manager through getLayoutLoader for building
        // views from cached layout bytes.
        layoutLoader = new LayoutLoader().setup();
        // The receiver is registered on the ad manager's context for wifi network state changes as
        // soon as this object is constructed.
        adManager.getContext().registerReceiver(netConnectionReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    public String getApiKey(){
        return adManager.getApiKey();
    }

    /* Implement AdUIManager */
    @Override
    public Context getContext() {
        return adManager.getContext();
    }

    @Override
    public AdUnitViewManager getOne(AdUnitContext context, AdOptions options) {
        adManager.getLogger().v(TAG, "Creating AdUnitViewManager for AdUnitContext (" + context.getAdUnitId() + ")");
        AdUnitViewManager adUnitViewManager = createAdUnitViewManager(context, options);
        // Loading starts before the manager is returned to the caller.
        adUnitViewManager.getLoader().load();
        return adUnitViewManager;
    }

    protected AdUnitViewManager createAdUnitViewManager(AdUnitContext context, AdOptions options) {
        // No ad unit is passed here, unlike the streaming path, which supplies the unit from a
        // response.
        return DefaultAdUnitViewManager.create(this, context, options, null);
    }

    public Map<String, AdUnitViewManager> getMany(AdUnitContext[] adUnitContexts, AdOptions options) {
        // Keyed by ad unit id. With duplicate ids the later manager replaces the earlier one in
        // the map, although loading was started for both. An empty array gives an empty map, and a
        // null array throws NullPointerException in the loop.
        Map<String, AdUnitViewManager> adUnitViewManagers = new HashMap<String, AdUnitViewManager>();

        for (AdUnitContext adUnitContext : adUnitContexts) {
            AdUnitViewManager adUnitViewManager = getOne(adUnitContext, options);
            adUnitViewManagers.put(adUnitContext.getAdUnitId(), adUnitViewManager);
        }

        return adUnitViewManagers;
    }

    @Override
    public AdStreamingManager getStreaming(AdUnitContext[] adUnitContexts, AdOptions options) {
        // Each call returns a new streaming manager with its own cursor starting at 0.
        return new DefaultAdStreamingManager(this, adUnitContexts, options);
    }

    @Override
    public AdManager getAdManager() {
        return adManager;
    }


    @Override
    public RequestScheduler getRequestScheduler() {
        return null;
    }

    public LayoutLoader getLayoutLoader() {
        return layoutLoader;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public boolean canAutoPlayVideoAppSetting() {
        return canAutoPlayVideoAppSetting;
    }

    @Override
    public void setCanAutoPlayVideoAppSetting(boolean canAutoPlayVideoAppSetting) {
        this.canAutoPlayVideoAppSetting = canAutoPlayVideoAppSetting;
    }
}
