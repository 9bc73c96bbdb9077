/*
 * Builds request URLs by taking the scheme and host from a configured base URL and adding a caller
 * path and query parameters. Returns null when the configured base cannot be parsed.
 */
package com.yahoo.mobile.common.util;

import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public final class HrUrlUtils {


    public static String buildUrl(String path, Map<String, String> parameters) {
        String url = null;
        try {
            URI uri = new URI(ApplicationBase.getStringConfig("MHR_YQL_BASE_URL"));
            String scheme = uri.getScheme();
            if (scheme == null || scheme.isEmpty()) {
                scheme = "https";
            }
            String authority = uri.getAuthority();
            // A base written without a scheme, such as a bare host name, parses with no authority,
            // so the whole configured string is used as the host.
            if (authority == null || authority.isEmpty()) {
                authority = ApplicationBase.getStringConfig("MHR_YQL_BASE_URL");
            }

            // Only the scheme and authority of the base are kept; the caller's path replaces any
            // path the base had.
            Uri.Builder builder = new Uri.Builder()
                    .authority(authority)
                    .scheme(scheme)
                    .path(path);

            if (parameters != null) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            url = builder.toString();
        } catch (URISyntaxException e) {
            YCrashManager.logHandledException(e);
            Log.d("HrUrlUtil",e.getMessage());
        }

        return url;
    }

    public static String buildUrl(String path) {
        return buildUrl(path, null);
    }
}
