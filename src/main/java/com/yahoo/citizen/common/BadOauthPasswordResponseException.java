/*
 * UnauthorizedResponseException subtype that only passes its message to the superclass.
 */
package com.yahoo.citizen.common;

public class BadOauthPasswordResponseException extends UnauthorizedResponseException {

    public BadOauthPasswordResponseException(final String msg) {
        super(msg);
    }
}
