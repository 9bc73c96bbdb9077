package com.yahoo.citizen.android.core.data;

/**
 * Raised when a value can't be read from or written to the app's stores (SQLite, preferences).
 */
public class PersistenceException extends Exception {
    private static final long serialVersionUID = 1L;

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
