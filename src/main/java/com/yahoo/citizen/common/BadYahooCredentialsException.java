/*
 * Checked IOException subtype that only passes its message to IOException.
 */
package com.yahoo.citizen.common;

import java.io.IOException;

public class BadYahooCredentialsException extends IOException {
        
    public BadYahooCredentialsException(final String msg) {
        super(msg);
    }
}
