/*
 * Parses the JSON text of a 'data' response into prefixed cookie strings, an expiry value, URLs
 * and crumbs, or into a nested error object. The constructor reads the integer "result" first and
 * takes one of three paths. With 0 or 1260 it validates and extracts cookies. With 100 it builds a
 * GoodGeneralError from the same JSON. Any other code throws MemberShipException. All fields are
 * set only in the constructor and the getters just return them, so on the 100 path the cookie
 * fields stay null, and on the cookie path getGoodProgregFailure returns null.
 */
package com.yahoo.mobile.client.share.account.json;

import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail implementation of parsing the 'data' part of a good STC response.
 */
public class GoodSTCResponse {

    public static final String ELEM_DATA_RESULT = "result";
    public static final String ELEM_DATA_COOKIES = "cookies";

    public static final String ELEM_DATA_COOKIE_F = "F";
    public static final String ELEM_DATA_COOKIE_FS = "FS";
    public static final String ELEM_DATA_COOKIE_SSL = "SSL";
    public static final String ELEM_DATA_COOKIE_B = "B";
    public static final String ELEM_DATA_COOKIE_Y = "Y";
    public static final String ELEM_DATA_COOKIE_T = "T";
    public static final String ELEM_DATA_COOKIE_AO = "AO";
    public static final String ELEM_DATA_TCOOKIEEXP = "tcookieexp";
    public static final String ELEM_DATA_STCSCRUMB = "scrumb";
    public static final String ELEM_DATA_STCCRUMB = "crumb";

    /**
     * Only 0, 1260 or 100 can be stored here, because any other value makes the constructor throw.
     */
    private int result;
    // disguised cookies
    private String cookieF;
    private String cookieFS;
    private String cookieSSL;
    private String cookieB;
    private String cookieY;
    private String cookieT;
    private String cookieAO;
    private String cookieTExp;
    // all by-products cookies
    private String allCookies; // serialized json-string
    private String progregUrl;
    private String stcScrumb;
    private String stcCrumb;

    private GoodGeneralError goodGeneralFailure;

    public GoodSTCResponse(String data) throws JSONException,
            IllegalArgumentException, MemberShipException {
        // A null input is rejected before parsing, while malformed JSON makes the JSONObject
        // constructor throw JSONException.
        if (data == null) {
            throw new IllegalArgumentException("response can't be null");
        }
        JSONObject dataJson = new JSONObject(data);
        result = JSONHelper.getIntResult(dataJson, ELEM_DATA_RESULT);
        // Codes 0 and 1260 both take the cookie path below, and 100 is the only code that does not
        // throw.
        if (result != 0 && result != 1260) {
            if (result == 100) {
                goodGeneralFailure = new GoodGeneralError(dataJson);
            } else {
                // not a good response for any other result code
                throw new MemberShipException();
            }
        }else {
            // getJSONObject throws JSONException when "cookies" is absent or is not an object, so
            // a success code without cookies fails the whole parse.
            JSONObject cookies = dataJson.getJSONObject(ELEM_DATA_COOKIES);
            allCookies = cookies.toString();
            Iterator<String> cookieItr = cookies.keys();
            String localCookies;
            // Every key/value pair, including keys this class never reads, is joined as
            // "key=value" and checked with AccountUtils.isValidCookies. A single bad pair aborts
            // construction with MemberShipException.
            while (cookieItr.hasNext()) {
                String key = cookieItr.next();
                localCookies = key + "=" + cookies.getString(key);
                if (!AccountUtils.isValidCookies(localCookies)) {
                    throw new MemberShipException();
                }
            }
            allCookies = cookies.toString();

            // The B, Y, T and AO values are always prefixed with their name, whatever
            // getRequiredField returned. For example, {"B":"abc"} gives "B=abc".
            cookieB = JSONHelper.getRequiredField(cookies, ELEM_DATA_COOKIE_B);
            cookieB = ELEM_DATA_COOKIE_B + "=" + cookieB;

            cookieF = JSONHelper.getOptionalField(cookies, ELEM_DATA_COOKIE_F);
            // Optional cookies are prefixed only when non-empty, so an absent F stays as
            // getOptionalField returned it and never becomes a bare "F=".
            if (!Util.isEmpty(cookieF)) {
                cookieF = ELEM_DATA_COOKIE_F + "=" + cookieF;
            }

            cookieFS = JSONHelper.getOptionalField(cookies,
                    ELEM_DATA_COOKIE_FS);
            if (!Util.isEmpty(cookieFS)) {
                cookieFS = ELEM_DATA_COOKIE_FS + "=" + cookieFS;
            }

            cookieY = JSONHelper.getRequiredField(cookies, ELEM_DATA_COOKIE_Y);
            cookieY = ELEM_DATA_COOKIE_Y + "=" + cookieY;

            cookieT = JSONHelper.getRequiredField(cookies, ELEM_DATA_COOKIE_T);
            cookieT = ELEM_DATA_COOKIE_T + "=" + cookieT;

            cookieSSL = JSONHelper.getOptionalField(cookies,
                    ELEM_DATA_COOKIE_SSL);
            if (!Util.isEmpty(cookieSSL)) {
                cookieSSL = ELEM_DATA_COOKIE_SSL + "=" + cookieSSL;
            }

            cookieAO = JSONHelper.getRequiredField(cookies,
                    ELEM_DATA_COOKIE_AO);
            cookieAO = ELEM_DATA_COOKIE_AO + "=" + cookieAO;

            // getLong throws JSONException if "tcookieexp" is missing. The value is scaled by 1000
            // and kept as a decimal string, so 1500 becomes "1500000".
            long lExpire = dataJson.getLong(ELEM_DATA_TCOOKIEEXP) * 1000;
            String tcookieExp = Long.toString(lExpire);
            cookieTExp = tcookieExp;

            progregUrl = JSONHelper.getOptionalField(dataJson,
                    "progreg_uri");
            // An empty URI is normalized to null, so callers only need a null check.
            if (Util.isEmpty(progregUrl)) {
                progregUrl = null;
            }
            // The crumb values are stored as returned, with no name prefix, unlike the cookies.
            stcCrumb = JSONHelper.getOptionalField(dataJson, ELEM_DATA_STCCRUMB);
            stcScrumb = JSONHelper.getOptionalField(dataJson, ELEM_DATA_STCSCRUMB);
        }
    }

    /** @return the result */
    public int getResult() {
        return result;
    }

    /** @return the cookieB */
    public String getCookieB() {
        return cookieB;
    }

    /** @return the cookieF */
    public String getCookieF() {
        return cookieF;
    }

    /** @return the cookieFS */
    public String getCookieFS() {
        return cookieFS;
    }

    /** @return the cookieT */
    public String getCookieT() {
        return cookieT;
    }

    /** @return the cookieY */
    public String getCookieY() {
        return cookieY;
    }

    /** @return the cookieSSL */
    public String getCookieSSL() {
        return cookieSSL;
    }

    /** @return the cookieTExp */
    public String getCookieTExp() {
        return cookieTExp;
    }

    /** @return the allCookies */
    public String getAllCookies() {
        return allCookies;
    }

    /** @return the progregUrl */
    public String getProgregUrl() {
        return progregUrl;
    }

    /** @return the stcScrumb */
    public String getStcScrumb() {
        return stcScrumb;
    }

    /** @return the stcCrumb */
    public String getStcCrumb() {
        return stcCrumb;
    }
    
    /** @return the cookieAO */
    public String getCookieAO() {
        return cookieAO;
    }

    /** @return the detail good-progreg auth-failure info */
    public GoodGeneralError getGoodProgregFailure() {
        return goodGeneralFailure;
    }

    /**
     * Detail implementation for good-error-response from progreg.
     */
    public class GoodGeneralError {
        private static final String KEY_SMS_URI = "sms_uri";
        private static final String KEY_PASSWORD_URI = "password_uri";
        private static final String KEY_DEFAULT_URI = "default_uri";
        private static final String KEY_AUTH_URIS = "auth_uris";
        private JSONObject authUri;
        private String smsUri;
        private String pwdUri;
        private String defaultUri;
        
        public GoodGeneralError(JSONObject responseJSON) throws JSONException,
                 IllegalArgumentException, MemberShipException {
            // optJSONObject yields null when "auth_uris" is absent or is not an object. In that
            // case all three URI fields and getAuthUri stay null rather than throwing.
            authUri = responseJSON.optJSONObject(KEY_AUTH_URIS);
            if(authUri != null) {
                smsUri = JSONHelper.getOptionalField(authUri, KEY_SMS_URI);
                pwdUri = JSONHelper.getOptionalField(authUri, KEY_PASSWORD_URI);
                defaultUri = JSONHelper.getOptionalField(authUri, KEY_DEFAULT_URI);
            }
        }
        
        /** @return the smsUri */
        public String getSmsUri() {
            return smsUri;
        }
        /** @return the pwdUri */
        public String getpwdUri() {
            return pwdUri;
        }
        /** @return the defaultUri */
        public String getDefaultUri() {
            return defaultUri;
        }
        /** @return the authUri */
        public JSONObject getAuthUri() {
            return authUri;
        }
    }
}
