package com.yahoo.citizen.common.auth;

/**
 * The crumb and cookie that sign a request as the signed-in user.
 */
public class YahooAuth {
    private final String crumb;
    private final String cookie;

    public YahooAuth(String crumb, String cookie) {
        this.crumb = crumb;
        this.cookie = cookie;
    }

    public String getCrumb() {
        return crumb;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Tells only whether each value is there, so logging an auth shows no secret.
     */
    @Override
    public String toString() {
        return "YahooAuth[crumb " + (crumb != null ? "present" : "absent") + ", cookie " + (cookie != null ? "present" : "absent") + "]";
    }
}
