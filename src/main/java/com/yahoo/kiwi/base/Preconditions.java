/*
 * Each check does nothing when it passes and throws when it fails: NullPointerException for a null
 * reference, IllegalArgumentException for a false expression. checkNotNull returns its argument,
 * so it can be used inline in assignments.
 */
package com.yahoo.kiwi.base;

/**
 * Argument checks that fail fast with the caller's message.
 */
public final class Preconditions {

    private Preconditions() { }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
