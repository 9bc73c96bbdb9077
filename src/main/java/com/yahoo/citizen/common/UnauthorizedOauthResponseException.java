/*
 * UnauthorizedResponseException subtype that only forwards its message, so it can be caught
 * separately.
 */
package com.yahoo.citizen.common;

public class UnauthorizedOauthResponseException extends UnauthorizedResponseException
{
    public UnauthorizedOauthResponseException(String message)
    {
        super(message);
    }
}
