/*
 * IOException that carries the HTTP status, a reason code, and the error body's content type and
 * text; each constructor fills a different subset of these.
 */
package com.yahoo.mobile.client.share.network;

/**
 * A failed HTTP request: the response status, a reason code, the error body's content type and
 * text.
 */
public class HttpConnException extends java.io.IOException {

    private final int respCode;
    private final int reasonCode;
    private final String contentType;
    private final String respMessage;

    /**
     * contentType stays null and message serves as both the exception message and respMessage.
     */
    public HttpConnException(int respCode, String message, int reasonCode) {
        super(message);
        this.respCode = respCode;
        this.reasonCode = reasonCode;
        this.contentType = null;
        this.respMessage = message;
    }

    /**
     * reasonCode is 0, and the exception message falls back to respMessage: (500, null,
     * "text/plain", "oops") gives getMessage() "oops".
     */
    public HttpConnException(int respCode, String message, String contentType, String respMessage) {
        super(message != null ? message : respMessage);
        this.respCode = respCode;
        this.reasonCode = 0;
        this.contentType = contentType;
        this.respMessage = respMessage;
    }

    public int getRespCode() {
        return respCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public String getContentType() {
        return contentType;
    }

    public String getRespMessage() {
        return respMessage;
    }
}
