/*
 * UnauthorizedResponseException subtype that only forwards its message, so callers can catch it
 * separately.
 */
package com.yahoo.citizen.common;

public class UnauthorizedYahooCrumbResponseException extends UnauthorizedResponseException
{
    public UnauthorizedYahooCrumbResponseException(String message)
    {
        super(message);
    }
}
