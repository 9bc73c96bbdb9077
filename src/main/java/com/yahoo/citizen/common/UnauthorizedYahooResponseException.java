/*
 * UnauthorizedResponseException subtype that only forwards its message, so it can be caught
 * separately.
 */
package com.yahoo.citizen.common;

public class UnauthorizedYahooResponseException extends UnauthorizedResponseException
{
    public UnauthorizedYahooResponseException(String message)
    {
        super(message);
    }
}
