/*
 * Unchecked exception that carries only a message, so throwing it needs no throws clause.
 */
package com.yahoo.android.yconfig;

public class InvalidConfigurationException extends RuntimeException {
    private static final long serialVersionUID = -3383249500507319576L;

    public InvalidConfigurationException(final String msg) {
        super(msg);
    }
}
