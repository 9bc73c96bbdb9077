/*
 * Parses the credentials endpoint's JSON reply into string fields read through getters. The
 * constructor reads the numeric result first and fills the other fields only when it is 0 or 1260;
 * otherwise every field but result stays null. Cookie values are stored prefixed with their own
 * name, and the raw cookies object is also kept whole as text. CredentialsValidator later checks
 * these fields against what the matching request asked for.
 */
package com.yahoo.mobile.client.share.account.model;

import com.yahoo.mobile.client.share.account.model.exception.MembershipException;
import com.yahoo.mobile.client.share.account.util.JSONHelper;
import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsResponse {

    /**
     * Status from the "result" key; only 0 and 1260 lead to the remaining fields being parsed.
     */
    private int result;
    private String yid;
    private String token;
    private String username;
    private String cookieB;
    private String cookieF;
    private String cookieFS;
    private String cookieT;
    /**
     * Expiry of the T cookie in milliseconds, kept as a decimal string.
     */
    private String cookieTExp;
    private String cookieY;
    private String cookieAO;
    private String cookieSSL;
    /**
     * The entire cookies object as JSON text, with values not prefixed by their names.
     */
    private String allCookies;
    private String crumb;
    private String tcrumb;
    private String stcScrumb;
    private String progRegUri;

    /**
     * A null response is rejected before parsing; text that is not a JSON object throws
     * JSONException from the JSONObject constructor.
     */
    public CredentialsResponse(final String response) throws JSONException, IllegalArgumentException, MembershipException {
        if (response == null) {
            throw new IllegalArgumentException("response can't be null");
        }

        JSONObject responseJSON = new JSONObject(response);
        result = JSONHelper.getIntResult(responseJSON, "result");
        // Any other result leaves all fields but result unset, so callers need to check getResult
        // before using the getters.
        if (result == 0 || result == 1260) {
            username = JSONHelper.getOptionalField(responseJSON, "alias");
            yid = JSONHelper.getOptionalField(responseJSON, "login");
            token = JSONHelper.getOptionalField(responseJSON, "token");
            parseCookies(responseJSON);
            crumb = JSONHelper.getOptionalField(responseJSON, "crumb");
            tcrumb = JSONHelper.getOptionalField(responseJSON, "tcrumb");
            stcScrumb = JSONHelper.getOptionalField(responseJSON, "scrumb");
            progRegUri = JSONHelper.getOptionalField(responseJSON, "progregUri");
        }
    }

    private void parseCookies(final JSONObject responseJSON) throws JSONException, MembershipException {
        JSONObject cookies;
        try {
            // A missing or non-object cookies key counts as no cookies: all cookie fields,
            // allCookies and cookieTExp stay null and nothing is thrown.
            cookies = responseJSON.getJSONObject("cookies");
        } catch (JSONException e) {
            // No cookies being sent
            return;
        }
        allCookies = cookies.toString();
        cookieB = JSONHelper.getOptionalField(cookies, "B");
        if (!Util.isEmpty(cookieB)) {
            // Stored as name=value, e.g. a B value of abc becomes "B=abc"; an empty or absent
            // value is left as returned, without a prefix.
            cookieB = "B=" + cookieB;
        }
        cookieF = JSONHelper.getOptionalField(cookies, "F");
        if (!Util.isEmpty(cookieF)) {
            cookieF = "F=" + cookieF;
        }
        cookieFS = JSONHelper.getOptionalField(cookies, "FS");
        if (!Util.isEmpty(cookieFS)) {
            cookieFS = "FS=" + cookieFS;
        }

        cookieY = JSONHelper.getOptionalField(cookies, "Y");
        if (!Util.isEmpty(cookieY)) {
            cookieY = "Y=" + cookieY;
        }

        cookieT = JSONHelper.getOptionalField(cookies, "T");
        if (!Util.isEmpty(cookieT)) {
            cookieT = "T=" + cookieT;
        }

        cookieSSL = JSONHelper.getOptionalField(cookies, "SSL");
        if (!Util.isEmpty(cookieSSL)) {
            cookieSSL = "SSL=" + cookieSSL;
        }

        cookieAO = JSONHelper.getOptionalField(cookies, "AO");
        if (!Util.isEmpty(cookieAO)) {
            cookieAO = "AO=" + cookieAO;
        }

        // Unlike the cookie values, tcookieexp is required once a cookies object exists, and a
        // missing key throws JSONException out of the constructor. Seconds become milliseconds,
        // e.g. 1000 is stored as "1000000".
        final long lExpire = responseJSON.getLong("tcookieexp") * 1000;
        cookieTExp = Long.toString(lExpire);
    }

    public int getResult() {
        return result;
    }

    public String getYid() {
        return yid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getCookieAO() {
        return cookieAO;
    }

    public String getCookieB() {
        return cookieB;
    }

    public String getCookieF() {
        return cookieF;
    }

    public String getCookieFS() {
        return cookieFS;
    }

    public String getCookieT() {
        return cookieT;
    }

    public String getCookieY() {
        return cookieY;
    }

    public String getCookieSSL() {
        return cookieSSL;
    }

    public String getCookieTExp() {
        return cookieTExp;
    }

    public String getAllCookies() {
        return allCookies;
    }

    public String getCrumb() {
        return crumb;
    }

    public String getTcrumb() {
        return tcrumb;
    }

    public String getStcScrumb() {
        return stcScrumb;
    }

    public String getProgRegUri() { return progRegUri; }
}
