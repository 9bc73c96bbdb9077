package com.yahoo.android.fuel;

/**
 * A type could not be injected: no binding, no way to build it, or the wrong context for its
 * scope. It is an Error since it tells of wiring that is wrong, not of a condition to recover from.
 */
public class FuelInjectionException extends Error {

    public FuelInjectionException(String message) {
        super(message);
    }

    public FuelInjectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
