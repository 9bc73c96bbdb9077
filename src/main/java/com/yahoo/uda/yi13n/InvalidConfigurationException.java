package com.yahoo.uda.yi13n;

/**
 * Thrown by {@link YI13N#start} when the given properties lack a setting it needs or hold one it
 * cannot read.
 */
public class InvalidConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
