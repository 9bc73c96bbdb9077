/*
 * Holds a copy of an account's cookies and profile fields, taken from an IAccount. The copy is
 * stamped with a version number, so a stored copy built from another layout can be recognized.
 * from builds the copy. isValid checks it against a live account by comparing only the formatted
 * cookie. The getters expose the copied values without changing them.
 */
package com.yahoo.citizen.android.core.account;

import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.account.IAccount;

import java.util.Date;

public class SAccount {
    /**
     * Written into each new copy by from; bump it when the set of fields changes, so older stored
     * copies fail isSAccountBuildVersionCurrent.
     */
    private static final int VERSION = 1;

    private int sAccountBuildVersion;
    private String formattedYTCookie;
    private String yCookie;
    private String tCookie;
    private String sslCookie;
    private String imageUri;
    private String firstName;
    private String lastName;
    private String accountName;
    private String userName;
    private String sCrumb;
    private String guid;
    private Date dateOfRegistration;

    /**
     * Returns null for a null account or when any getter throws (the error is logged), so callers
     * get either a fully copied snapshot or null.
     */
    public static SAccount from(IAccount account) {
        if (null != account) {
            try {
                SAccount sa = new SAccount();
                sa.sAccountBuildVersion = VERSION;
                sa.formattedYTCookie = account.getFormattedYTCookie();
                sa.imageUri = account.getImageUri();
                sa.firstName = account.getFirstName();
                sa.lastName = account.getLastName();
                sa.accountName = account.getAccountName();
                sa.userName = account.getUserName();
                sa.sCrumb = account.getScrumb();
                sa.tCookie = account.getTCookie();
                sa.yCookie = account.getYCookie();
                sa.sslCookie = account.getSSLCookie();
                sa.guid = account.getGUID();
                return sa;
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }
        return null;
    }

    /**
     * True only when both formatted cookies are equal. Any exception gives false and is logged,
     * such as a null cookie in this snapshot or a null account.
     */
    public boolean isValid(IAccount account) {
        boolean isValid = false;
        try {
            // Don't check imageUri because it might cached
            isValid = getFormattedYTCookie().equals(account.getFormattedYTCookie());
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return isValid;
    }

    public int getSAccountBuildVersion() {
        return sAccountBuildVersion;
    }

    /**
     * A snapshot whose version field was never set holds the int default 0 and therefore reports
     * false.
     */
    public boolean isSAccountBuildVersionCurrent() {
        return sAccountBuildVersion == VERSION;
    }

    public String getFormattedYTCookie() {
        return formattedYTCookie;
    }

    public String getTCookie() {
        return tCookie;
    }

    public String getYCookie() {
        return yCookie;
    }

    public String getSSLCookie() {
        return sslCookie;
    }

    public String getGUID() {
        return guid;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getScrumb() {
        return sCrumb;
    }

    /**
     * When the Yahoo account was registered; null when the account service did not say.
     */
    public Date getDateOfRegistration() {
        return dateOfRegistration;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "SAccount{" + "sAccountBuildVersion=" + sAccountBuildVersion + ", formattedYTCookie='"
                + formattedYTCookie + '\'' + ", yCookie='" + yCookie + '\'' + ", tCookie='" + tCookie + '\''
                + ", sslCookie='" + sslCookie + '\'' + ", imageUri='" + imageUri + '\'' + ", firstName='" + firstName
                + '\'' + ", lastName='" + lastName + '\'' + ", accountName='" + accountName + '\'' + ", userName='"
                + userName + '\'' + ", sCrumb='" + sCrumb + '\'' + ", guid='" + guid + '\'' + '}';
    }
}
