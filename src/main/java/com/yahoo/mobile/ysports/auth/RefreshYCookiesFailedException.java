/*
 * Checked exception that carries only a message and adds no state.
 */
package com.yahoo.mobile.ysports.auth;

public class RefreshYCookiesFailedException extends Exception {

    public RefreshYCookiesFailedException(String msg) {
        super(msg);
    }
    
}
