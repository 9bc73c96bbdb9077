/*
 * Lists the outcomes a messaging call can report. Each one pairs a numeric code with a readable
 * message; ERR_OK is code 0 and ERR_UNKNOWN is 99.
 */
package com.yahoo.platform.mobile.crt.service.push;

/**
 * The outcome of a messaging call.
 */
public enum RTPushError {
    ERR_OK(0, "OK"),
    ERR_NETWORK(1, "Network unavailable"),
    ERR_SERVICE_UNAVAILABLE(2, "Push service unavailable"),
    ERR_INVALID_PARAM(3, "Invalid parameter"),
    ERR_UNKNOWN(99, "Unknown error");

    private final int code;
    private final String msg;

    RTPushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
