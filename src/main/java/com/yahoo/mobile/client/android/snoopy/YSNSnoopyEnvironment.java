/*
 * Builds the settings Snoopy runs with and pushes shared key/value global parameters into every
 * event store it was given. The constructor records the environment, SDK version, log level and
 * Flurry key, and writes the "at", "snsdkver" and optional "flurry" parameters right away. Partner
 * detection runs separately, on the main looper or on a new thread. It fills a static
 * PartnerManager shared by all instances, under the class lock that getPartnerManager also takes,
 * and then adds any partner, campaign and referrer parameters. Because detection is asynchronous,
 * getPartnerManager can return null until it finishes, or if initialization fails.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.partner.PartnerManager;

import java.util.List;

/**
 * Represents an environment for YSNSnoopy to run in.
 * This environment can contain both store info as well as execution environment info.
 */
public class YSNSnoopyEnvironment {
    /**
     * type of environment
     */
    YSNSnoopy.YSNEnvironment environment;

    /**
     * YSNSnoopy version
     */
    String sdkVersion;

    /**
     * log level
     */
    YSNSnoopy.YSNLogLevel mLogLevel;

    /**
     * Flurry api key
     */
    String mFlurryApiKey;

    /**
     * The partner manager instance (common to all instances of YSNSnoopy)
     */
    private static PartnerManager partnerManager;

    /**
     * List of stores that we want to store all events in
     */
    List<YSNEventStore> mStores;

    /**
     * Passes initUsingHandler as false, so partner detection always runs on a dedicated
     * "YInitPartnerSDK" thread.
     */
    public YSNSnoopyEnvironment(Context context, List<YSNEventStore> stores, YSNSnoopy.YSNEnvironment environment, YSNSnoopy.YSNLogLevel logLevel, String flurryApiKey) {
        this(context, stores, environment, logLevel, flurryApiKey, false);
    }

    YSNSnoopyEnvironment(final Context context, List<YSNEventStore> stores, YSNSnoopy.YSNEnvironment environment, final YSNSnoopy.YSNLogLevel logLevel, String flurryApiKey, boolean initUsingHandler) {
        this.environment = environment;
        sdkVersion = "3.4.0";
        mLogLevel = logLevel;
        mStores = stores;
        mFlurryApiKey = flurryApiKey;

        // Initialize the partner detection in the background
        Runnable initPartnerSDK = new Runnable() {
            @Override
            public void run() {
                // Holding the class lock means a caller of getPartnerManager waits until the
                // manager is assigned and its parameters are written.
                synchronized (YSNSnoopyEnvironment.class) {
                    initializePartnerSDK(context, logLevel);
                    setPartnerSDKGlobalParameters();
                }
            }
        };

        // When the constructor itself runs on the main thread, the posted runnable executes only
        // after the constructor returns.
        if (initUsingHandler) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(initPartnerSDK);
        } else {
            Thread thread = new Thread(initPartnerSDK, "YInitPartnerSDK");
            thread.start();
        }

        // Runs on the calling thread, so these parameters reach the stores before the constructor
        // returns, while partner parameters arrive later.
        setSnoopyGlobalParameters();
    }

    public static PartnerManager getPartnerManager() {
        synchronized (YSNSnoopyEnvironment.class) {
            return partnerManager;
        }
    }

    private void initializePartnerSDK(Context context, YSNSnoopy.YSNLogLevel logLevel) {
        try {
            // On an exception, partnerManager keeps its previous value (null on first use), and
            // setPartnerSDKGlobalParameters then adds nothing.
            partnerManager = PartnerManager.getInstance(context, logLevel);
        } catch (Exception e) {
            Log.e("$NPYEnvironment", "Error while initializing the Partner Manager. Default to no partner.");
        }
    }

    private void setSnoopyGlobalParameters() {
        setGlobalParameter("at", environment.toString());
        setGlobalParameter("snsdkver", sdkVersion);

        if (mFlurryApiKey != null) {
            setGlobalParameter("flurry", mFlurryApiKey);
        }
    }

    /**
     * Every store receives the same pair, in list order; an empty list makes this a no-op.
     */
    private void setGlobalParameter(String key, String value) {
        for (YSNEventStore store : mStores) {
            store.setGlobalParameter(key, value);
        }
    }

    private void setPartnerSDKGlobalParameters() {
        if (partnerManager != null) {
            // Partner and campaign ids are attached only for partner-installed or preinstalled
            // apps, but the install referrer is attached either way.
            if (partnerManager.isCurrentApplicationInstalledByPartner() || partnerManager.isCurrentApplicationPreInstalled()) {
                String partnerId = partnerManager.getPartnerId();
                if (partnerId != null) {
                    setGlobalParameter("prtr", partnerId);
                }
                String campaignId = partnerManager.getCampaignId();
                if (campaignId != null) {
                    setGlobalParameter("prtr_cpn", campaignId);
                }
            }

            String installReferrer = partnerManager.getInstallReferrer();
            if (installReferrer != null) {
                setGlobalParameter("referrer", installReferrer);
            }
        }
    }
}
