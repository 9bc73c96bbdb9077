/*
 * Builds an AppsSectionCustomization for partner builds from application configuration. More Sites
 * is always turned off, while the More Apps flag and the partner name are read from
 * ApplicationBase config keys.
 */
package com.yahoo.mobile.client.share.sidebar;

import com.yahoo.mobile.client.share.apps.ApplicationBase;

public class PartnerAppsCustomization {
    public static final String SB_PARTNER_DISPLAY_NAME = "SB_PARTNER_DISPLAY_NAME";
    private static final String SB_PARTNER_MORE_APPS_ENABLED = "SB_PARTNER_MORE_APPS_ENABLED";
    public static final String SB_PARTNER_NAME = "SB_PARTNER_NAME";

    public static AppsSectionCustomization initializePartnerSettings() {
        AppsSectionCustomization partnerAppsSectionCustom = new AppsSectionCustomization();

        // set partner relevant items
        partnerAppsSectionCustom.setMoreSitesEnabled(false);
        partnerAppsSectionCustom.setMoreAppsEnabled(
                ApplicationBase.getBooleanConfig(SB_PARTNER_MORE_APPS_ENABLED));
        // setPartner is protected, and this call compiles because both classes are in the same
        // package.
        partnerAppsSectionCustom.setPartner(ApplicationBase.getStringConfig(SB_PARTNER_NAME));
        
        return partnerAppsSectionCustom;
    }

}
