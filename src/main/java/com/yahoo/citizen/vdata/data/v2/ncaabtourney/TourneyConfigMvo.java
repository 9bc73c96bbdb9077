/*
 * Carries the tournament app's configuration values: Android fail-safe switches and their URL,
 * refresh interval, per-user limits, length bounds for passwords, pool and bracket names and
 * commissioner notes, contest URLs, two key dates and the pick phase. Nothing here validates or
 * derives values; the getters return fields as stored, except the two dates, which are unwrapped
 * to Date or null. Some getters are named differently from their fields, so search by getter name
 * when tracing a setting.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;

import java.util.Date;

public class TourneyConfigMvo extends BaseObject
{
    /**
     * Primitive booleans read false when no value was set, so every switch defaults to off.
     */
    private boolean         androidFailSafeContestEntryBrowser;
    private boolean         androidFailSafePushToWeb;
    private String          failSafePushToWebUrl;
    /**
     * Plain int with no unit conversion here; it reads 0 when unset.
     */
    private int             autoRefreshInterval;
    /**
     * Exposed as getRegionNames and kept as one unsplit string, so this class does no parsing of
     * the region order.
     */
    private String          regionNamesInFinalFourMatchupsOrder;
    /**
     * These limits are ints, so an unset limit reads 0, not unlimited.
     */
    private int             maxBracketsPerUser;
    private int             maxPoolsPerUser;
    private int             maxPoolsPerBracket;
    /**
     * Length bounds are returned as given; this class does no cross-check that a minimum is below
     * its maximum.
     */
    private int             passwordMinLength;
    private int             passwordMaxLength;
    private int             poolNameMaxLength;
    private int             poolNameMinLength;
    private int             bracketNameMaxLength;
    private int             bracketNameMinLength;
    private int             commissionerNoteMaxLength;
    private boolean         androidUpgradedRequired;
    private String          currentYearGameKey;
    private String          contestEntryBrowserUrl;
    private String          contestEntryUrl;
    private String          contestRulesUrl;
    private int             secondsAfterMemberSinceToBeNewUser;
    /**
     * Both dates are kept as wrappers and unwrapped by their getters; toString prints the wrappers
     * themselves.
     */
    private JsonDateFullMVO tourneyTipOffTime;
    private JsonDateFullMVO contestRegClosedTime;
    /**
     * Exposed as getContestPoolKey, so a search for the getter name will not find this field.
     */
    private String          contestPoolId;
    private String          contestDisclaimer;
    /**
     * The phase of the game: "preedit", "edit" or "postedit".
     */
    private String          pickStatus;

    public boolean isAndroidFailSafeContestEntryBrowser()
    {
        return androidFailSafeContestEntryBrowser;
    }

    public boolean isAndroidFailSafePushToWeb()
    {
        return androidFailSafePushToWeb;
    }

    public String getFailSafePushToWebUrl()
    {
        return failSafePushToWebUrl;
    }

    public int getAutoRefreshInterval()
    {
        return autoRefreshInterval;
    }

    /**
     * The getter name drops the Final Four ordering in the field name, but the value returned is
     * that ordered string unchanged.
     */
    public String getRegionNames()
    {
        return regionNamesInFinalFourMatchupsOrder;
    }

    public int getMaxBracketsPerUser()
    {
        return maxBracketsPerUser;
    }

    public int getMaxPoolsPerUser()
    {
        return maxPoolsPerUser;
    }

    public int getMaxPoolsPerBracket()
    {
        return maxPoolsPerBracket;
    }

    public int getPasswordMinLength()
    {
        return passwordMinLength;
    }

    public int getPasswordMaxLength()
    {
        return passwordMaxLength;
    }

    public int getPoolNameMaxLength()
    {
        return poolNameMaxLength;
    }

    public int getPoolNameMinLength()
    {
        return poolNameMinLength;
    }

    public int getBracketNameMaxLength()
    {
        return bracketNameMaxLength;
    }

    public int getBracketNameMinLength()
    {
        return bracketNameMinLength;
    }

    public int getCommissionerNoteMaxLength()
    {
        return commissionerNoteMaxLength;
    }

    public boolean isAndroidUpgradedRequired()
    {
        return androidUpgradedRequired;
    }

    public String getCurrentYearGameKey()
    {
        return currentYearGameKey;
    }

    public String getContestEntryBrowserUrl()
    {
        return contestEntryBrowserUrl;
    }

    public String getContestEntryUrl()
    {
        return contestEntryUrl;
    }

    public String getContestRulesUrl()
    {
        return contestRulesUrl;
    }

    public int getSecondsAfterMemberSinceToBeNewUser()
    {
        return secondsAfterMemberSinceToBeNewUser;
    }

    public Date getTourneyTipOffTime()
    {
        // Returns null instead of throwing when no tip-off time was set; the registration-close
        // getter below works the same way.
        return (tourneyTipOffTime != null ? tourneyTipOffTime.getDate() : null);
    }

    public Date getContestRegClosedTime()
    {
        return (contestRegClosedTime != null ? contestRegClosedTime.getDate() : null);
    }

    public String getContestPoolKey()
    {
        return contestPoolId;
    }

    public String getContestDisclaimer()
    {
        return contestDisclaimer;
    }

    public String getPickStatus()
    {
        return pickStatus;
    }

    @Override
    public String toString()
    {
        // Lists fields in declaration order but stops at contestDisclaimer, so pickStatus never
        // appears in logs.
        return "TourneyConfigMvo [androidFailSafeContestEntryBrowser="
                + androidFailSafeContestEntryBrowser
                + ", androidFailSafePushToWeb=" + androidFailSafePushToWeb
                + ", failSafePushToWebUrl=" + failSafePushToWebUrl
                + ", autoRefreshInterval=" + autoRefreshInterval
                + ", regionNamesInFinalFourMatchupsOrder="
                + regionNamesInFinalFourMatchupsOrder + ", maxBracketsPerUser="
                + maxBracketsPerUser + ", maxPoolsPerUser=" + maxPoolsPerUser
                + ", maxPoolsPerBracket=" + maxPoolsPerBracket
                + ", passwordMinLength=" + passwordMinLength
                + ", passwordMaxLength=" + passwordMaxLength
                + ", poolNameMaxLength=" + poolNameMaxLength
                + ", poolNameMinLength=" + poolNameMinLength
                + ", bracketNameMaxLength=" + bracketNameMaxLength
                + ", bracketNameMinLength=" + bracketNameMinLength
                + ", commissionerNoteMaxLength=" + commissionerNoteMaxLength
                + ", androidUpgradedRequired=" + androidUpgradedRequired
                + ", currentYearGameKey=" + currentYearGameKey
                + ", contestEntryBrowserUrl=" + contestEntryBrowserUrl
                + ", contestEntryUrl=" + contestEntryUrl + ", contestRulesUrl="
                + contestRulesUrl + ", secondsAfterMemberSinceToBeNewUser="
                + secondsAfterMemberSinceToBeNewUser + ", tourneyTipOffTime="
                + tourneyTipOffTime + ", contestRegClosedTime="
                + contestRegClosedTime + ", contestPoolId=" + contestPoolId
                + ", contestDisclaimer=" + contestDisclaimer + "]";
    }
}
