/*
 * Checked IOException carrying only a message; five sibling exception types here extend it, so one
 * catch covers them.
 */
package com.yahoo.citizen.common;

import java.io.IOException;

public class UnauthorizedResponseException extends IOException
{
    private static final long serialVersionUID = 3878548506906549160L;

    public UnauthorizedResponseException(String message)
    {
        super(message);
    }
}
