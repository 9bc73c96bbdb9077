package com.yahoo.mobile.client.share.logging;

/**
 * One entry of a signed properties file: the "key=value" line as read and the hex signature
 * given on the line after it.
 */
public class Content {
    private final String keyValuePair;
    private String signature;

    public Content(String keyValuePair, String signature) {
        this.keyValuePair = keyValuePair;
        this.signature = signature;
    }

    public String getKeyValuePair() {
        return keyValuePair;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
