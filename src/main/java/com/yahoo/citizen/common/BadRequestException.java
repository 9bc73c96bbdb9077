package com.yahoo.citizen.common;

import java.io.IOException;

/**
 * Thrown when a web request is answered with a 4xx status. Keeps the body of the error response.
 */
public class BadRequestException extends IOException {
    private static final long serialVersionUID = 1L;

    private final String errorContent;

    public BadRequestException(String message, String errorContent) {
        super(message);
        this.errorContent = errorContent;
    }

    public String getErrorContent() {
        return errorContent;
    }
}
