package com.yahoo.mobile.client.android.snoopy.partner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

/**
 * Singleton to read some partner data from the current application.
 */
public class PartnerManager {

    private static final String TAG = "PartnerManager";

    // Partner related files and keys
    private static final String SHARED_PREFERENCES_FILE = "com.yahoo.mobile.client.android.snoopy.partner";
    private static final String META_DATA_PREFIX = "meta.";
    private static final String INSTALL_PREFIX = "installation.";
    private static final String INSTALL_REFERRER = "INSTALL_REFERRER";

    // Singleton instance
    private static PartnerManager instance;

    // Logs
    private YSNSnoopy.YSNLogLevel mLogLevel = YSNSnoopy.YSNLogLevel.YSNLogLevelNone;

    // Main informations related to the partner
    private final String installReferrer;
    private final boolean currentApplicationPreInstalled;
    private final String currentApplicationInstalledByPartner;
    private final PartnerAPKMetaData partnerAPKMetaData;

    // ----------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // ----------------------------------------------------------------------------------------

    /**
     * Retrieve the singleton
     *
     * @return the singleton.
     */
    public static synchronized PartnerManager getInstance(Context context, YSNSnoopy.YSNLogLevel logLevel) {
        if (instance == null) {
            instance = new PartnerManager(context.getApplicationContext(), logLevel);
        }
        return instance;
    }

    /**
     * Checks whether the application is pre-installed.
     *
     * @return whether current application is installed on system partition or marked as pre-installed.
     */
    public boolean isCurrentApplicationPreInstalled() {
        return currentApplicationPreInstalled || (currentApplicationInstalledByPartner != null && "preinstalled".equals(currentApplicationInstalledByPartner));
    }

    /**
     * Checks whether the application was installed by a partnership.
     *
     * @return whether current application was installed by a partner and not pre-installed.
     */
    public boolean isCurrentApplicationInstalledByPartner() {
        return currentApplicationInstalledByPartner != null && !"preinstalled".equals(currentApplicationInstalledByPartner);
    }

    /**
     * Returns the partner identifier.
     *
     * @return the partner id if provided, null otherwise.
     */
    public String getPartnerId() {
        return partnerAPKMetaData == null ? null : partnerAPKMetaData.partnerId;
    }

    /**
     * Returns the campaign identifier.
     *
     * @return the campaign id if provided, null otherwise.
     */
    public String getCampaignId() {
        return partnerAPKMetaData == null ? null : partnerAPKMetaData.campaignId;
    }

    /**
     * Returns the install referrer
     *
     * @return the install referrer string if provided, null otherwise.
     */
    public String getInstallReferrer() {
        return this.installReferrer;
    }

    // ----------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // ----------------------------------------------------------------------------------------

    // Constructor. Compute and initialize all the information.
    private PartnerManager(Context context, YSNSnoopy.YSNLogLevel logLevel) {
        this.currentApplicationPreInstalled = this.initCurrentApplicationInstalledOnSystemPartition(context);
        this.currentApplicationInstalledByPartner = this.initCurrentApplicationInstalledByPartner(context);
        this.partnerAPKMetaData = this.initPartnerMetaData(context);
        this.mLogLevel = logLevel;

        String installReferrer = null;
        if (context != null && context.getApplicationContext() != null) {
            final SharedPreferences partnerManagerSharedPreferences =
                    context.getApplicationContext().getSharedPreferences(PartnerManager.SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE);
            if (partnerManagerSharedPreferences != null) {
                installReferrer = partnerManagerSharedPreferences.getString(PartnerManager.INSTALL_REFERRER, null);
            }
        }
        this.installReferrer = installReferrer;
    }

    /**
     * Checks whether or not the current application instance is
     * installed on the system partition.
     * This method does not need to know the partner. It finds out
     * by analyzing the application itself.
     */
    private boolean initCurrentApplicationInstalledOnSystemPartition(Context context) {

        // Check the context
        if (context == null) {
            Log.e(TAG, "Can not get the context.");
            return false;
        }

        // Retrieve the package manager
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Log.e(TAG, "Can not get the packageManager from the context.");
            return false;
        }

        // Retrieve the application package name
        final String currentApplicationPackageName = context.getPackageName();
        if (currentApplicationPackageName == null) {
            Log.e(TAG, "Can not get the package name of the current application.");
            return false;
        }

        // Retrieve the application info
        boolean currentApplicationInstalledOnSystemPartition;
        try {
            // Package information
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(currentApplicationPackageName, 0);

            // Check the application info
            if (applicationInfo == null) {
                Log.e(TAG, "Can not get the ApplicationInfo of the current application.");
                return false;
            }

            // Check the install location
            currentApplicationInstalledOnSystemPartition = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                            (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

            // Report
            if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
                // Display some information about the way that the application is installed
                Log.d(TAG, "Is " + currentApplicationPackageName + " pre-installed ? : " + currentApplicationInstalledOnSystemPartition);
            }

            // OK
            return currentApplicationInstalledOnSystemPartition;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not access the package information of the current application.", e);
            return false;
        }
    }

    /**
     * Checks whether or not the current application instance is
     * installed by a partner. To get the information, reads the
     * installation key through AppKeyDAO.
     */
    private String initCurrentApplicationInstalledByPartner(Context context) {
        // Check the context
        if (context == null) {
            Log.e(TAG, "Can not get the context.");
            return null;
        }

        // Retrieve the application package name
        final String currentApplicationPackageName = context.getPackageName();
        if (currentApplicationPackageName == null) {
            Log.e(TAG, "Can not get the package name of the current application.");
            return null;
        }

        // Read the installation.* key
        final String installationKeyForHumanReading = AppKeyDAO.readString(context, INSTALL_PREFIX, currentApplicationPackageName);

        // Report
        if (mLogLevel.getVal() >= YSNSnoopy.YSNLogLevel.YSNLogLevelBasic.getVal()) {
            Log.d(
                    TAG,
                    "Is " +
                            currentApplicationPackageName +
                            " installed thanks to a partner ? : " +
                            (installationKeyForHumanReading != null ? "yes (" + installationKeyForHumanReading + ")" : "no")
            );
        }

        return installationKeyForHumanReading;
    }

    // Initialize the partner meta data from AppKeyDAO or, as a fallback, from the locker application metadata
    private PartnerAPKMetaData initPartnerMetaData(Context context) {

        // Check the context
        if (context == null) {
            Log.e(TAG, "Can not get the context.");
            return null;
        }

        // Create a partner object
        final PartnerAPKMetaData partnerMetaData = new PartnerAPKMetaData();

        // First read through AppKeyDAO
        partnerMetaData.partnerId = AppKeyDAO.readString(context, META_DATA_PREFIX, "partner_id");
        partnerMetaData.campaignId = AppKeyDAO.readString(context, META_DATA_PREFIX, "campaign_id");
        partnerMetaData.partnerName = AppKeyDAO.readString(context, META_DATA_PREFIX, "partner_name");
        partnerMetaData.hspart = AppKeyDAO.readString(context, META_DATA_PREFIX, "hspart");

        // Then, fall back on the locker application meta data if nothing was set
        if (partnerMetaData.partnerId != null ||
                partnerMetaData.campaignId != null ||
                partnerMetaData.partnerName != null ||
                partnerMetaData.hspart != null) {
            return partnerMetaData;
        } else {
            try {
                final ApplicationInfo lockscreenApplicationInfo = context.getPackageManager()
                        .getApplicationInfo("com.yahoo.android.locker",
                                PackageManager.GET_META_DATA);
                if (lockscreenApplicationInfo == null || lockscreenApplicationInfo.metaData == null) {
                    return null;
                } else {
                    partnerMetaData.partnerId = lockscreenApplicationInfo.metaData.getString("partner_id");
                    partnerMetaData.campaignId = lockscreenApplicationInfo.metaData.getString("campaign_id");
                    partnerMetaData.partnerName = lockscreenApplicationInfo.metaData.getString("partner_name");
                    partnerMetaData.hspart = lockscreenApplicationInfo.metaData.getString("hspart");
                    return partnerMetaData;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // INNER CLASSES
    // ----------------------------------------------------------------------------------------

    /**
     * Partner meta data of the application
     */
    private static class PartnerAPKMetaData {
        String partnerId;
        String campaignId;
        String partnerName;
        String hspart;
    }
}
