package com.yahoo.citizen.common;

import java.io.IOException;

/**
 * Thrown when requested item isn't found (yet)
 */
public class NotFoundException extends IOException {
    /**
     * An IOException subclass, so callers catching IOException also catch this.
     */
    public NotFoundException (String msg) {
        super(msg);
    }
}
