package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NError;

import org.apache.http.cookie.Cookie;

/**
 * Developers can use the YID SDK to obtain Yahoo!'s unique, browser-based
 * identifier known as the Bcookie.
 */
public class YIDCookie {
    /**
     * Bcookie key
     */
    public static String BCOOKIE_HANDLER_FIELD = "bcookie";

    /**
     * Asynchronous callback used to notify the result of getting Bcookie.
     */
    public interface SnoopyGetBcookieCallBack {
        /**
         * snoopyError is null when YI13N reported no error.
         */
        void onCompleted(String bcookie, YSNSnoopyError snoopyError);
    }

    /**
     * Synchronously obtain the cached Bcookie.
     */
    public static String getCachedBcookie(){
        return YI13N.getInstance().getBcookie();
    }

    /**
     * Synchronously obtain the cached Bcookie as an
     *  {@link org.apache.http.cookie.Cookie} object.
     */
    public static Cookie getCachedBcookieObject(){
        return YI13N.getInstance().getBcookieObject();
    }

    /**
     * Asynchronously obtain the Bcookie.
     */
    public static void getBcookie(final SnoopyGetBcookieCallBack snoopyCallback) {
        // Stays null when snoopyCallback is null. YI13N is still asked for the Bcookie, but no
        // result reaches the caller.
        YI13N.GetBcookieCallback callback = null;
        if (snoopyCallback != null) {
            callback = new YI13N.GetBcookieCallback() {
                @Override
                public void onCompleted(final String bcookie, final YI13NError yi13NError) {
                    // A null YI13N error maps to a null YSNSnoopyError.
                    YSNSnoopyError snoopyError = mapYI13NErrorToYSNSnoopyError(yi13NError);

                    snoopyCallback.onCompleted(bcookie, snoopyError);
                }
            };
        }

        YI13N.getInstance().getBcookie(callback);
    }

    /**
     * Provide an available Bcookie value to migrate it to Bcookie V4.
     */
    public static void setPromotedv4Bcookie(String v4valueToPromote ,final SnoopySetBcookieCallback snoopyCallback){
        YI13N.SetBcookieCallback callback = null;
        if(snoopyCallback!=null){
            callback = new YI13N.SetBcookieCallback() {
                @Override
                public void onCompleted(final YI13NError error){
                    YSNSnoopyError snoopyError = mapYI13NErrorToYSNSnoopyError(error);
                    snoopyCallback.onCompleted(snoopyError);

                    // The privacy policy global params are logged again only after a promotion
                    // with no error. This listener exists only when a callback was supplied, so
                    // without one they are not logged here.
                    if(error == null){
                        YSNSnoopy.getInstance().logPrivacyPolicyGlobalParams();
                    }
                }
            };
        }

        // callback may be null here, in which case the promotion still runs with no listener.
        YI13N.getInstance().setPromotedv4Bcookie(v4valueToPromote, callback);
    }

    /**
     * Sets the AO cookie on YI13N and logs the privacy policy global parameters again.
     * @param aOCookie the AO cookie to set
     */
    public static void setAOCookie(String aOCookie) {
        YI13N.getInstance().setAOCookie(aOCookie);
        // Runs after setAOCookie so the params are logged once the new AO cookie is set.
        YSNSnoopy.getInstance().logPrivacyPolicyGlobalParams();
    }

    /**
     * Counterpart of setAOCookie().
     * @return the effective AO cookie as reported by YI13N.
     */
    public static String getEffectiveAOCookie(){
        return YI13N.getInstance().getEffectiveAOCookie();
    }

    /**
     * Supply Yahoo! with any relevant information relating to the cookie to set.
     */
    public static void setCookieValue(String cookieValue, String drop) {
        YI13N.getInstance().setCookieValue(cookieValue, drop);
    }

    /**
     * Obtain the effective ads opt-out value from YI13N.
     */
    public static boolean getEffectiveAdsOptout(){
        return YI13N.getInstance().getEffectiveAdsOptout();
    }

    /**
     * Returns null for a null error. Any YI13N error not listed maps to
     * SNOOPY_ERR_UNKNOWN_YI13N_ERROR, which is kept apart from ERR_UNKNOWN.
     */
    static YSNSnoopyError mapYI13NErrorToYSNSnoopyError(
            final YI13NError yi13NError){
        YSNSnoopyError snoopyError = null;
        if (yi13NError != null) {
            switch (yi13NError) {
                case ERR_UNKNOWN:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_UNKNOWN;
                    break;
                case ERR_NETWORK:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_NETWORK;
                    break;
                case ERR_BC_NOT_AVAILABLE:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_BC_NOT_AVAILABLE;
                    break;
                case ERR_BC_INVALID_FORMAT:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_BC_INVALID_FORMAT;
                    break;
                case ERR_YI13N_NOT_INITIALIZED:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_YI13N_NOT_INITIALIZED;
                    break;
                case ERR_BC_MATCH_NOTFOUND:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_BC_MATCH_NOTFOUND;
                    break;
                default:
                    snoopyError = YSNSnoopyError.SNOOPY_ERR_UNKNOWN_YI13N_ERROR;
                    break;
            }

        }
        return snoopyError;
    }

    /**
     * Result of setPromotedv4Bcookie; snoopyError is null when YI13N reported no error.
     */
    public interface SnoopySetBcookieCallback {
        void onCompleted(YSNSnoopyError snoopyError);
    }
}
