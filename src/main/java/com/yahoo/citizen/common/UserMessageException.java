/*
 * UnauthorizedResponseException subtype that only forwards its message, so it can be caught
 * separately.
 */
package com.yahoo.citizen.common;

public class UserMessageException extends UnauthorizedResponseException
{

    public UserMessageException(String message)
    {
        super(message);
    }
}
