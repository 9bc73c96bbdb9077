package com.yahoo.mobile.client.share.sidebar;

import android.os.Parcel;
import android.os.Parcelable;

/** AppsSectionCustomization is used to configure the Apps section on the Sidebar. **/
public class AppsSectionCustomization implements Parcelable {


    /**
     * Used both as the field default and when no visibility is set.
     */
    public static final String DEFAULT_VISIBILITY = "sb";

    /** Yahoo! apps are configured by default. **/
    private boolean moreAppsEnabled = true;
    /** Yahoo! sites are configured by default. **/
    private boolean moreSitesEnabled = true;

    private String partner = EYC.YAHOO_PARTNER;
    
    /** Sidebar items' visibility for stream analytics. **/
    private String visibility = DEFAULT_VISIBILITY;

    /**
     * For internal instantiation only.  Use Builder.
     * @see com.yahoo.mobile.client.share.sidebar.AppsSectionCustomization.Builder
     */
    public AppsSectionCustomization() { }

    /**
     * Reads in the exact order writeToParcel writes: the two-flag boolean array, then partner,
     * then visibility. Changing one side without the other misreads every following value.
     */
    private AppsSectionCustomization(Parcel in) {
        // Must be the same length as the written array (two), because readBooleanArray fails on a
        // length mismatch.
        boolean[] boolArray = new boolean[2];
        in.readBooleanArray(boolArray);
        moreAppsEnabled = boolArray[0];
        moreSitesEnabled = boolArray[1];

        partner = in.readString();
        visibility = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AppsSectionCustomization> CREATOR
    = new Parcelable.Creator<AppsSectionCustomization>() {
        public AppsSectionCustomization createFromParcel(Parcel in) {
            return new AppsSectionCustomization(in);
        }

        public AppsSectionCustomization[] newArray(int size) {
            return new AppsSectionCustomization[size];
        }
    };

    /** @return The current partner (ie. {@link EYC#YAHOO_PARTNER}). **/
    public String getPartner() {
        return partner;
    }
    
    /** Set the current partner programatically to customize upsell and "More Apps". **/
    protected void setPartner(String partner) {
        this.partner = partner;
    }

    /** @return Whether or not the More Apps customize section is set to be enabled **/
    public boolean isMoreAppsEnabled() {
        return moreAppsEnabled;
    }

    /** Set whether the More Apps section is enabled in the Apps drawer **/
    public void setMoreAppsEnabled(boolean moreAppsEnabled) {
        this.moreAppsEnabled = moreAppsEnabled;
    }

    /** @return Whether or not the More Sites customize section is set to be enabled **/
    public boolean isMoreSitesEnabled() {
        return moreSitesEnabled;
    }

    /** Set whether More Sites section is enabled in the Apps Drawer **/
    public void setMoreSitesEnabled(boolean moreSitesEnabled) {
        this.moreSitesEnabled = moreSitesEnabled;
    }

    /** @return The visibility type of Sidebar for stream analytics's feature **/
    public String getVisibility() {
        return visibility;
    }

    /** @param visibility The visibility type of Sidebar for stream analytics's feature **/
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags are packed in the order moreAppsEnabled, moreSitesEnabled, which the Parcel
        // constructor relies on.
        boolean[] boolArray = new boolean[] { moreAppsEnabled, moreSitesEnabled };
        dest.writeBooleanArray(boolArray);
        dest.writeString(partner);

        // Must stay after partner to match the read order.
        dest.writeString(visibility);
    }

    /**
     * @deprecated
     * 
     * A class for building and setting custom options for the "Apps" Sidebar section
     */
    @Deprecated
    public static class Builder {
        boolean moreAppsEnabled = true;
        boolean moreSitesEnabled = true;
        boolean moreSitesBrowser = false;
        String partner = EYC.YAHOO_PARTNER; // default

        /**
         * @deprecated
         * 
         * @param enabled Whether or not More Apps section should be enabled.
         * @return The {@link AppsSectionCustomization.Builder} object for chaining.
         */
        @Deprecated
        public Builder setMoreAppsEnable(boolean enabled) {
            this.moreAppsEnabled = enabled;
            return this;
        }

        /**
         * @deprecated
         * 
         * Set whether the More Sites section is enabled in the Apps Drawer
         * @param enabled Whether the More Sites section is enabled in the Apps Drawer
         * @return The {@link AppsSectionCustomization.Builder} object for chaining.
         */
        @Deprecated
        public Builder setMoreSitesEnabled(boolean enabled) {
            this.moreSitesEnabled = enabled;
            return this;
        }

        /**
         * @deprecated
         * 
         * Open links using a mini-browser inside the app.
         * @param showInBrowser Whether or not to use a mini-browser to display the site, or launch default OS browser app.
         * @return The {@link AppsSectionCustomization.Builder} object for chaining.
         */
        @Deprecated
        public Builder setMoreSitesBrowser(boolean showInBrowser) {
            this.moreSitesBrowser = showInBrowser;
            return this;
        }

        /**
         * @deprecated
         * 
         * Sets the AT&T partner for the "More Apps" section.
         * @return The {@link AppsSectionCustomization.Builder} object for chaining.
         */
        @Deprecated
        public Builder setPartnerAtt() {
            this.partner = "att";
            return this;
        }

        /**
         * @deprecated
         * 
         * Sets the Verizon partner for the "More Apps" section.
         * @return The {@link AppsSectionCustomization.Builder} object for chaining.
         */
        @Deprecated
        public Builder setPartnerVerizon() {
            this.partner = "verizon";
            return this;
        }

        /**
         * @deprecated
         * 
         * Set an alternate partner promotion based on your own branding.
         * @param partner Custom Partner name.
         * @return The {@link AppsSectionCustomization.Builder} object for chaining.
         */
        @Deprecated
        public Builder setPartner(String partner) {
            this.partner = partner;
            return this;
        }

        /** @return A new {@link AppsSectionCustomization} with the builder's settings. */
        @Deprecated
        public AppsSectionCustomization build() {
            // Only the two flags and partner are copied; visibility keeps DEFAULT_VISIBILITY.
            AppsSectionCustomization custom = new AppsSectionCustomization();
            custom.moreAppsEnabled = this.moreAppsEnabled;
            custom.moreSitesEnabled = this.moreSitesEnabled;
            custom.partner = this.partner;

            return custom;
        }
    }

}
