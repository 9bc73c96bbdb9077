package com.yahoo.mobile.client.share.accountmanager;

import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

import java.net.URI;
import java.net.URISyntaxException;

public class URLValidator {
    /**
     * Both flags are read once, when the class loads.
     */
    private static boolean mValidateHttps = ApplicationBase.getBooleanConfig("ENFORCE_HTTPS_VALIDATION");
    private static boolean mValidateDomain = ApplicationBase.getBooleanConfig("ENFORCE_DOMAIN_VALIDATION");

    private static boolean validateDomain(final String url) {
        if (!Util.isEmpty(url)) {

            try {
                URI uri = new URI(url);
                String hostName = uri.getHost();

                // "mail.yahoo.com" and "yahoo.com" pass. A URL with no host, such as a relative
                // one, fails.
                if (!Util.isEmpty(hostName) && (isInDomain(hostName, "yahoo.com")
                        || isInDomain(hostName, "facebook.com") || isInDomain(hostName, "google.com"))) {
                    return true;
                }
            } catch (URISyntaxException e) {
            }
        }

        return false;
    }

    // Matches the domain itself or any of its subdomains, not hosts that merely end with the same letters.
    private static boolean isInDomain(final String hostName, final String domain) {
        String host = hostName.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static boolean validateHttps(final String url) {
        if (!Util.isEmpty(url)) {
            return URLUtil.isHttpsUrl(url);
        }

        return false;
    }

    /**
     * Ok by default. Verifies host name and scheme if enabled.
     *
     * @param url the url to check
     * @return whether url is valid
     */
    public static boolean validateUrl(final String url) {

        // Apply config flags
        if (mValidateHttps && !validateHttps(url)) {
            return false;
        }

        if (mValidateDomain && !validateDomain(url)) {
            return false;
        }

        return true;
    }
}
