package com.yahoo.citizen.common;

import java.io.IOException;

/**
 * Thrown when a web request is answered with a 5xx status. Keeps the body of the error response.
 */
public class ServerErrorException extends IOException {
    private static final long serialVersionUID = 1L;

    private final String errorContent;

    public ServerErrorException(String message, String errorContent) {
        super(message);
        this.errorContent = errorContent;
    }

    public String getErrorContent() {
        return errorContent;
    }
}
