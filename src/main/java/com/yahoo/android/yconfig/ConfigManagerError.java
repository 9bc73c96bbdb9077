/*
 * Holds a configuration load failure as an int code and a message. The constructor takes any int,
 * not only the three codes defined here. toString gives, for example, "ConfigManagerError{2: bad
 * json}" for a parse error.
 */
package com.yahoo.android.yconfig;

/**
 * What went wrong while loading the configuration: a code and a message.
 */
public class ConfigManagerError {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_PARSE = 2;
    public static final int ERROR_NO_DATA = 3;

    private final int errorCode;
    private final String errorMessage;

    public ConfigManagerError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "ConfigManagerError{" + errorCode + ": " + errorMessage + "}";
    }
}
