/*
 * Exception used to mark where a call began; the cause-only constructor adds a fixed message.
 */
package com.yahoo.citizen.android.core.util;

public class CallStackOrigin extends Exception {

    public CallStackOrigin() {};

    public CallStackOrigin(String msg) {
        super(msg);
    }

    public CallStackOrigin(String msg, Throwable cuase) {
        super(msg, cuase);
    }

    public CallStackOrigin(Throwable cause) {
        this("CausedBy Originated Here", cause);
    }
}
