package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yahoo.mobile.client.android.yvideosdk.config.Environment;

import java.util.Locale;

/**
 * <p>Class contains all the available configuration options for the SDK.</p>
 *
 * <p>Each option represents an item usually required during runtime execution of the video SDK.</p>
 */
public class YVideoSdkOptions {

    private final Application mApplication;
    private final Environment mEnv;

    /**
     * Null until a non-empty site is passed to setAppParameters.
     */
    private String mSite;
    /**
     * 0 until a positive id is passed to setAppParameters.
     */
    private int mYvapAdId;
    private String mDevType;

    // Constructors
    /**
     * Creates a YVideoSdkOptions object for use in the sdk.
     * @param application The application for analytics components.
     * @param environment Which environment to be running against.
     */
    protected YVideoSdkOptions(@NonNull Application application,
                               @NonNull Environment environment) {
        mApplication = application;
        mEnv = environment;
        // Default device type, kept until setAppParameters gets a non-empty one.
        mDevType = "smartphone-app";
    }

    // Package Private
    // Used by classes in com.yahoo.mobile.client.android.yvideosdk package only.

    /**
     * Indicates whether the environment is production.
     *
     * @return Whether or not the environment is production.
     */
    boolean isProduction() {
        return mEnv == Environment.PRODUCTION;
    }

    /**
     * Lets us know what environment we are in in-app.
     * @return The environment the sdk runs against.
     */
    public Environment getEnv() {
        return mEnv;
    }

    // Configuration Properties

    /**
     * Returns the current application.
     *
     * @return The current application.
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * Language code of the default locale.
     *
     * @return The language code.
     */
    public String getLanguage() {
        // Read on every call, so a change of the default locale at runtime is reflected.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Country code of the default locale, identifying the user's operating region.
     *
     * @return the country code.
     */
    public String getRegion() {
        // Read on every call, like getLanguage.
        return Locale.getDefault().getCountry();
    }

    /**
     * Provides Site ID for YVAP.
     *
     * @return The site id.
     */
    public String getSite() {
        return mSite;
    }

    /**
     * Provides YVAP Application ID for YVAP.
     *
     * @return The yvap timelines id.
     */
    public int getYvapAdId() {
        return mYvapAdId;
    }

    /**
     * Provides the device type you are streaming the video on.
     *
     * @return The device type.
     */
    public String getDevType() {
        return mDevType;
    }

    // Configuration Setup

    /**
     * Sets up the app parameters when a loadVideoWithUuid method is called. Overwrites previous
     * state with any non-empty values.
     *
     * @param site id representing your site for placement on the video.
     * @param yvapAdId id representing your yvap timelines id (and defined placement ids).
     * @param devType  device type you're playing the video on.
     */
    void setAppParameters(final String site, final int yvapAdId, final String devType) {
        // Only non-empty strings and positive ids overwrite, so a stored value can never be
        // cleared back. Example: setAppParameters(null, 0, "tablet") changes only the device type.
        if (!TextUtils.isEmpty(site)) {
            mSite = site;
        }
        if (yvapAdId > 0) {
            mYvapAdId = yvapAdId;
        }
        if (!TextUtils.isEmpty(devType)) {
            mDevType = devType;
        }
    }
}
