/*
 * Decides whether a CredentialsResponse satisfies the CredentialsRequest that produced it. A
 * response without a yid fails outright; otherwise each credential type named in the request is
 * checked by a type-specific rule, and the first failing type ends the check with false. The
 * per-type checks are public and can also be called on their own.
 */
package com.yahoo.mobile.client.share.account.model;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.util.List;

public class CredentialsValidator {
    public static boolean validate(final CredentialsResponse credentials,
                                   final CredentialsRequest request) {
        if (!Util.isEmpty(credentials.getYid())) {
            final List<String> requestedCredentials = request.requestedCredentials();
            // With a yid present, an empty requested list passes.
            for (final String requested : requestedCredentials) {
                if (!validate(requested, credentials)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    private static boolean validate(final String type,
                                    final CredentialsResponse credentials) {
        // Only token, cookies and scrumb have rules; any other requested type, such as totpSeed,
        // crumb or tcrumb, passes unchecked.
        if (type.equals("token")) {
            return validateToken(credentials);
        } else if (type.equals("cookies")) {
            return validateCookies(credentials);
        } else if (type.equals("scrumb")) {
            return validateScrumb(credentials);
        }

        /* anything that's not known is considered valid */
        return true;
    }

    public static boolean validateCookies(final CredentialsResponse credentials) {
        // Requires result 0, so a 1260 response never passes. Y, T and the T expiry must be
        // present, and Y and T must pass isValidCookies; B, SSL, AO, F and FS may be absent but
        // must pass isValidCookies when present. The values checked carry the name= prefix added
        // by CredentialsResponse.
        return (credentials.getResult() == 0)
                && !Util.isEmpty(credentials.getCookieY())
                && !Util.isEmpty(credentials.getCookieT())
                && !Util.isEmpty(credentials.getCookieTExp())
                && AccountUtils.isValidCookies(credentials.getCookieY())
                && AccountUtils.isValidCookies(credentials.getCookieT())
                && (Util.isEmpty(credentials.getCookieB())
                || AccountUtils.isValidCookies(credentials.getCookieB()))
                && (Util.isEmpty(credentials.getCookieSSL())
                || AccountUtils.isValidCookies(credentials.getCookieSSL()))
                && (Util.isEmpty(credentials.getCookieAO())
                || AccountUtils.isValidCookies(credentials.getCookieAO()))
                && (Util.isEmpty(credentials.getCookieF())
                || AccountUtils.isValidCookies(credentials.getCookieF()))
                && (Util.isEmpty(credentials.getCookieFS())
                || AccountUtils.isValidCookies(credentials.getCookieFS()));
    }

    public static boolean validateToken(final CredentialsResponse credentials) {
        // Only asked for when the request listed "token", which the slcc request does and the
        // token request does not.
        return !Util.isEmpty(credentials.getToken());
    }

    public static boolean validateScrumb(final CredentialsResponse credentials) {
        // Only reached when setFetchScrumb added "scrumb" to the request.
        return !Util.isEmpty(credentials.getStcScrumb());
    }
}
