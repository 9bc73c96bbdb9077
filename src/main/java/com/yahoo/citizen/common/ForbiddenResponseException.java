/*
 * A checked IOException subtype that carries only a message.
 */
package com.yahoo.citizen.common;

import java.io.IOException;

public class ForbiddenResponseException extends IOException {
    public ForbiddenResponseException (String message) {
       super (message);
    }
}
