/*
 * Pairs a request id with the error and the parsed response passed to the constructor; none of
 * them is checked, and toString prints all three.
 */
package com.yahoo.mobile.client.share.android.ads.core;

public class AdResult {

    private AdError error;

    private String requestId;

    private AdResponseCore response;

    public AdResult(AdError error, AdResponseCore response, String requestId) {
        this.error = error;
        this.response = response;
        this.requestId = requestId;
    }

    public AdError getError() {
        return error;
    }

    public AdResponseCore getResponse() {
        return response;
    }

    /**
     * Uses the toString of AdError and AdResponseCore, and prints null for an absent one.
     */
    public String toString() {
        return "{AdResult[" + "rid=" + requestId + ", e=" + error + ",r=" + response + " ]}";
    }

}
