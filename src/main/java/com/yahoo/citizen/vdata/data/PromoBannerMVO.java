/*
 * Holds one promotional banner's configuration: display text, logo URL, deep link, and flags for
 * whether it is enabled, dismissible and auto-refreshed. Callers are expected to run isValid
 * before showing a banner, because only that method checks that the fields a banner needs are
 * present. isEnabledForSport decides per sport whether the banner applies, using the optional list
 * of sport symbols.
 */
package com.yahoo.citizen.vdata.data;

import android.support.annotation.Nullable;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Preconditions;

import java.util.List;

public class PromoBannerMVO {
    /**
     * Boxed, so it stays null when the configuration gives no interval; unboxing it without a null
     * check throws.
     */
    private Integer autoRefreshIntervalSecs;
    private String bannerId;
    private boolean enabled;
    private boolean dismissible;
    private String topText;
    private String bottomText;
    private String buttonText;
    private String leftLogoURL;
    private String deeplink;
    private String deeplinkAppId;
    /**
     * Sport symbols, not Sport values; they are converted on every call to isEnabledForSport.
     */
    private List<String> displayForSports;


    public Integer getAutoRefreshIntervalSecs() {
        return autoRefreshIntervalSecs;
    }

    public String getBannerId() {
        return bannerId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getDismissible() {
        return dismissible;
    }

    public String getTopText() {
        return topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    @Nullable
    public String getButtonText() {
        return buttonText;
    }

    public String getLeftLogoURL() {
        return leftLogoURL;
    }

    public String getDeepLink() {
        return deeplink;
    }

    public String getDeeplinkAppId() {
        return deeplinkAppId;
    }

    public boolean isEnabledForSport(Sport sport) {
        if (displayForSports == null || displayForSports.isEmpty()) {
            return true; // no sport list means the banner shows for every sport
        }
        // Builds a new set from the symbols on each call, so a sport absent from the list gives
        // false.
        return Sport.newSetOfSportsFromSymbols(displayForSports).contains(sport);
    }

    /**
     * Returns false instead of throwing: any exception from these checks is logged and ends
     * validation at the first failure. A null config fails at the first check. Button text, app id
     * and refresh interval are optional and never checked.
     */
    public static boolean isValid(PromoBannerMVO config) {
        try {
            Preconditions.checkNotNull(config, "Missing Config");
            StrUtl.checkNotEmpty(config.getBannerId(), "missing BannerId");
            StrUtl.checkNotEmpty(config.getTopText(), "Missing TopText");
            StrUtl.checkNotEmpty(config.getBottomText(), "Missing BottomText");
            StrUtl.checkNotEmpty(config.getDeepLink(), "Missing DeepLink");
            StrUtl.checkNotEmpty(config.getLeftLogoURL(), "Missing LeftLogoURL");
        } catch (Exception e) {
            SLog.e(e);
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "PromoBannerMVO{" +
                "autoRefreshIntervalSecs=" + autoRefreshIntervalSecs +
                ", bannerId='" + bannerId + '\'' +
                ", enabled=" + enabled +
                ", dismissible=" + dismissible +
                ", topText='" + topText + '\'' +
                ", bottomText='" + bottomText + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", leftLogoURL='" + leftLogoURL + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", deeplinkAppId='" + deeplinkAppId + '\'' +
                ", displayForSports=" + displayForSports +
                '}';
    }
}
