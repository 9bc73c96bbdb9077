/*
 * UnauthorizedResponseException subtype that only forwards its message, so it can be caught
 * separately.
 */
package com.yahoo.citizen.common;

public class WrongYtCookiesResponseException extends UnauthorizedResponseException
{
    public WrongYtCookiesResponseException(String message)
    {
        super(message);
    }
}
