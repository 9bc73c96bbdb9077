package com.yahoo.citizen.android.core.data.webdao;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

/**
 * The DAOs here load through this loader with loadOrFail, after adding the Yahoo cookie header
 * where the user has one.
 */
public interface IAuthWebLoader {

    public <T> WebResponse<T> load(WebRequest<T> request) throws Exception;

    public <T> WebResponse<T> loadOrFail(WebRequest<T> request) throws Exception;

    /**
     * Passes the signed-in user's Yahoo cookies to mrest in the X-YT header; without cookies the
     * request is left as it is.
     */
    public default <T> void addMrestYtHeaderIfNeeded(WebRequest.Builder<T> builder, String ytCookie) {
        if (StrUtl.isNotEmpty(ytCookie)) {
            builder.addHeader("X-YT", ytCookie);
        }
    }

}
